/*
 * Shows one swipeable page per category, each with a matching tab, and opens on the category
 * chosen earlier. onCreateView links the tab strip to the pager, sets up the pager with the
 * still-empty list, adjusts tab margins and starts LoadTabCategoriesTask to fetch the categories.
 * When the reply is parsed, setupTabs builds a new SectionsPagerAdapter with one
 * LatestVideoFragment2 per category, selects the page at AppSettings.selectedCategoryPosition and
 * links the tabs again. Swiping to a page sets the toolbar title to that page's category name.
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
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nornevel.music.bollyhits.bollywoodhindivideosong.ActivityMain;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.R;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.model.Category;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.AppSettings;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.NetworkUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabFragment extends Fragment {
    ViewPager viewPager;
    TabLayout tabLayout;
    ArrayList<Category> categories;

    /**
     * Each call creates a fresh adapter from the current categories and adds another page-change
     * listener to the same pager.
     */
    private void setupViewPager(ViewPager viewPager) {

        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getFragmentManager());

        for (Category category : categories) {

            // Each page is built from the category id, and its tab title is the category name,
            // stored at the same index.
            adapter.addFragment(LatestVideoFragment2.newInstance(category.getId()), category.getName());
        }

        viewPager.setAdapter(adapter);
        // This is the grid position tapped in CategoryFragment. It points at the same category
        // only if this second fetch returns the categories in the same order.
        viewPager.setCurrentItem(AppSettings.selectedCategoryPosition);
        // Keeps every category page alive once it has been created, so swiping back to a page does
        // not rebuild it.
        viewPager.setOffscreenPageLimit(categories.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                ((ActivityMain) requireActivity()).setToolbarTitle(categories.get(i).getName());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }


    private void setupTabs() {
        setupViewPager(viewPager);
        // Linking again after the adapter is set makes the tab strip rebuild its tabs from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_tab_latest_video, container, false);

        // The list is still empty at this point, so the pager set up below starts with zero pages.
        categories = new ArrayList<>();
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) v.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        setupViewPager(viewPager);


        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // The tab views are children of the tab strip's first child. Each one gets side
            // margins of 20 pixels.
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            View t = vg.getChildAt(i);
            ViewGroup.MarginLayoutParams llp = (ViewGroup.MarginLayoutParams) t.getLayoutParams();
            llp.setMargins(20, 0, 20, 0); //set the margins
            t.requestLayout();
        }


        if (NetworkUtils.isNetworkAvailable(requireActivity())) {
            new LoadTabCategoriesTask().execute("https://videoapi.example/api.php?cat_list");
        }

        return v;
    }


    public void showToast(String message) {
        Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG).show();
    }


    @SuppressLint("StaticFieldLeak")
    private class LoadTabCategoriesTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return NetworkUtils.getJsonFromUrl(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A screen left before its reply has no activity to show it in.
            if (!isAdded()) {
                return;
            }


            // A null or empty reply shows the no-data toast and builds no pages.
            if (result != null && result.length() != 0) {

                try {
                    JSONObject mainJson = new JSONObject(result);
                    // A JSONException keeps the categories parsed before it, and setupTabs still
                    // runs with them.
                    JSONArray jsonArray = mainJson.getJSONArray("HD_VIDEO");

                    JSONObject objJson;
                    for (int i = 0; i < jsonArray.length(); i++) {

                        objJson = jsonArray.getJSONObject(i);
                        Category objItem = new Category();
                        objItem.setId(objJson.getString("cid"));
                        objItem.setName(objJson.getString("category_name"));
                        objItem.setImage(objJson.getString("category_image"));

                        categories.add(objItem);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Builds the pages and tabs from the parsed list.
                setupTabs();

            } else {
                showToast(getString(R.string.no_data));

            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


    }


    class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments;
        private final List<String> titles;

        private SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            // addFragment fills both lists together, so index i in fragments matches index i in
            // titles.
            this.fragments = new ArrayList<>();
            this.titles = new ArrayList<>();
        }

        private void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that no existing page keeps its place, so every page
            // is recreated whenever the adapter reports a data change.
            return POSITION_NONE;
        }
    }

}
