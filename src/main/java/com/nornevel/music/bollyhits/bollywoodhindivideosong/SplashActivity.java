/*
 * Shows no layout of its own: onCreate hands straight over to ActivityMain.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: opens the main screen and leaves the back stack.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, ActivityMain.class));
        // Finishing here means that back from ActivityMain leaves the app rather than returning to
        // this screen.
        finish();
    }
}
