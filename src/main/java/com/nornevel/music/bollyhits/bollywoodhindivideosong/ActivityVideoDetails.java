/*
 * Fetches one video's record from the API on a background task, fills the header views from it and
 * stores it in the recent-videos database. onCreate picks the id, wires the play button and starts
 * LoadVideoTask only when a network is up. onPostExecute parses the reply, sets the video field
 * and calls showVideo. The video field is the only state the play button reads. When offline, no
 * request is made and no message is shown.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nornevel.music.bollyhits.bollywoodhindivideosong.database.RecentVideoDbHelper;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.model.VideoItem;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.AppSettings;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.NetworkUtils;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one video, AppSettings.videoId or, from a notification, the "Id" extra. Once loaded it is
 * recorded as a recent video (once per id), and the play button opens ActivityServerVideo with
 * its URL.
 */
public class ActivityVideoDetails extends AppCompatActivity {

    ProgressBar progressBar;
    ImageView image;
    TextView title, category, views, time, description;
    /**
     * Null until onPostExecute has parsed a reply; showVideo and the play button both depend on
     * it.
     */
    VideoItem video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new NetworkUtils(this).setupWindow(getWindow());

        Intent intent = getIntent();
        // The isNotification flag picks the source: with it the id comes from the Id extra,
        // without it from the static AppSettings.videoId, which the opening screen has to set
        // before starting this activity.
        String id = intent.getBooleanExtra("isNotification", false) ? intent.getStringExtra("Id") : AppSettings.videoId;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        image = (ImageView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.text);
        category = (TextView) findViewById(R.id.text_category);
        views = (TextView) findViewById(R.id.text_view);
        time = (TextView) findViewById(R.id.text_time);
        description = (TextView) findViewById(R.id.text_description);
        findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a reply arrives, or after a failed one, do nothing because video is
                // still null.
                if (video != null) {
                    Intent play = new Intent(ActivityVideoDetails.this, ActivityServerVideo.class);
                    // ActivityServerVideo receives the video URL under the extra name id, not the
                    // record id.
                    play.putExtra("id", video.getVideoUrl());
                    play.putExtra("title", video.getTitle());
                    startActivity(play);
                }
            }
        });

        if (NetworkUtils.isNetworkAvailable(this)) {
            // The id is URL-encoded into the query; without a network the progress bar stays
            // hidden and the screen stays empty.
            new LoadVideoTask().execute("https://videoapi.example/app/api.php?video_id=" + Uri.encode(id));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Opened from a notification, details may be the task's only screen: back leads to ActivityMain. */
    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("isNotification", false)) {
            startActivity(new Intent(this, ActivityMain.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        // super.onBackPressed runs in both cases, so this screen is closed either way.
        super.onBackPressed();
    }

    private void showVideo() {
        setTitle(video.getTitle());
        title.setText(video.getTitle());
        category.setText(video.getCategoryName());
        // The views value holds the total_views text; it is parsed as an int and shortened by
        // formatViewCount, so "1500" shows as 1.5K followed by views_text.
        views.setText(NetworkUtils.formatViewCount(Integer.parseInt(video.getViews())) + " " + getString(R.string.views_text));
        time.setText(video.getTime());
        description.setText(video.getDescription());
        // YouTube items build their thumbnail URL on img.youtube.com from the play id (the
        // video_id value); other types load the stored image URL.
        if (video.getType().equals("youtube")) {
            Picasso.with(this).load("https://img.youtube.com/vi/" + video.getPlayId() + "/hqdefault.jpg").into(image);
        } else {
            Picasso.with(this).load(video.getImage()).into(image);
        }

        // Column names match FavoriteStore's table; rate receives the view count and time receives
        // the duration.
        ContentValues values = new ContentValues();
        values.put("id", video.getId());
        values.put("title", video.getTitle());
        values.put("image", video.getImage());
        values.put("rate", video.getViews());
        values.put("type", video.getType());
        values.put("playid", video.getPlayId());
        values.put("time", video.getTime());
        values.put("cname", video.getCategoryName());
        RecentVideoDbHelper recents = new RecentVideoDbHelper(this);
        // Checking isRecent first keeps one row per video id when the same video is opened again.
        if (!recents.isRecent(video.getId())) {
            recents.insertRow("recentfavourite", values, null);
        }
    }

    private class LoadVideoTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // A null result means the request failed or was not answered with 200, and it ends at
            // the toast.
            return NetworkUtils.getJsonFromUrl(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            progressBar.setVisibility(View.GONE);
            if (s != null && s.length() != 0) {
                try {
                    JSONArray videos = new JSONObject(s).getJSONArray("HD_VIDEO");
                    // Only the first element of HD_VIDEO is used; an empty array, or any missing
                    // key below, throws JSONException and ends at the toast.
                    JSONObject c = videos.getJSONObject(0);
                    VideoItem item = new VideoItem();
                    item.setId(c.getString("id"));
                    item.setCatId(c.getString("cat_id"));
                    item.setCategoryName(c.getString("category_name"));
                    item.setVideoUrl(c.getString("video_url"));
                    item.setVideoId(c.getString("video_id"));
                    item.setVideoTitle(c.getString("video_title"));
                    item.setVideoDuration(c.getString("video_duration"));
                    item.setVideoDescription(c.getString("video_description"));
                    item.setVideoThumbnail(c.getString("video_thumbnail_b"));
                    item.setVideoType(c.getString("video_type"));
                    item.setTotalViews(c.getString("total_views"));
                    // video is assigned before showVideo runs, so showVideo and later play taps
                    // read the parsed item; the return skips the no_data toast.
                    video = item;
                    showVideo();
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // An empty reply, or one without a complete video, shows no_data.
            Toast.makeText(ActivityVideoDetails.this, getString(R.string.no_data), Toast.LENGTH_LONG).show();
        }
    }
}
