/*
 * Shows one category's videos as a vertical list that pages in from a remote JSON API, counting
 * ten items per page. onCreateView reads the category id from the arguments set by newInstance and
 * starts the first VideoLoadTask. Each task appends its parsed items to the shared videos list and
 * recomputes hasMore from the reported total. The first completed task binds the adapter and its
 * load-more listener. That listener bumps page, clears isFirstPage and starts another task, which
 * then refreshes the existing adapter.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment;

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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nornevel.music.bollyhits.bollywoodhindivideosong.R;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.adapter.VideoListAdapter;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.model.VideoItem;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.NetworkUtils;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.OnLoadMoreListener;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.SpacingItemDecoration;

public class LatestVideoFragment2 extends Fragment {

    String categoryId;
    RecyclerView recyclerView;
    ArrayList<VideoItem> videos;
    VideoListAdapter adapter;
    ProgressBar progressBar;
    LinearLayoutManager layoutManager;

    /**
     * isFirstPage stays true until the first load-more request, so it decides both whether the
     * progress bar is toggled and whether the adapter is created or merely notified.
     */
    boolean hasMore = false,
            isFirstPage = true;
    /**
     * page is the last requested page, starting at 1; totalCount is the server-reported item total
     * and stays 0 until a reply supplies one.
     */
    int page = 1,
            totalPages,
            totalCount;

    public static LatestVideoFragment2 newInstance(String categoryId) {
        LatestVideoFragment2 fragment = new LatestVideoFragment2();
        Bundle args = new Bundle();
        args.putString("ID", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_latest_video, container, false);
        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance or this line throws.
        categoryId = getArguments().getString("ID");
        videos = new ArrayList<>();
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_video);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(requireActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        // With no network nothing is requested, so no adapter or load-more listener is ever
        // attached and the list stays empty.
        if (NetworkUtils.isNetworkAvailable(requireActivity())) {
            new VideoLoadTask().execute("https://content-server.example/videos/api.php?cat_id=" + categoryId + "&page=" + page);
        }
        return rootView;
    }

    private class VideoLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // for the first page request
            if (isFirstPage) {
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            return NetworkUtils.getJsonFromUrl(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A failed request reads as an empty reply.
            if (s == null) {
                s = "";
            }
            // hide the progress bar after the first request
            // for the next page request don't hide the progressbar
            if (isFirstPage) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            try {
                // An empty string, including the substitute for a null reply, throws JSONException
                // here; the catch leaves videos unchanged but the page math below still runs.
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONArray("HD_VIDEO");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.getJSONObject(i);

                    VideoItem video = new VideoItem();
                    // Overwritten on every item, so the last row's value wins; with an empty array
                    // or a parse failure the previous total is kept.
                    totalCount = data.getInt("num");
                    video.setId(data.getString("id"));
                    video.setCatId(data.getString("cat_id"));
                    video.setCategoryName(data.getString("category_name"));
                    video.setVideoUrl(data.getString("video_url"));
                    video.setVideoId(data.getString("video_id"));
                    video.setVideoTitle(data.getString("video_title"));
                    video.setVideoDuration(data.getString("video_duration"));
                    video.setVideoDescription(data.getString("video_description"));
                    video.setVideoThumbnailB(data.getString("video_thumbnail_b"));
                    video.setVideoType(data.getString("video_type"));
                    video.setTotalViews(data.getString("total_views"));

                    videos.add(video);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Rounds the page count up: totalCount 25 gives 25 % 10 = 5, so extraPage 1 and
            // totalPages 2 + 1 = 3; totalCount 20 gives exactly 2; totalCount 0 gives 0 pages.
            int extraPage = (totalCount % 10 == 0) ? 0 : 1;
            // get total page count
            totalPages = (totalCount / 10) + extraPage;

            // With 3 total pages, page 1 and 2 leave hasMore true and page 3 sets it false; a
            // total of 0 always makes it false.
            hasMore = page < totalPages;
            // bind the adapter the first time only
            if (isFirstPage) {
                setupVideoAdapter();
            } else {
                // Later pages were appended to the same list the adapter already holds, so a
                // refresh is enough.
                adapter.notifyDataSetChanged();
                adapter.resetLoading();
            }
        }
    }

    private void setupVideoAdapter() {
        // If getContext() is null, no adapter is created and the early return below skips the load-more
        // listener.
        if (getContext() != null) {
            adapter = new VideoListAdapter(getContext(), videos, recyclerView);
            recyclerView.setAdapter(adapter);
        }
        if (adapter == null) {
            return;
        }
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // hasMore reflects the most recent reply, so once the last page has arrived
                // further scrolls only show the toast.
                if (hasMore) {
                    // add a null placeholder to the end of the list
                    videos.add(null);

                    // notify the adapter that the item is added
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyItemInserted(videos.size() - 1);
                        }
                    });


                    // request data after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // remove the last null object
                            videos.remove(videos.size() - 1);
                            // After the removal, videos.size() equals the placeholder's old index,
                            // which is the position to report.
                            adapter.notifyItemRemoved(videos.size());
                            // Checked after the placeholder is removed so the list is consistent
                            // even when the fragment has been detached and requireActivity() would
                            // throw.
                            if (!isAdded()) {
                                return;
                            }

                            // request the next page
                            if (NetworkUtils.isNetworkAvailable(requireActivity())) {
                                // page is incremented before building the URL so the request asks
                                // for the next page; without network neither flag nor page
                                // changes.
                                isFirstPage = false;
                                page++;
                                new VideoLoadTask().execute("https://content-server.example/videos/api.php?cat_id=" + categoryId + "&page=" + page);
                            }
                        }
                    }, 1200);
                } else {
                    Toast.makeText(requireActivity(), getString(R.string.no_more_video), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
