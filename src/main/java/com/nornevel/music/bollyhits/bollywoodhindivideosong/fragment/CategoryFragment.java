/*
 * Shows the video categories in a three-column grid and opens a tabbed screen for the one tapped.
 * onCreateView builds the grid and starts LoadCategoriesTask, which fetches the category list off
 * the main thread, parses it into categories and then builds the adapter. A tap copies the chosen
 * category's id, name and position into static AppSettings fields, which the opened TabFragment
 * reads. It then hides this fragment and adds the new one on the back stack.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevel.music.bollyhits.bollywoodhindivideosong.ActivityMain;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.R;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.adapter.CategoryAdapter;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.model.Category;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.AppSettings;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.NetworkUtils;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.RecyclerItemClickListener;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.SpacingItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment {


    public RecyclerView recyclerView;
    CategoryAdapter adapter;
    /**
     * Only LoadCategoriesTask fills this list. The click handler indexes into it, so a tapped
     * position maps to the same item the adapter shows.
     */
    ArrayList<Category> categories;
    private ProgressBar progressBar;
    private FragmentManager fragmentManager;
    Category selectedCategory;

    /**
     * Called once, after a non-empty reply has been parsed, so the adapter is built from the
     * finished list rather than told about changes later.
     */
    private void setupAdapter() {

        // Nothing is attached to the grid if getContext() returns null at this point.
        if (getContext() != null) {

            adapter = new CategoryAdapter(getContext(), categories);
            recyclerView.setAdapter(adapter);
        }

    }

    /**
     * Restores the category menu title whenever onResume() runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((ActivityMain) requireActivity()).setToolbarTitle(getString(R.string.menu_category));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_latest_video, container, false);
        categories = new ArrayList<>();

        ((ActivityMain) requireActivity()).setToolbarTitle(getString(R.string.menu_category));

        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_video);
        recyclerView.setHasFixedSize(true);
        // Three cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(requireActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        // Kept so the click handler can begin its transaction later.
        fragmentManager = getFragmentManager();

        // With no network, no request is sent, so nothing is loaded and no message is shown.
        if (NetworkUtils.isNetworkAvailable(requireActivity())) {
            new LoadCategoriesTask().execute("https://videoapi.example/api.php?cat_list");
        }


        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                selectedCategory = categories.get(position);
                // These static values outlive this fragment. TabFragment reads
                // selectedCategoryPosition to choose the page it opens on.
                AppSettings.selectedCategoryId = selectedCategory.getId();
                AppSettings.selectedCategoryName = selectedCategory.getName();
                AppSettings.selectedCategoryPosition = position;

                Fragment fragment;

                if (AppSettings.categoryTabMode.equals("true")) {

                    fragment = new TabFragment();

                } else {

                    fragment = new TabFragment();
                }

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Hiding instead of replacing keeps this fragment and its loaded grid alive.
                // Pressing back pops the transaction and shows the grid again without another
                // onCreateView.
                transaction.hide(CategoryFragment.this);
                // The category name serves as both the fragment tag and the name of the back-stack
                // entry.
                transaction.add(R.id.frame_container, fragment, AppSettings.selectedCategoryName);
                transaction.addToBackStack(AppSettings.selectedCategoryName);
                transaction.commit();
                ((ActivityMain) requireActivity()).setToolbarTitle(AppSettings.selectedCategoryName);

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));


        return v;
    }


    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }


    private class LoadCategoriesTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread, and its result is handed to onPostExecute on the main
            // thread.
            return NetworkUtils.getJsonFromUrl(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A screen left before its reply has no activity to show it in.
            if (!isAdded()) {
                return;
            }

            // The progress bar is hidden and the grid shown whether or not data came back.
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);


            // A null or empty reply skips parsing and shows the no-data toast instead.
            if (result != null && result.length() != 0) {

                try {
                    JSONObject mainJson = new JSONObject(result);
                    // Categories are read from the array under HD_VIDEO. A missing key or field
                    // throws JSONException, and any items parsed before it stay in the list.
                    JSONArray jsonArray = mainJson.getJSONArray("HD_VIDEO");

                    JSONObject objJson;
                    for (int i = 0; i < jsonArray.length(); i++) {

                        objJson = jsonArray.getJSONObject(i);

                        Category objItem = new Category();
                        objItem.setName(objJson.getString("category_name"));
                        objItem.setId(objJson.getString("cid"));
                        objItem.setImage(objJson.getString("category_image"));
                        categories.add(objItem);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Also runs after a parse failure, so the grid shows whatever was added, which may
                // be nothing.
                setupAdapter();

            } else {
                showToast(getString(R.string.no_data));

            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Hides the grid while the request is running.
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }


    }

}
