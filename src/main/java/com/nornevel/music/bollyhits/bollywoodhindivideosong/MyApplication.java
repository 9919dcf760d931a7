/*
 * Sets up the app process at startup: configures OneSignal push with a handler for notification
 * taps, applies a default font, runs app-wide initialization and starts Flurry analytics. The tap
 * handler reads the notification's custom data and opens the splash screen, an external link or a
 * video's details screen.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;

import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.AppInitializer;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.AppSettings;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.FontUtils;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler and display option must be set on the builder before init() so taps are
        // routed here.
        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.setNotificationOpenedHandler(new AppNotificationOpenedHandler());
        // Notifications arriving while the app is in the foreground still appear as system
        // notifications.
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.init();
        FontUtils.setDefaultFont(getApplicationContext(), "SERIF", "fonts/Poppins-Regular_0.ttf");
        AppInitializer.init(this);

        FlurryAgent.Builder flurryBuilder = new FlurryAgent.Builder();
        // Flurry records uncaught crashes, counts background sessions, logs verbosely and collects
        // every performance metric; build() starts it with the key from string resources.
        flurryBuilder.withDataSaleOptOut(false);
        flurryBuilder.withCaptureUncaughtExceptions(true);
        flurryBuilder.withIncludeBackgroundSessionsInMetrics(true);
        flurryBuilder.withLogLevel(Log.VERBOSE);
        flurryBuilder.withLogEnabled(true);
        flurryBuilder.withPerformanceMetrics(FlurryPerformance.ALL);
        flurryBuilder.build(this, getResources().getString(R.string.FLURRY_API_KEY));
    }

    private class AppNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        // This fires when a notification is opened by tapping on it.
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {

            Intent intent;
            JSONObject data = result.notification.payload.additionalData;

            if (data != null) {
                // A null fallback makes a missing key distinguishable from an empty value.
                String strVideoId = data.optString("video_id", null);
                String strExternalLink = data.optString("external_link", null);
                // Without video_id nothing is launched, even if external_link is present.
                if (strVideoId == null) {
                    return;
                }
                // "0" means no specific video. For example, video_id "0" with external_link
                // "false" opens the splash screen.
                if (strVideoId.equals("0")) {
                    if (strExternalLink == null || strExternalLink.equals("false")) {
                        intent = new Intent(MyApplication.this, SplashActivity.class);
                    } else {
                        Uri uri = Uri.parse(strExternalLink);
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Returns early so the shared launch below does not run a second time.
                        startActivity(intent);
                        return;
                    }

                } else {
                    // The id is stored in the shared static field as well as passed as an extra.
                    AppSettings.videoId = strVideoId;
                    intent = new Intent(MyApplication.this, ActivityVideoDetails.class);
                    intent.putExtra("Id", AppSettings.videoId);
                    intent.putExtra("isNotification", true);
                }
            } else {
                intent = new Intent(MyApplication.this, SplashActivity.class);
            }
            // Activities started from an Application context need FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
