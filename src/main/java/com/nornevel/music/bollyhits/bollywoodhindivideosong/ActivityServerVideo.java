/*
 * Plays a video full screen with BetterVideoPlayer, using the URI passed in the "id" extra and the
 * title from the "title" extra. Controls hide themselves: one main-thread Handler runs a hide
 * timer that touches reset to three seconds and onPostCreate starts at 100 ms. When it fires, the
 * action bar is hidden and the system bars go immersive 300 ms later.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.NetworkUtils;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;

public class ActivityServerVideo extends AppCompatActivity {

    NetworkUtils appUtils;
    String videoId, videoTitle;

    private BetterVideoPlayer player;



    /**
     * Created on the main thread, so every posted runnable runs there and can touch views.
     */
    private final Handler handler = new Handler();
    private final Runnable hideSystemUiRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            // IMMERSIVE_STICKY lets a swipe show the bars for a moment, after which they hide
            // again by themselves.
            player.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };
    private final Runnable showActionBarRunnable = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) actionBar.show();
        }
    };
    private final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    /**
     * Removing before posting keeps at most one pending hide, so each call restarts the countdown
     * instead of adding another.
     */
    private void resetHideTimer(int time) {
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, time);
    }

    /**
     * Hides the action bar at once, drops any queued showActionBarRunnable, and hides the system
     * bars 300 ms later.
     */
    private void hideControls() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.hide();
        handler.removeCallbacks(showActionBarRunnable);
        handler.postDelayed(hideSystemUiRunnable, 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_video);

        appUtils = new NetworkUtils(this);
        appUtils.setupWindow(getWindow());
        Intent intent = getIntent();
        videoId = intent.getStringExtra("id");
        videoTitle = intent.getStringExtra("title");

        player = (BetterVideoPlayer) findViewById(R.id.bvp);
        // The "id" extra is parsed as a URI and passed straight to the player as its source.
        player.setSource(Uri.parse(videoId));
        player.getToolbar().setTitle(videoTitle);
        player.getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        player.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the player still handles the
                // touch while the hide countdown restarts from three seconds.
                resetHideTimer(3000);
                return false;
            }
        };
        player.setOnTouchListener(onTouchListener);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the first hide happens about 100 ms after the screen opens.
        resetHideTimer(100);
    }


}
