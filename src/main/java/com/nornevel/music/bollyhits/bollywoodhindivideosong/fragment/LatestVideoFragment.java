/*
 * Lists all videos in a vertical list, loading them from a paged endpoint ten at a time.
 * onCreateView resets the paging state and starts LoadVideosTask for page 1. Its onPostExecute
 * parses the reply into videos and recomputes the page count, and on the first page only it builds
 * the adapter. The adapter's load-more callback appends a null placeholder row, waits 1200 ms,
 * removes it and requests the next page, whose items go onto the end of the same list.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevel.music.bollyhits.bollywoodhindivideosong.R;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.adapter.VideoListAdapter;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.model.VideoItem;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.NetworkUtils;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.OnLoadMoreListener;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.SpacingItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestVideoFragment extends Fragment {


    RecyclerView recyclerView;
    VideoListAdapter adapter;
    ProgressBar progressBar;
    /**
     * Shared by the adapter and the task. A null element marks the loading row while the next page
     * is pending.
     */
    ArrayList<VideoItem> videos;
    LinearLayoutManager layoutManager;
    /**
     * hasMore, totalPages and totalCount are recomputed after every response. currentPage starts
     * at 1 with each new view and only grows.
     */
    boolean hasMore = false;
    int totalPages, totalCount;
    boolean isFirstPage = true;
    int currentPage = 1;


    /**
     * Runs only for the first page. The load-more listener registered here drives every later
     * page.
     */
    private void setupAdapter() {

        if (getContext() != null) {

            adapter = new VideoListAdapter(requireActivity(), videos, recyclerView);
            recyclerView.setAdapter(adapter);
        }


        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // hasMore comes from the last reply, so once the last page is loaded the no-more
                // toast shows instead of a request.
                if (hasMore) {

                    // placeholder item for the loading row
                    videos.add(null);

                    // Posted so that the insert notice runs on a later main-thread pass, not
                    // inside the current callback.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyItemInserted(videos.size() - 1);
                        }
                    });

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Removes the placeholder, which is the last element. After the
                            // removal its old index equals videos.size().
                            videos.remove(videos.size() - 1);
                            adapter.notifyItemRemoved(videos.size());
                            // The placeholder is removed before this check, so the list holds no
                            // null entry even if the fragment has since been detached.
                            if (!isAdded()) {
                                return;
                            }

                            if (NetworkUtils.isNetworkAvailable(requireActivity())) {


                                // Clearing isFirstPage before the request makes the reply refresh
                                // the existing adapter instead of building a new one.
                                isFirstPage = false;
                                // The page counter moves on only when a request is actually sent.
                                // With no network, neither value changes, and the next load-more
                                // asks for the same page again.
                                currentPage++;
                                new LoadVideosTask().execute("https://videoapi.example/api.php?all_videos&page=" + currentPage);

                            }

                        }

                    }, 1200);


                } else {

                    Toast.makeText(requireActivity(), getString(R.string.no_more_video), Toast.LENGTH_LONG).show();
                }

            }
        });


    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_latest_video, container, false);

        videos = new ArrayList<>();
        // A view made again, on return from the back stack, starts over at page 1.
        currentPage = 1;
        isFirstPage = true;

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_video);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(requireActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        if (NetworkUtils.isNetworkAvailable(requireActivity())) {

            new LoadVideosTask().execute("https://videoapi.example/api.php?all_videos&page=" + currentPage);
        }


        return view;
    }


    @SuppressLint("StaticFieldLeak")
    private class LoadVideosTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread, and its result reaches onPostExecute on the main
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
            // A failed request reads as an empty reply.
            if (result == null) {
                result = "";
            }

            // Only the first page toggles the progress bar. Later pages rely on the placeholder
            // row instead.
            if (isFirstPage) {

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            try {
                // An empty string fails to parse here, so a failed request adds no items and
                // leaves totalCount at its previous value.
                JSONObject mainJson = new JSONObject(result);
                JSONArray jsonArray = mainJson.getJSONArray("HD_VIDEO");

                JSONObject objJson;
                for (int i = 0; i < jsonArray.length(); i++) {
                    objJson = jsonArray.getJSONObject(i);
                    VideoItem objItem = new VideoItem();

                    // Every item carries the overall count in num, and the value from the last
                    // item parsed is the one kept.
                    totalCount = objJson.getInt("num");
                    objItem.setId(objJson.getString("id"));
                    objItem.setCategoryId(objJson.getString("cat_id"));
                    objItem.setCategoryName(objJson.getString("category_name"));
                    objItem.setVideoUrl(objJson.getString("video_url"));
                    objItem.setVideoId(objJson.getString("video_id"));
                    objItem.setTitle(objJson.getString("video_title"));
                    objItem.setDuration(objJson.getString("video_duration"));
                    objItem.setDescription(objJson.getString("video_description"));
                    objItem.setImage(objJson.getString("video_thumbnail_b"));
                    objItem.setType(objJson.getString("video_type"));
                    objItem.setTotalViews(objJson.getString("total_views"));
                    videos.add(objItem);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 10 videos per page
            int remainder = totalCount % 10;
            // This is ceiling division. With totalCount 25, the remainder is 5, giving 25/10+1 = 3
            // pages. With 30, the remainder is 0, giving 3 pages. With 0 there are 0 pages, so
            // hasMore becomes false.
            totalPages = remainder == 0 ? (totalCount / 10) : (totalCount / 10) + 1;

            // For example, with currentPage 3 and totalPages 3, hasMore is false and the next
            // load-more shows the no-more toast.
            hasMore = currentPage < totalPages;

            if (isFirstPage)
                setupAdapter();
            else {
                // New items were appended at the end, and the whole list is redrawn rather than
                // only the added range.
                adapter.notifyDataSetChanged();
                adapter.resetLoading();
            }


        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Later pages keep the list visible and show the placeholder row instead.
            if (isFirstPage) {

                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }


    }


    }
