/*
 * Shows a home screen of video sections: an auto-scrolling featured slider, plus horizontal
 * most-viewed, latest, recent and category lists. onCreateView binds the views, sets up the lists
 * and buttons, and starts HomeDataTask. That task downloads one JSON document off the main thread,
 * fills the slider, most-viewed, latest and category lists, and then calls setupSections to attach
 * their adapters. The recent list comes from RecentVideoDbHelper instead and is rebuilt on every
 * onResume. Selections pass on through static AppSettings fields before a new fragment or
 * ActivityVideoDetails opens, and slider taps share one counter that decides when an interstitial
 * ad is loaded first.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import com.nornevel.music.bollyhits.bollywoodhindivideosong.ActivityMain;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.ActivityVideoDetails;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.R;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.adapter.HomeCategoryAdapter;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.adapter.HomeMostViewAdapter;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.adapter.HomeMostViewAdapter2;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.adapter.HomeMostViewListAdapter;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.database.RecentVideoDbHelper;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.model.Category;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.model.VideoItem;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.AppSettings;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.EnchantedViewPager;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.NetworkUtils;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.RecyclerItemClickListener;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.SpacingItemDecoration;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    /**
     * Holds the activity's fragment manager, not a child manager, so every transaction here swaps
     * fragments inside the activity's frame_container.
     */
    private FragmentManager fragmentManager;
    RecyclerView rvCatVideo,rvRecentVideo,rvLatestVideo,rvMostVideo;
    Category selectedCategory;
    HomeMostViewListAdapter recentAdapter;
    HomeMostViewAdapter2 mostAdapter;
    HomeMostViewAdapter latestAdapter;
    HomeCategoryAdapter categoryAdapter;
    /**
     * These lists are recreated empty in onCreateView, and HomeDataTask appends parsed items to
     * them, so they hold one fetch's data per view creation; sliderVideos is also published as
     * AppSettings.featuredVideos.
     */
    ArrayList<VideoItem> mostVideos,latestVideos,recentVideos,sliderVideos;
    ArrayList<Category> categories;
    EnchantedViewPager viewPager;
    /**
     * Stays null until a response with at least one featured video arrives; autoScroll checks it
     * before moving pages.
     */
    SliderPagerAdapter sliderAdapter;
    /**
     * Counts slider advances and is never reset, so autoScroll takes it modulo the page count to
     * pick the next page.
     */
    int currentPage=0;
    CircleIndicator indicator;
    ProgressBar progressBar;
    ScrollView scrollView;
    Button btnMostVideo,btnLatestVideo,btnCatVideo,btnRecentVideo;
    /**
     * Source of recentVideos; it is created in onCreateView, which runs before onResume reads from
     * it.
     */
    RecentVideoDbHelper recentDatabase;
    RelativeLayout noRecentLayout;
    private InterstitialAd interstitialAd;
    /**
     * Counts slider taps while ads are enabled and is reset to 0 when it reaches
     * AppSettings.adsClickInterval.
     */
    private int adClickCount=0;

    /**
     * Kept public and argument-free because the framework re-creates fragments through such a
     * constructor.
     */
    public HomeFragment() {
    }
    /**
     * Moves the slider one page every 2.5 seconds by re-posting itself after each move, so one
     * call starts a loop that runs until the adapter is missing or empty, or until a step throws.
     */
    private void autoScroll(final ViewPager viewPager) {
        final int delay = 2500;
        viewPager.postDelayed(new Runnable() {
            public void run() {
                try {
                    if (sliderAdapter!=null && viewPager.getAdapter().getCount()>0) {
                        // With 3 featured videos, currentPage values 0, 1, 2, 3 give pages 0, 1,
                        // 2, 0, so the slider wraps to the first page; the first tick lands on
                        // page 0, which is already showing.
                        int next = (currentPage % sliderAdapter.getCount());
                        currentPage++;
                        viewPager.setCurrentItem(next);
                        // The next step is scheduled only inside the success branch, so a null
                        // adapter or a zero count ends the loop.
                        autoScroll(viewPager);
                    }
                } catch (Exception e) {
                    // An exception is logged and nothing is re-posted, which also stops the loop.
                    Log.e("TAG","auto scroll pager error.", e);
                }
            }
        }, delay);
    }
    /**
     * Runs after onCreateView and again each time the fragment resumes, so the recent list is
     * re-read from the database every time and picks up videos opened since it was last shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        recentVideos=recentDatabase.getRecentVideos();
        setupRecentVideos();
        ((ActivityMain)requireActivity()).setToolbarTitle(getString(R.string.menu_home));
    }

    /**
     * implement the first 4 sections of our home screen
     * manually called after data fetch
     */
    private void setupSections() {
        // With no featured videos the slider gets no adapter and autoScroll is never started.
        if (!sliderVideos.isEmpty()){
            // Published before the adapter is built, because SliderPagerAdapter reads its count
            // and items from AppSettings.featuredVideos, not from sliderVideos.
            AppSettings.featuredVideos = sliderVideos;
            sliderAdapter = new SliderPagerAdapter();
            viewPager.setAdapter(sliderAdapter);
            indicator.setViewPager(viewPager);
            autoScroll(viewPager);
        }
        // getContext() is null once the fragment is detached, so each list adapter is attached
        // only while a context is present.
        if(getContext()!=null)
        {
            mostAdapter = new HomeMostViewAdapter2(getContext(), mostVideos);
            rvMostVideo.setAdapter(mostAdapter);
        }
        if(getContext()!=null)
        {
            latestAdapter= new HomeMostViewAdapter(getContext(), latestVideos);
            rvLatestVideo.setAdapter(latestAdapter);
        }
        if(getContext()!=null)
        {
            categoryAdapter=new HomeCategoryAdapter(getContext(), categories);
            rvCatVideo.setAdapter(categoryAdapter);
        }
        // Adds a new touch listener on every call; setupSections runs at most once per
        // HomeDataTask result.
        rvCatVideo.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), rvCatVideo, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // i is the adapter position, which matches categories because the category adapter
                // was built from this same list.
                selectedCategory = categories.get(i);
                // The chosen category's id, name and position are written into shared AppSettings
                // fields before the new fragment is added.
                AppSettings.categoryId = selectedCategory.getCategoryId();
                AppSettings.categoryName=selectedCategory.getCategoryName();
                AppSettings.selectedCategoryPosition = i;
                Fragment fragment = AppSettings.adsEnabled.equals("true") ? new TabFragment(): new TabFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Hiding instead of replacing keeps this fragment's views and fetched data.
                // Because the transaction is on the back stack, going back pops it and shows home
                // again without a new fetch.
                fragmentTransaction.hide(HomeFragment.this);
                fragmentTransaction.add(R.id.frame_container, fragment, AppSettings.categoryName);
                fragmentTransaction.addToBackStack(AppSettings.categoryName);
                fragmentTransaction.commit();
                ((ActivityMain)requireActivity()).setToolbarTitle(AppSettings.categoryName);

            }

            @Override
            public void onLongItemClick(View view, int i) {
            }
        }));
    }
    /**
     * Builds slider pages from AppSettings.featuredVideos; each page is an inflated row view that
     * also serves as its own key object for the pager.
     */
    private class SliderPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        public SliderPagerAdapter() {
            // requireActivity() throws if the fragment is detached; this adapter is created only
            // from setupSections, after the isAdded check in onPostExecute.
            inflater = requireActivity().getLayoutInflater();
        }

        @Override
        public int getCount() {
            return AppSettings.featuredVideos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so a page matches its key by plain
            // equality.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = inflater.inflate(R.layout.row_slider_item, container, false);

            ImageView imageView = view.findViewById(R.id.image);
            TextView text = view.findViewById(R.id.text);
            TextView textCategory = view.findViewById(R.id.text_category);
            LinearLayout rootLayout = view.findViewById(R.id.rootLayout);
            TextView tx_time=view.findViewById(R.id.text_time);
            TextView tx_view=view.findViewById(R.id.text_view);

            final VideoItem video = AppSettings.featuredVideos.get(position);

            text.setText(video.getVideoTitle());
            // total_views is stored as a string, so it is parsed to an int for
            // NetworkUtils.formatViewCount and then followed by the views label.
            tx_view.setText(NetworkUtils.formatViewCount(Integer.parseInt(video.getTotalViews()))+" "+getResources().getString(R.string.views_text));
            textCategory.setText(video.getCategoryName());
            tx_time.setText(video.getVideoDuration());
            // Thumbnails for local and server_url videos come from the stored thumbnail field, and
            // YouTube videos get a URL built from their video id; any other type leaves the image
            // unset.
            if(video.getVideoType().equals("local")||video.getVideoType().equals("server_url"))
            {
                Picasso.with(HomeFragment.this.getContext()).load(video.getVideoThumbnail()).into(imageView);
            }
            else if(video.getVideoType().equals("youtube")){
                Picasso.with(HomeFragment.this.getContext()).load("https://img.youtube.com/vi/"+video.getVideoId()+"/hqdefault.jpg").into(imageView);
            }

            // set a different tag to the child view in Viewpager
            // pattern is ENCHANTED_VIEWPAGER_POSITION + POSITION
            view.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped video's id is left in AppSettings.videoId before
                    // ActivityVideoDetails starts; the intent itself carries no extras.
                    AppSettings.videoId = video.getId();
                    Intent in;
                    if(AppSettings.adsEnabled.equals("true")) {
                        // The counter is a field of the enclosing fragment, so taps on every
                        // slider page add to the same count.
                        adClickCount++;
                        Log.e("ADS_CLICK ", "" + adClickCount);
                        // Example with interval "3": taps one and two open details at once. Tap
                        // three resets the count and loads an interstitial, and details then opens
                        // from one of the listener's overrides instead of from here.
                        if(adClickCount==Integer.parseInt(AppSettings.adsClickInterval))
                        {
                            adClickCount=0;
                            // A new InterstitialAd is created each time the interval is reached,
                            // using the ad unit id held in AppSettings.
                            interstitialAd = new InterstitialAd(HomeFragment.this.getContext());
                            interstitialAd.setAdUnitId(AppSettings.interstitialAdUnitId);
                            AdRequest adRequest;
                            // When personalized ads are off, the request carries the AdMob network
                            // extra npa set to "1", which asks for non-personalized ads.
                            if (NetworkUtils.personalizedAds) {
                                adRequest = new AdRequest.Builder().a();
                            } else {
                                Bundle extras = new Bundle();
                                extras.putString("npa", "1");
                                adRequest = new AdRequest.Builder()
                                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).a();
                            }
                            interstitialAd.loadAd(adRequest);
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void a() {
                                    // Both a() and a(int) start the same details screen, so either
                                    // path through the listener ends on ActivityVideoDetails.
                                    Intent in = new Intent(HomeFragment.this.getContext(), ActivityVideoDetails.class);
                                    startActivity(in);
                                }

                                @Override
                                public void a(int errorCode) {
                                    Intent in = new Intent(HomeFragment.this.getContext(), ActivityVideoDetails.class);
                                    startActivity(in);
                                }

                                @Override
                                public void d() {
                                    super.d();
                                    if (interstitialAd.b()) {
                                        interstitialAd.c();
                                    }
                                }
                            });
                        }
                        else {
                            in = new Intent(HomeFragment.this.getContext(), ActivityVideoDetails.class);
                            startActivity(in);
                        }
                    }
                    else {
                        in = new Intent(HomeFragment.this.getContext(), ActivityVideoDetails.class);
                        startActivity(in);
                    }

                }
            });
            // Adds the page at index 0 of the container and returns the view itself as the page
            // key used by isViewFromObject and destroyItem.
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view when the pager drops it; this matches the view returned by
            // instantiateItem.
            container.removeView((View) object);
        }
    }
    /**
     * Binds the recent videos list
     */
    private void setupRecentVideos(){
        // A new adapter is built on every call instead of updating the old one, so the list always
        // reflects the recentVideos just read in onResume.
        recentAdapter = new HomeMostViewListAdapter(getContext(),recentVideos);
        rvRecentVideo.setAdapter(recentAdapter);
        //show / hide if empty
        noRecentLayout.setVisibility(recentAdapter.getItemCount() ==0? View.VISIBLE: View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Fresh lists on each view creation mean a re-created view starts empty, and HomeDataTask
        // never appends to a previous fetch's items.
        sliderVideos = new ArrayList<>();
        mostVideos = new ArrayList<>();
        latestVideos = new ArrayList<>();
        categories = new ArrayList<>();
        recentVideos = new ArrayList<>();
        recentDatabase = new RecentVideoDbHelper(getContext());
        ((ActivityMain)requireActivity()).setToolbarTitle(getString(R.string.menu_home));
        fragmentManager = requireActivity().getSupportFragmentManager();
        progressBar = view.findViewById(R.id.progressBar);
        scrollView = view.findViewById(R.id.scrollView);
        viewPager = view.findViewById(R.id.viewPager);
        indicator = view.findViewById(R.id.indicator_unselected_background);
        rvMostVideo = view.findViewById(R.id.rv_most_video);
        rvLatestVideo = view.findViewById(R.id.rv_latest_video);
        rvRecentVideo = view.findViewById(R.id.rv_recent_video);
        rvCatVideo = view.findViewById(R.id.rv_cat_video);
        btnMostVideo = view.findViewById(R.id.btn_most_video);
        btnLatestVideo = view.findViewById(R.id.btn_latest_video);
        btnRecentVideo = view.findViewById(R.id.btn_recent_video);
        btnCatVideo = view.findViewById(R.id.btn_cat_video);
        noRecentLayout = view.findViewById(R.id.lay_no_recent);
        // Each horizontal list disables nested scrolling so vertical drags go to the enclosing
        // ScrollView, and lays out its items left to right with a horizontal LinearLayoutManager.
        rvMostVideo.setHasFixedSize(false);
        rvMostVideo.setNestedScrollingEnabled(false);
        rvMostVideo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // One SpacingItemDecoration instance is shared by all four lists, so they all get the same
        // item_offset spacing.
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(requireActivity(), R.dimen.item_offset);
        rvMostVideo.addItemDecoration(itemDecoration);
        rvLatestVideo.setHasFixedSize(false);
        rvLatestVideo.setNestedScrollingEnabled(false);
        rvLatestVideo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvLatestVideo.addItemDecoration(itemDecoration);
        rvRecentVideo.setHasFixedSize(false);
        rvRecentVideo.setNestedScrollingEnabled(false);
        rvRecentVideo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvRecentVideo.addItemDecoration(itemDecoration);
        rvCatVideo.setHasFixedSize(false);
        rvCatVideo.setNestedScrollingEnabled(false);
        rvCatVideo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvCatVideo.addItemDecoration(itemDecoration);

        // The latest, most-viewed and recent buttons hide home and add their fragment to the back
        // stack under a string tag, so back returns to this same home view.
        btnLatestVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMain)requireActivity()).selectMenuItem(2);
                // The latest button opens CategoryTabFragment and also selects menu item 2 in
                // ActivityMain.
                Fragment fragment = new CategoryTabFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(HomeFragment.this);
                fragmentTransaction.add(R.id.frame_container, fragment, getString(R.string.menu_latest));
                fragmentTransaction.addToBackStack(getString(R.string.menu_latest));
                fragmentTransaction.commit();
                ((ActivityMain)requireActivity()).setToolbarTitle(getString(R.string.menu_latest));
            }
        });
        btnMostVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new MostViewedFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(HomeFragment.this);
                fragmentTransaction.add(R.id.frame_container, fragment, getString(R.string.most_video));
                fragmentTransaction.addToBackStack(getString(R.string.most_video));
                fragmentTransaction.commit();
                ((ActivityMain)requireActivity()).setToolbarTitle(getString(R.string.most_video));
            }
        });
        btnRecentVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new RecentVideosFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(HomeFragment.this);
                fragmentTransaction.add(R.id.frame_container, fragment, getString(R.string.recently_video));
                fragmentTransaction.addToBackStack(getString(R.string.recently_video));
                fragmentTransaction.commit();
                ((ActivityMain)requireActivity()).setToolbarTitle(getString(R.string.recently_video));
            }
        });

        // Unlike the other buttons, the category button replaces home without a back-stack entry.
        // Home's views and fetched data are therefore dropped, and showing home again needs a new
        // onCreateView and a new fetch.
        btnCatVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMain)requireActivity()).selectMenuItem(1);
                Fragment fragment = new CategoryFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragment);
                fragmentTransaction.commit();
                ((ActivityMain)requireActivity()).setToolbarTitle(getString(R.string.menu_category));
            }
        });
        //data fetcher
        if(NetworkUtils.isNetworkAvailable(requireActivity())){
            // The fetch starts only when a network is available; otherwise no task runs, no
            // section adapter is set, and the progress bar and scroll view keep their layout
            // states.
            new HomeDataTask().execute("https://videos.example/app/api.php?home");}
        viewPager.enableScale();
        viewPager.enableAlpha();
        return view;
    }

    /**
     * get home data json and load accordingly
     */
    private class HomeDataTask extends AsyncTask<String, Void, String> {

        /**
         * Runs on a worker thread and returns the raw body from NetworkUtils.getJsonFromUrl to
         * onPostExecute, which runs on the main thread.
         */
        @Override
        protected String doInBackground(String... strings) {
            return NetworkUtils.getJsonFromUrl(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A screen left before its reply has no activity to show it in.
            if (!isAdded()) {
                return;
            }
            // The progress bar is hidden and the content shown whether or not data arrived.
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            // A null or empty body shows a toast and skips setupSections, which leaves every
            // section without an adapter.
            if (s == null || s.length() == 0) {
                showToast(getString(R.string.no_data));
            } else {
                try {
                    // Expected shape: a root object with an HD_VIDEO object. It holds
                    // featured_videos, most_viewed and latest_video arrays of video objects and an
                    // all_video_cat array of categories.
                    JSONObject object = new JSONObject(s);//root
                    JSONObject arr = object.getJSONObject("HD_VIDEO");
                    //featured_videos start
                    JSONArray arr0 = arr.getJSONArray("featured_videos");
                    // Every key read with getString must be present, or a JSONException ends all
                    // parsing at that item.
                    for (int i = 0; i < arr0.length(); i++) {
                        JSONObject obj = arr0.getJSONObject(i);
                        VideoItem video = new VideoItem();
                        video.setId(obj.getString("id"));
                        video.setCatId(obj.getString("cat_id"));
                        video.setCategoryName(obj.getString("category_name"));
                        video.setVideoUrl(obj.getString("video_url"));
                        video.setVideoId(obj.getString("video_id"));
                        video.setVideoTitle(obj.getString("video_title"));
                        video.setVideoDuration(obj.getString("video_duration"));
                        video.setVideoDescription(obj.getString("video_description"));
                        // The video_thumbnail_b key fills the thumbnail, which the slider loads
                        // for local and server_url videos.
                        video.setVideoThumbnail(obj.getString("video_thumbnail_b"));
                        video.setVideoType(obj.getString("video_type"));
                        video.setTotalViews(obj.getString("total_views"));
                        sliderVideos.add(video);
                    }
                    //most_viewed start
                    JSONArray arr1 = arr.getJSONArray("most_viewed");
                    for (int i = 0; i < arr1.length(); i++) {
                        JSONObject obj = arr1.getJSONObject(i);
                        VideoItem video = new VideoItem();
                        video.setId(obj.getString("id"));
                        video.setCatId(obj.getString("cat_id"));
                        video.setCategoryName(obj.getString("category_name"));
                        video.setVideoUrl(obj.getString("video_url"));
                        video.setVideoId(obj.getString("video_id"));
                        video.setVideoTitle(obj.getString("video_title"));
                        video.setVideoDuration(obj.getString("video_duration"));
                        video.setVideoDescription(obj.getString("video_description"));
                        video.setVideoThumbnail(obj.getString("video_thumbnail_b"));
                        video.setVideoType(obj.getString("video_type"));
                        video.setTotalViews(obj.getString("total_views"));
                        mostVideos.add(video);
                    }
                    //latest_video start
                    JSONArray arr2 = arr.getJSONArray("latest_video");
                    for (int i = 0; i < arr2.length(); i++) {
                        JSONObject obj = arr2.getJSONObject(i);
                        VideoItem video = new VideoItem();
                        video.setId(obj.getString("id"));
                        video.setCatId(obj.getString("cat_id"));
                        video.setCategoryName(obj.getString("category_name"));
                        video.setVideoUrl(obj.getString("video_url"));
                        video.setVideoId(obj.getString("video_id"));
                        video.setVideoTitle(obj.getString("video_title"));
                        video.setVideoDuration(obj.getString("video_duration"));
                        video.setVideoDescription(obj.getString("video_description"));
                        video.setVideoThumbnail(obj.getString("video_thumbnail_b"));
                        video.setVideoType(obj.getString("video_type"));
                        video.setTotalViews(obj.getString("total_views"));
                        latestVideos.add(video);
                    }
                    //all_video_cat start
                    JSONArray arr3 = arr.getJSONArray("all_video_cat");
                    // Categories take their id from the cid key, unlike videos, which use id.
                    for (int i = 0; i < arr3.length(); i++) {
                        JSONObject obj = arr3.getJSONObject(i);
                        Category category = new Category();
                        category.setCategoryName(obj.getString("category_name"));
                        category.setCategoryId(obj.getString("cid"));
                        category.setCategoryImage(obj.getString("category_image"));
                        categories.add(category);
                    }

                } catch (JSONException e) {
                    // A parse failure is only printed. Items added before it stay in their lists,
                    // and setupSections still runs with them. For example, a missing latest_video
                    // array leaves the slider and most-viewed lists filled while latest and
                    // categories stay empty.
                    e.printStackTrace();
                }
                // Runs only after parsing, because the adapters are built from the lists that
                // parsing just filled.
                setupSections();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the content while loading; onPostExecute reverses both visibilities.
            progressBar.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }
    }

    //util functions
    public void showToast(String msg) {
        // Uses getContext(); its only caller here runs after the isAdded check, so a context is
        // present.
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
