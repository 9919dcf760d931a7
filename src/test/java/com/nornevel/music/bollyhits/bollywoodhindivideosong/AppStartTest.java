/*
 * Robolectric tests of the start path. Launching shows Home with the app font, a stub settings
 * reply fills every AppSettings alias and places a banner, and a failed reply keeps the defaults
 * and shows no_data. Each test starts the app through the TestSupport helpers and waits for the
 * asynchronous result before asserting.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong;

import static com.nornevel.music.bollyhits.bollywoodhindivideosong.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.HomeFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.AppSettings;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.NetworkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start and ad settings. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void forgetSettings() {
        NetworkUtils.adIdsLoaded = false;
        AppSettings.interstitialEnabled = AppSettings.adsEnabled = AppSettings.interstitialAd = "false";
    }

    @Test
    public void launcherOpensMainWithHome() {
        ActivityMain main = startApp();

        assertTrue(shownFragment(main) instanceof HomeFragment);
        assertEquals("Home", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        TextView noRecent = (TextView) ((ViewGroup) main.findViewById(R.id.lay_no_recent)).getChildAt(0);
        // assertSame shows the view uses the replaced Typeface.SERIF constant, and the shadow's
        // family name shows that constant was created from the Poppins asset.
        assertSame(Typeface.SERIF, noRecent.getTypeface());
        assertEquals("fonts/Poppins-Regular_0.ttf", shadowOf(Typeface.SERIF).getFontDescription().getFamilyName());
    }

    @Test
    public void settingsReplyReachesEveryReaderAndPlacesBanner() {
        useStubApi();
        ActivityMain main = startApp();
        // The test waits for adIdsLoaded because the settings arrive asynchronously; reading
        // AppSettings earlier would see the reset values.
        waitFor(() -> NetworkUtils.adIdsLoaded);

        assertEquals("true", AppSettings.interstitialEnabled);
        assertEquals("true", AppSettings.adsEnabled);
        assertEquals("3", AppSettings.interstitialClickCount);
        assertEquals("3", AppSettings.adsClickInterval);
        // Both interstitial id aliases must hold the same value, whatever that value is.
        assertEquals(AppSettings.interstitialAdId, AppSettings.interstitialAdUnitId);
        assertTrue(((LinearLayout) main.findViewById(R.id.adview)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void noSettingsReplyShowsNoDataAndKeepsSettings() {
        // With this property set the settings request is expected to fail, and the asserts below
        // check that through the toast and the unchanged flags.
        System.setProperty("https.proxyPort", "9");
        startApp();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        assertFalse(NetworkUtils.adIdsLoaded);
        assertEquals("false", AppSettings.interstitialEnabled);
    }
}
