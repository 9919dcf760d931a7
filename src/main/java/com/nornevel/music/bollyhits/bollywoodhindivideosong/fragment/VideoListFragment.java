/*
 * Shows the videos of one category as a single-column list, one instance per pager page.
 * newInstance stores the category id in the arguments, and onCreateView reads it back and starts
 * LoadVideosTask for page 1. The task's reply replaces the contents of videos before
 * updateAdapter() installs a new adapter over it. When the pager rebuilds a page, its view is
 * created again and so is its request.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevel.music.bollyhits.bollywoodhindivideosong.R;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.adapter.MostViewFavoriteAdapter;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.model.VideoItem;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.NetworkUtils;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.SpacingItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListFragment extends Fragment {

    /**
     * Never changed here, so every request asks for page 1.
     */
    int page = 1;
    MostViewFavoriteAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Read from the arguments in each onCreateView; it becomes the cat_id query value.
     */
    String categoryId;
    ArrayList<VideoItem> videos;
    private ProgressBar progressBar;


    public static VideoListFragment newInstance(String categoryId) {

        VideoListFragment fragment = new VideoListFragment();

        //pass data
        Bundle bundle = new Bundle();
        // Arguments survive the fragment being re-created, unlike fields set in a constructor.
        // onCreateView reads this same ID key, so an instance not made by newInstance has no
        // arguments and fails there.
        bundle.putString("ID", categoryId);

        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Creates a new adapter over the whole videos list on every call. It returns early without
     * touching the list when getContext() is null.
     */
    private void updateAdapter() {

        if (getContext() == null) {
            return;
        }

        adapter = new MostViewFavoriteAdapter(getContext(), videos);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_latest_video, container, false);

        categoryId = getArguments().getString("ID");

        videos = new ArrayList<>();
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        recyclerView = rootView.findViewById(R.id.rv_video);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));

        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(requireActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);


        if (NetworkUtils.isNetworkAvailable(requireActivity())) {

            // For category id 7 the URL ends in ?cat_id=7&page=1.
            new LoadVideosTask().execute("https://videos.example/app/api.php?cat_id="+categoryId+"&page="+page);

            Log.e("yes", "yes");
        }

        return rootView;
    }


    /**
     * Fetches one page of videos and puts it in videos, in place of an earlier reply's.
     */
    private class LoadVideosTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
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
            // The progress bar goes before the empty check, so a failed fetch shows an empty list
            // with the toast.
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            if (response == null || response.length() == 0) {
                showToast(getString(R.string.no_data));
                return;
            }

            try {

                JSONObject json = new JSONObject(response);
                // If this throws, the clear below is skipped and videos keeps the previous reply's
                // items.
                JSONArray jsonArray = json.getJSONArray("HD_VIDEO");
                // A page rebuilt while its first request was in flight gets both replies.
                videos.clear();

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    VideoItem video = new VideoItem();
                    // A missing key throws from getString. Items already added stay, and the rest
                    // of the page is dropped.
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
            // Runs even after a parse error, so the list shows whatever videos holds.
            updateAdapter();

        }
    }

    public void showToast(String msg) {
        // In this file it is called only after the isAdded() check, when getContext() has a value.
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) Log.e("yes", "yes");
        else Log.e("yes", "no");
    }

}
