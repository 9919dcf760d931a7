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

import c.d.a.t;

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

    private FragmentManager fragmentManager;
    RecyclerView rvCatVideo,rvRecentVideo,rvLatestVideo,rvMostVideo;
    Category selectedCategory;
    HomeMostViewListAdapter recentAdapter;
    HomeMostViewAdapter2 mostAdapter;
    HomeMostViewAdapter latestAdapter;
    HomeCategoryAdapter categoryAdapter;
    ArrayList<VideoItem> mostVideos,latestVideos,recentVideos,sliderVideos;
    ArrayList<Category> categories;
    EnchantedViewPager viewPager;
    SliderPagerAdapter sliderAdapter;
    int currentPage=0;
    CircleIndicator indicator;
    ProgressBar progressBar;
    ScrollView scrollView;
    Button btnMostVideo,btnLatestVideo,btnCatVideo,btnRecentVideo;
    RecentVideoDbHelper recentDatabase;
    RelativeLayout noRecentLayout;
    private InterstitialAd interstitialAd;
    private int adClickCount=0;

    public HomeFragment() {
    }
    private void autoScroll(final ViewPager viewPager) {
        final int delay = 2500;
        viewPager.postDelayed(new Runnable() {
            public void run() {
                try {
                    if (sliderAdapter!=null && viewPager.getAdapter().a()>0) {
                        int next = (currentPage % sliderAdapter.a());
                        currentPage++;
                        viewPager.setCurrentItem(next);
                        autoScroll(viewPager);
                    }
                } catch (Exception ignored) {
                    Log.e("TAG","auto scroll pager error.", ignored);
                }
            }
        }, delay);
    }
    @Override
    public void U() {
        super.U();
        recentVideos=recentDatabase.getFavourites();
        setupRecentVideos();
        ((ActivityMain)h0()).setToolbarTitle(a(R.string.menu_home));
    }

    /**
     * implement the first 4 sections of our home screen
     * manually called after data fetch
     */
    private void setupSections() {
        if (!sliderVideos.isEmpty()){
            AppSettings.featuredVideos = sliderVideos;
            sliderAdapter = new SliderPagerAdapter();
            viewPager.setAdapter(sliderAdapter);
            indicator.setViewPager(viewPager);
            autoScroll(viewPager);
        }
        if(e()!=null)
        {
            mostAdapter = new HomeMostViewAdapter2(e(), mostVideos);
            rvMostVideo.setAdapter(mostAdapter);
        }
        if(e()!=null)
        {
            latestAdapter= new HomeMostViewAdapter(e(), latestVideos);
            rvLatestVideo.setAdapter(latestAdapter);
        }
        if(e()!=null)
        {
            categoryAdapter=new HomeCategoryAdapter(e(), categories);
            rvCatVideo.setAdapter(categoryAdapter);
        }
        rvCatVideo.a(new RecyclerItemClickListener(e(), rvCatVideo, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                selectedCategory = categories.get(i);
                AppSettings.categoryId = selectedCategory.getCategoryId();
                AppSettings.categoryName=selectedCategory.getCategoryName();
                AppSettings.categoryPosition = i;
                Fragment fragment = AppSettings.adsEnabled.equals("true") ? new TabFragment(): new TabFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.a();
                fragmentTransaction.c(HomeFragment.this);
                fragmentTransaction.a(R.id.frame_container, fragment, AppSettings.categoryName);
                fragmentTransaction.a(AppSettings.categoryName);
                fragmentTransaction.a();
                ((ActivityMain)h0()).setToolbarTitle(AppSettings.categoryName);

            }

            @Override
            public void onLongItemClick(View view, int i) {
            }
        }));
    }
    private class SliderPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        public SliderPagerAdapter() {
            inflater = h0().getLayoutInflater();
        }

        @Override
        public int a() {
            return AppSettings.featuredVideos.size();
        }

        @Override
        public boolean a(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public Object a(ViewGroup container, int position) {

            View view = inflater.inflate(R.layout.row_slider_item, container, false);

            ImageView imageView = view.findViewById(R.id.image);
            TextView text = view.findViewById(R.id.text);
            TextView textCategory = view.findViewById(R.id.text_category);
            LinearLayout rootLayout = view.findViewById(R.id.rootLayout);
            TextView tx_time=view.findViewById(R.id.text_time);
            TextView tx_view=view.findViewById(R.id.text_view);

            final VideoItem video = AppSettings.featuredVideos.get(position);

            text.setText(video.getVideoTitle());
            tx_view.setText(NetworkUtils.formatViewCount(Integer.parseInt(video.getTotalViews()))+" "+y().getString(R.string.views_text));
            textCategory.setText(video.getCategoryName());
            tx_time.setText(video.getVideoDuration());
            if(video.getVideoType().equals("local")||video.getVideoType().equals("server_url"))
            {
                t.a(HomeFragment.this.e()).a(video.getVideoThumbnail()).a(imageView);
            }
            else if(video.getVideoType().equals("youtube")){
                t.a(HomeFragment.this.e()).a("https://img.youtube.com/vi/"+video.getVideoId()+"/hqdefault.jpg").a(imageView);
            }

            // set a different tag to the child view in Viewpager
            // pattern is ENCHANTED_VIEWPAGER_POSITION + POSITION
            view.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppSettings.currentVideoId = video.getId();
                    Intent in;
                    if(AppSettings.adsEnabled.equals("true")) {
                        adClickCount++;
                        Log.e("ADS_CLICK ", "" + adClickCount);
                        if(adClickCount==Integer.parseInt(AppSettings.adsClickInterval))
                        {
                            adClickCount=0;
                            interstitialAd = new InterstitialAd(HomeFragment.this.e());
                            interstitialAd.setAdUnitId(AppSettings.interstitialAdUnitId);
                            AdRequest adRequest2;
                            if (NetworkUtils.personalizedAds) {
                                adRequest2 = new AdRequest.Builder().a();
                            } else {
                                Bundle extras = new Bundle();
                                extras.putString("npa", "1");
                                adRequest2 = new AdRequest.Builder()
                                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).a();
                            }
                            interstitialAd.loadAd(adRequest2);
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void a() {
                                    Intent in = new Intent(HomeFragment.this.e(), ActivityVideoDetails.class);
                                    startActivity(in);
                                }

                                @Override
                                public void a(int errorCode) {
                                    Intent in = new Intent(HomeFragment.this.e(), ActivityVideoDetails.class);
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
                            in = new Intent(HomeFragment.this.e(), ActivityVideoDetails.class);
                            startActivity(in);
                        }
                    }
                    else {
                        in = new Intent(HomeFragment.this.e(), ActivityVideoDetails.class);
                        startActivity(in);
                    }

                }
            });
            container.addView(view, 0);
            return view;
        }

        @Override
        public void a(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
    /**
     * Binds the recent videos list
     */
    private void setupRecentVideos(){
        recentAdapter = new HomeMostViewListAdapter(e(),recentVideos);
        rvRecentVideo.setAdapter(recentAdapter);
        //show / hide if empty
        noRecentLayout.setVisibility(recentAdapter.a()==0? View.VISIBLE: View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        sliderVideos = new ArrayList<>();
        mostVideos = new ArrayList<>();
        latestVideos = new ArrayList<>();
        categories = new ArrayList<>();
        recentVideos = new ArrayList<>();
        recentDatabase = new RecentVideoDbHelper(e());
        ((ActivityMain)h0()).setToolbarTitle(a(R.string.menu_home));
        fragmentManager = h0().h();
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
        rvMostVideo.setHasFixedSize(false);
        rvMostVideo.setNestedScrollingEnabled(false);
        rvMostVideo.setLayoutManager(new LinearLayoutManager(e(), LinearLayoutManager.HORIZONTAL, false));
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(h0(), R.dimen.item_offset);
        rvMostVideo.a(itemDecoration);
        rvLatestVideo.setHasFixedSize(false);
        rvLatestVideo.setNestedScrollingEnabled(false);
        rvLatestVideo.setLayoutManager(new LinearLayoutManager(e(), LinearLayoutManager.HORIZONTAL, false));
        rvLatestVideo.a(itemDecoration);
        rvRecentVideo.setHasFixedSize(false);
        rvRecentVideo.setNestedScrollingEnabled(false);
        rvRecentVideo.setLayoutManager(new LinearLayoutManager(e(), LinearLayoutManager.HORIZONTAL, false));
        rvRecentVideo.a(itemDecoration);
        rvCatVideo.setHasFixedSize(false);
        rvCatVideo.setNestedScrollingEnabled(false);
        rvCatVideo.setLayoutManager(new LinearLayoutManager(e(), LinearLayoutManager.HORIZONTAL, false));
        rvCatVideo.a(itemDecoration);

        btnLatestVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMain)h0()).selectMenuItem(2);
                Fragment fragment = new CategoryTabFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.a();
                fragmentTransaction.c(HomeFragment.this);
                fragmentTransaction.a(R.id.frame_container, fragment, a(R.string.menu_latest));
                fragmentTransaction.a(a(R.string.menu_latest));
                fragmentTransaction.a();
                ((ActivityMain)h0()).setToolbarTitle(a(R.string.menu_latest));
            }
        });
        btnMostVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new MostViewedFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.a();
                fragmentTransaction.c(HomeFragment.this);
                fragmentTransaction.a(R.id.frame_container, fragment, a(R.string.most_video));
                fragmentTransaction.a(a(R.string.most_video));
                fragmentTransaction.a();
                ((ActivityMain)h0()).setToolbarTitle(a(R.string.most_video));
            }
        });
        btnRecentVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new RecentVideosFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.a();
                fragmentTransaction.c(HomeFragment.this);
                fragmentTransaction.a(R.id.frame_container, fragment, a(R.string.recently_video));
                fragmentTransaction.a(a(R.string.recently_video));
                fragmentTransaction.a();
                ((ActivityMain)h0()).setToolbarTitle(a(R.string.recently_video));
            }
        });

        btnCatVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMain)h0()).selectMenuItem(1);
                Fragment fragment = new CategoryFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.a();
                fragmentTransaction.b(R.id.frame_container, fragment);
                fragmentTransaction.a();
                ((ActivityMain)h0()).setToolbarTitle(a(R.string.menu_category));
            }
        });
        //data fetcher
        if(NetworkUtils.isNetworkAvailable(h0())){
            new HomeDataTask().execute("http://videos.example/app/api.php?home");}
        viewPager.enableScale();
        viewPager.enableAlpha();
        return view;
    }

    /**
     * get home data json and load accordingly
     */
    private class HomeDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            return NetworkUtils.getJSONString(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            if (s == null || s.length() == 0) {
                showToast(a(R.string.no_data));
            } else {
                try {
                    JSONObject object = new JSONObject(s);//root
                    JSONObject arr = object.getJSONObject("HD_VIDEO");
                    //featured_videos start
                    JSONArray arr0 = arr.getJSONArray("featured_videos");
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
                    for (int i = 0; i < arr3.length(); i++) {
                        JSONObject obj = arr3.getJSONObject(i);
                        Category category = new Category();
                        category.setCategoryName(obj.getString("category_name"));
                        category.setCategoryId(obj.getString("cid"));
                        category.setCategoryImage(obj.getString("category_image"));
                        categories.add(category);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setupSections();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }
    }

    //util functions
    public void showToast(String msg) {
        Toast.makeText(e(), msg, Toast.LENGTH_LONG).show();
    }
}
