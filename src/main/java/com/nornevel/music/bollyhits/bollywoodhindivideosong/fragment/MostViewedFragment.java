/*
 * Fetches the most-viewed video list once when the view is created and shows it in a single-column
 * RecyclerView. LoadMostViewedTask hides the list behind a progress bar and downloads the JSON on
 * a background thread. Back on the main thread it appends each HD_VIDEO entry to videos, then
 * calls updateAdapter() to show the result. No request is sent without a network, so the list then
 * stays empty.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevel.music.bollyhits.bollywoodhindivideosong.R;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.adapter.MostViewAdapter;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.model.VideoItem;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.NetworkUtils;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.SpacingItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MostViewedFragment extends Fragment {

    private ProgressBar progressBar;
    RecyclerView recyclerView;
    /**
     * Created empty in onCreateView and filled only by LoadMostViewedTask, in the order the
     * entries appear in the reply.
     */
    ArrayList<VideoItem> videos;
    MostViewAdapter adapter;

    /**
     * Nothing is built when getContext() is null. Otherwise a new adapter is created over the full list.
     */
    private void updateAdapter() {
        if (getContext() == null) {
            return;
        }
        adapter = new MostViewAdapter(requireActivity(), videos);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_most_video, container, false);

        videos = new ArrayList<>();
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        recyclerView = rootView.findViewById(R.id.rv_video);
        recyclerView.setHasFixedSize(true);
        // A span count of 1 lays the grid out as one item per row.
        recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 1));

        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(requireActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        if (NetworkUtils.isNetworkAvailable(requireActivity())) {
            new LoadMostViewedTask().execute("https://videos.example/app/api.php?most_viewed");
        }


        return rootView;
    }

    private class LoadMostViewedTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list stays hidden until onPostExecute, so a half-built list is never on screen.
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread; only the raw string is handed back to onPostExecute.
            return NetworkUtils.getJsonFromUrl(strings[0]);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A screen left before its reply has no activity to show it in.
            if (!isAdded()) {
                return;
            }
            // The spinner is removed before the empty check, so a failed fetch leaves a visible
            // but empty list beside the toast.
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            if (response == null || response.length() == 0) {
                showToast(getString(R.string.no_data));
                return;
            }

            try {

                JSONObject json = new JSONObject(response);
                // A reply without HD_VIDEO throws here and nothing is added, but updateAdapter()
                // still runs over the empty list.
                JSONArray jsonArray = json.getJSONArray("HD_VIDEO");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    VideoItem video = new VideoItem();
                    // Each key is read with getString, which throws if it is missing, and entries
                    // parsed before that point stay in videos. For example, if the fifth entry
                    // lacks total_views, four videos are shown.
                    video.setId(jsonObject.getString("id"));
                    video.setCatId(jsonObject.getString("cat_id"));
                    video.setCategoryName(jsonObject.getString("category_name"));
                    video.setVideoUrl(jsonObject.getString("video_url"));
                    video.setVideoId(jsonObject.getString("video_id"));
                    video.setVideoTitle(jsonObject.getString("video_title"));
                    video.setVideoDuration(jsonObject.getString("video_duration"));
                    video.setVideoDescription(jsonObject.getString("video_description"));
                    video.setVideoThumbnail(jsonObject.getString("video_thumbnail_b"));
                    video.setVideoType(jsonObject.getString("video_type"));
                    video.setTotalViews(jsonObject.getString("total_views"));

                    videos.add(video);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after a full, partial or failed parse alike.
            updateAdapter();

        }
    }

    public void showToast(String msg) {
        Toast.makeText(requireActivity(), msg, Toast.LENGTH_LONG).show();
    }

}
