/*
 * Builds a tabbed pager with one VideoListFragment page for each category fetched from the server.
 * onCreateView binds the TabLayout to the ViewPager, installs an adapter over the still-empty
 * category list, then starts LoadCategoriesTask. When the reply arrives, the categories are parsed
 * into the shared categories list, and setupTabs() installs a fresh adapter and rebinds the tabs.
 * Selecting a page puts that category's name in the activity toolbar and, through POSITION_NONE,
 * rebuilds the pages.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nornevel.music.bollyhits.bollywoodhindivideosong.ActivityMain;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.R;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.model.Category;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.NetworkUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryTabFragment extends Fragment {

    /**
     * Filled only by LoadCategoriesTask. Page positions index into it, so it must stay in the same
     * order as the adapter's pages.
     */
    ArrayList<Category> categories;
    TabLayout tabLayout;
    ViewPager viewPager;

    private void setupViewPager(ViewPager viewPager) {

        // A new adapter is made on every call, with its own pages built from the current
        // categories, so adapter page i always matches categories.get(i).
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(getFragmentManager());

        for (Category category : categories) {
            adapter.addFragment(VideoListFragment.newInstance(category.getCid()), category.getCategoryName());
        }

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // One page on each side of the current one is kept created; pages further away have their
        // views torn down.
        viewPager.setOffscreenPageLimit(1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ((ActivityMain) requireActivity()).setToolbarTitle(categories.get(position).getCategoryName());
                // Because getItemPosition returns POSITION_NONE, this makes the ViewPager drop and
                // re-add every page on each selection, so their views and requests are created
                // again.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void setupTabs() {
        // The adapter must be set before setupWithViewPager, which reads the page count and titles
        // from it to build the tabs.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_tab_latest_video, container, false);

        categories = new ArrayList<>();

        viewPager = rootView.findViewById(R.id.viewpager);

        tabLayout = rootView.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        setupViewPager(viewPager);

        // Each tab view sits inside the TabLayout's first child. Its side margins are set to 20
        // pixels, and requestLayout then applies them.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            View tabView = vg.getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
            layoutParams.setMargins(20, 0, 20, 0);
            tabView.requestLayout();
        }

        // Without a network no request is sent, no toast is shown and the pager keeps its empty
        // adapter.
        if (NetworkUtils.isNetworkAvailable(requireActivity())) {
            new LoadCategoriesTask().execute("https://videos.example/app/api.php?cat_list");
        }
        return rootView;
    }


    @SuppressLint("StaticFieldLeak")
    private class LoadCategoriesTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            return NetworkUtils.getJsonFromUrl(strings[0]);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A screen left before its reply has no activity to show it in.
            if (!isAdded()) {
                return;
            }

            // A null or empty body shows the no-data toast and leaves the tabs as they are.
            if (response == null || response.length() == 0) {
                showToast(getString(R.string.no_data));
                return;
            }

            try {
                JSONObject json = new JSONObject(response);
                // A missing HD_VIDEO array throws here, so no category is added; setupTabs() still
                // runs below with whatever the list holds.
                JSONArray jsonArray = json.getJSONArray("HD_VIDEO");

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Category category = new Category();
                    // getString throws when a key is absent, and the categories added before the
                    // bad entry stay. For example, if entry 3 lacks cid, entries 1 and 2 become
                    // tabs.
                    category.setCid(jsonObject.getString("cid"));
                    category.setCategoryName(jsonObject.getString("category_name"));
                    category.setCategoryImage(jsonObject.getString("category_image"));

                    categories.add(category);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs after both a full and a partial parse, replacing the adapter installed in
            // onCreateView.
            setupTabs();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(requireActivity(), msg, Toast.LENGTH_LONG).show();
    }


    class CategoryPagerAdapter extends FragmentPagerAdapter {

        /**
         * Parallel lists: addFragment appends to both, so a page and its tab title share the same
         * index.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        private CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        // No page keeps its position, so pages are rebuilt on every data change
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
