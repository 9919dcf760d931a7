/*
 * Static helpers used by the screens, plus one instance method that needs a Context for the window
 * background. getJsonFromUrl does an HTTP GET that blocks the caller until the body is read, and
 * formatViewCount shortens counts. The banner methods put an AdView into a given layout, reading
 * AppSettings for the banner switch and id and personalizedAds for the request.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.util;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Network access, view-count text and the banner ad shared by the screens.
 */
public class NetworkUtils {

    /** Set once ActivityMain has applied the ad ids of the settings reply. */
    public static boolean adIdsLoaded = false;
    /** When false, ad requests ask for non-personalized ads. */
    public static boolean personalizedAds = true;

    /**
     * Banner unit used by loadDefaultBannerAd regardless of the settings reply.
     */
    private static final String DEFAULT_BANNER_AD_ID = "ca-app-pub-3940256099942544/6300978111";

    private final Context context;

    public NetworkUtils(Context context) {
        this.context = context;
    }

    /** Transparent system bars over the app's gradient window background. */
    public void setupWindow(Window window) {
        // This flag lets the window draw behind the system bars; without it the transparent
        // colours below would not reveal the background drawable.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.statusbar_gradient));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** HTTP GET of url: the body, or null when the request fails or is not answered with 200. */
    public static String getJsonFromUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 15 s to connect and 15 s between reads; a timeout raises an IOException, and the
            // method then returns null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // The body is buffered whole and decoded as UTF-8 whatever charset the server
                // declares.
                return out.toString("UTF-8");
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** 950 stays "950"; 1500 gives "1.5K", 2300000 "2.3M", 1000 "1K", 999999 "1M". */
    public static String formatViewCount(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        // exp counts whole thousands: 2300000 gives exp 2 and a value of 2.3, whose tenths round
        // to 23 and print as 2.3M.
        int exp = (int) (Math.log(count) / Math.log(1000));
        double tenths = Math.round(count / Math.pow(1000, exp) * 10);
        // Rounding can reach 1000.0 of the current unit: 999999 gives 999.999, or 10000 tenths,
        // which carries to 10 tenths of the next unit and prints 1M. This also catches a log
        // quotient that lands just below a whole number.
        if (tenths >= 10000) {
            tenths /= 1000;
            exp++;
        }
        String text = String.format(Locale.US, "%.1f", tenths / 10);
        // A trailing .0 is cut, so 1000 prints 1K; an int never exceeds the billions, so exp stays
        // within "KMB".
        return (text.endsWith(".0") ? text.substring(0, text.length() - 2) : text) + "KMB".charAt(exp - 1);
    }

    /** The banner of the settings reply, when its switch is on. */
    public static void loadBannerAd(LinearLayout layout, Context context) {
        // Any value other than the exact text "true", null included, leaves the layout untouched.
        if ("true".equals(AppSettings.bannerAd)) {
            loadBanner(layout, context, AppSettings.bannerAdId);
        }
    }

    public static void loadDefaultBannerAd(LinearLayout layout, Context context) {
        loadBanner(layout, context, DEFAULT_BANNER_AD_ID);
    }

    private static void loadBanner(LinearLayout layout, Context context, String adUnitId) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        // Old views are removed first, so a second call replaces the banner instead of stacking
        // another one.
        layout.removeAllViews();
        layout.addView(adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        // Setting npa to "1" in the AdMob extras asks for non-personalized ads.
        if (!personalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        adView.loadAd(builder.a());
    }
}
