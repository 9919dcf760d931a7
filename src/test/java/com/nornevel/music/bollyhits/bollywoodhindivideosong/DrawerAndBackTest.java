/*
 * Checks the navigation drawer's menu items and the order in which ActivityMain handles the back
 * key. The @Before launches the app against the stub API and keeps the activity, its drawer and
 * the drawer's menu in fields that both tests use. select opens the drawer without animation,
 * fires a menu item and waits for the expected fragment; settle then runs the drawer's close until
 * it reports closed. started fires an item that leaves the app and returns the Intent that
 * Robolectric recorded in place of starting it.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong;

import static com.nornevel.music.bollyhits.bollywoodhindivideosong.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.CategoryFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.CategoryTabFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.FavoriteVideoFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.HomeFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.LatestVideoFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.MostViewedFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The drawer and back. */
@RunWith(RobolectricTestRunner.class)
public class DrawerAndBackTest {

    /**
     * JUnit builds a new instance for every test, so these fields are filled afresh by openApp
     * each time.
     */
    ActivityMain main;
    DrawerLayout drawer;
    Menu menu;

    @Before
    public void openApp() {
        useStubApi();
        main = startApp();
        drawer = main.findViewById(R.id.drawer_layout);
        menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
    }

    /** Runs the drawer's slide, which moves on each frame drawn. */
    private void settle() {
        waitFor(() -> {
            // Each computeScroll call advances the drawer's settling by one step, as a drawn frame
            // would. waitFor moves the looper clock on between calls.
            drawer.computeScroll();
            return !drawer.isDrawerOpen(8388611);
        });
    }

    private void select(int item, Class<?> screen) {
        // Opening without animation makes the drawer open at once, so the menu action below runs
        // with it open.
        drawer.openDrawer(8388611, false);
        menu.performIdentifierAction(item, 0);
        waitFor(() -> screen.isInstance(shownFragment(main)));
        settle();
    }

    private Intent started(int item) {
        menu.performIdentifierAction(item, 0);
        // getNextStartedActivity returns the start that the menu action just recorded, or null if
        // it made none.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerItemsOpenTheirScreensAndIntents() {
        select(R.id.menu_go_category, CategoryFragment.class);
        // The screens shown are checked by their classes as the menu assigns them: "latest" shows
        // CategoryTabFragment and "all" shows LatestVideoFragment.
        select(R.id.menu_go_latest, CategoryTabFragment.class);
        select(R.id.menu_go_all, LatestVideoFragment.class);
        select(R.id.menu_go_favourite, FavoriteVideoFragment.class);
        select(R.id.menu_go_home, HomeFragment.class);

        // "More apps" opens the URL held in play_more_apps, and sharing sends share_msg followed
        // by the package name.
        assertEquals(main.getString(R.string.play_more_apps), started(R.id.menu_go_more).getDataString());
        Intent share = started(R.id.menu_go_share);
        assertEquals(main.getString(R.string.share_msg) + main.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("market://details?id=" + main.getPackageName(), started(R.id.menu_go_rate).getDataString());

        // With no store app to answer market://, rating falls back to the store's web page.
        String web = "http://play.google.com/store/apps/details?id=" + main.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(main.getApplication()).checkActivities(true);
        assertEquals(web, started(R.id.menu_go_rate).getDataString());
    }

    @Test
    public void backClosesDrawerThenPopsThenAsksToExit() {
        // Back with the drawer open only closes the drawer; Home stays shown.
        drawer.openDrawer(8388611, false);
        main.onBackPressed();
        settle();
        assertTrue(shownFragment(main) instanceof HomeFragment);

        select(R.id.menu_go_category, CategoryFragment.class);
        // Back from a drawer screen returns to Home and restores the "Home" title.
        main.onBackPressed();
        waitFor(() -> shownFragment(main) instanceof HomeFragment);
        assertEquals("Home", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());

        main.findViewById(R.id.btn_most_video).performClick();
        waitFor(() -> shownFragment(main) instanceof MostViewedFragment);
        main.onBackPressed();
        waitFor(() -> shownFragment(main) instanceof HomeFragment);
        // The back stack is emptied so that the next back press reaches the exit question rather
        // than popping a screen.
        while (main.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            main.onBackPressed();
        }

        // On an empty back stack, back opens a dialog. Its negative button keeps the activity, and
        // its positive button finishes it.
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
