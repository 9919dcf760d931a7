/*
 * Shows search results for the query passed under the "search" extra. On creation it loads a
 * banner, fetched or default depending on NetworkUtils.adIdsLoaded, then, if the network is up,
 * requests the video API with the URL-encoded query as search_text. The background task's pre and
 * post hooks toggle the progress bar and the list. The HD_VIDEO array is parsed into VideoItem
 * objects, which are bound through a new MostViewAdapter, with a "no results" text when the list
 * is empty.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevel.music.bollyhits.bollywoodhindivideosong.adapter.MostViewAdapter;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.model.VideoItem;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.NetworkUtils;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.SpacingItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySearchVideo extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView noResultsText;
    ArrayList<VideoItem> videoList;
    NetworkUtils appUtils;
    MostViewAdapter adapter;
    ProgressBar progressBar;
    String query;
    Toolbar toolbar;
    LinearLayout adLayout;

    /**
     * Builds a new adapter over the whole videoList and chooses the empty-state text from its item
     * count, so a successful response with zero items shows the text rather than a blank list.
     */
    private void showSearchResults() {
        adapter = new MostViewAdapter(ActivitySearchVideo.this, videoList);
        recyclerView.setAdapter(adapter);
        if (adapter.getItemCount() == 0) {
            noResultsText.setVisibility(View.VISIBLE);
        } else {
            noResultsText.setVisibility(View.GONE);
        }
    }

    public void showToast(String msg){
        Toast.makeText(ActivitySearchVideo.this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_video);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Assumes setSupportActionBar above installed the toolbar, so getSupportActionBar() is not
        // null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getString(R.string.title_search));

        appUtils = new NetworkUtils(this);
        appUtils.setupWindow(getWindow());

        // Read from the extra ActivityMain sets on search submit.
        query = getIntent().getStringExtra("search");
        videoList = new ArrayList<>();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.rv_video);
        recyclerView.setHasFixedSize(true);
        // A span count of 1 lays the grid out as a single column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        noResultsText = (TextView) findViewById(R.id.text_no);

        adLayout = (LinearLayout) findViewById(R.id.ad_view);
        // The flag is set by ActivityMain.showAds once fetched ad settings are applied; before
        // that, the default banner is used.
        if (NetworkUtils.adIdsLoaded) {
            NetworkUtils.loadBannerAd(adLayout,ActivitySearchVideo.this);
        } else {
            NetworkUtils.loadDefaultBannerAd( adLayout,ActivitySearchVideo.this);
        }

        if (NetworkUtils.isNetworkAvailable(ActivitySearchVideo.this)) {
            // Uri.encode escapes the query for the URL, so "hit song" is sent as
            // search_text=hit%20song.
            new SearchVideosTask().execute("https://videoapi.example/app/api.php?search_text=" + Uri.encode(query));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class SearchVideosTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            return NetworkUtils.getJsonFromUrl(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Progress is hidden and the list shown before the response is checked, so both
            // outcomes end with the spinner gone.
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (s != null && (s.length() != 0)) {
                try {
                    JSONObject jsonObj = new JSONObject(s);
                    JSONArray results = jsonObj.getJSONArray("HD_VIDEO");
                    // getString throws when a key is missing, which stops the loop; items added
                    // before the failing one remain and are still shown.
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject c = results.getJSONObject(i);
                        VideoItem video = new VideoItem();
                        video.setId(c.getString("id"));
                        video.setCatId(c.getString("cat_id"));
                        video.setCategoryName(c.getString("category_name"));
                        video.setVideoUrl(c.getString("video_url"));
                        video.setVideoId(c.getString("video_id"));
                        video.setVideoTitle(c.getString("video_title"));
                        video.setVideoDuration(c.getString("video_duration"));
                        video.setVideoDescription(c.getString("video_description"));
                        video.setVideoThumbnailB(c.getString("video_thumbnail_b"));
                        video.setVideoType(c.getString("video_type"));
                        video.setTotalViews(c.getString("total_views"));
                        videoList.add(video);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                showSearchResults();
            } else {
                // On a null or empty response no adapter is set, so neither results nor the
                // empty-state text appear, only the toast.
                showToast(getString(R.string.no_data));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

}
