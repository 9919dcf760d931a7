/*
 * Feeds notification-open payloads to the push SDK and checks where the app routes each one, then
 * checks that the rate prompt appears on the third launch. open builds a payload in the shape the
 * SDK reads, with the additional data nested under "custom". It drains the application's queue of
 * recorded activity starts, so only starts caused by this open are collected. routed asserts that
 * at least one start was made and returns the first.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong;

import static com.nornevel.music.bollyhits.bollywoodhindivideosong.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.onesignal.OneSignal;

import hotchemi.android.rate.AppRate;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Routing of an opened notification, delivered by the push SDK, and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class NotificationAndRateTest {

    /** The activities started when a notification with this additional data (null: none) is opened. */
    private static List<Intent> open(JSONObject data) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject custom = new JSONObject().put("i", "00000000-0000-4000-8000-000000000001");
        if (data != null) {
            custom.put("a", data);
        }
        // The custom object goes into the payload as a JSON string, not as a nested object.
        JSONArray payload = new JSONArray().put(new JSONObject().put("alert", "a").put("title", "t").put("custom", custom.toString()));
        // The empty loop body only discards starts recorded before this open.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        OneSignal.handleNotificationOpen(app, payload, false, null);
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(i);
        }
        return started;
    }

    private static Intent routed(JSONObject data) throws Exception {
        List<Intent> started = open(data);
        assertFalse(started.isEmpty());
        return started.get(0);
    }

    @Test
    public void openedNotificationIsRoutedByItsData() throws Exception {
        // A nonzero video_id opens the details screen with that id under "Id" and isNotification
        // set. Back from details opened this way starts ActivityMain.
        Intent details = routed(new JSONObject().put("video_id", "13"));
        assertEquals(ActivityVideoDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("13", details.getStringExtra("Id"));
        assertTrue(details.getBooleanExtra("isNotification", false));
        ActivityVideoDetails shown = Robolectric.buildActivity(ActivityVideoDetails.class, details).setup().get();
        shown.onBackPressed();
        assertEquals(ActivityMain.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());

        // With video_id "0", an external link opens as an ACTION_VIEW Intent on that link.
        Intent link = routed(new JSONObject().put("video_id", "0").put("external_link", "https://example.org/x"));
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/x", link.getDataString());

        // A link of "false", no link, or no additional data at all each lead to SplashActivity.
        assertEquals(SplashActivity.class.getName(), routed(new JSONObject().put("video_id", "0").put("external_link", "false")).getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), routed(new JSONObject().put("video_id", "0")).getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), routed(null).getComponent().getClassName());
        // A link without any video_id must not open the link.
        for (Intent started : open(new JSONObject().put("external_link", "https://example.org/x"))) {
            assertNotEquals(Intent.ACTION_VIEW, started.getAction());
        }
    }

    @Test
    public void ratePromptShowsOnThirdLaunch() throws Exception {
        // The rate library keeps the first test's context in a singleton; this test's app starts fresh.
        Field singleton = AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // Each pass builds a new ActivityMain. No dialog may exist before the third build, and one
        // must exist after it.
        for (int launch = 1; launch <= 3; launch++) {
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            Robolectric.buildActivity(ActivityMain.class).setup();
        }
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
