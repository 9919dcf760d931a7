/*
 * Exercises the favourite heart on the Most Viewed list and the interstitial that the app places
 * between some row taps and the details screen. The @Before clears NetworkUtils.adIdsLoaded,
 * starts the app and waits until the flag is set again, so the ad ids are in place before any tap
 * is counted. It then opens Most Viewed from the bottom navigation and waits for the first row,
 * which both tests start from.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong;

import static com.nornevel.music.bollyhits.bollywoodhindivideosong.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.FavoriteVideoFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.MostViewedFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.NetworkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Favourites and the interstitial on every Nth tap, on the most viewed list. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesAndAdsTest {

    ActivityMain main;
    RecyclerView list;

    @Before
    public void openMostViewed() {
        useStubApi();
        // The flag is static and would keep an earlier test's value, so it is cleared to make the
        // wait below wait for this launch.
        NetworkUtils.adIdsLoaded = false;
        main = startApp();
        waitFor(() -> NetworkUtils.adIdsLoaded);
        main.findViewById(R.id.navigation_popular).performClick();
        waitFor(() -> shownFragment(main) instanceof MostViewedFragment && shownFragment(main).getView() != null);
        list = shownFragment(main).getView().findViewById(R.id.rv_video);
        waitFor(() -> list.getLayoutManager().findViewByPosition(0) != null);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void heartAddsAndRemovesFavourite() {
        View heart = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.floating_fav);
        // The first click on a row's heart adds the video and toasts favourite_add.
        heart.performClick();
        assertEquals(text(R.string.favourite_add), ShadowToast.getTextOfLatestToast());

        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.menu_go_favourite, 0);
        waitFor(() -> shownFragment(main) instanceof FavoriteVideoFragment && shownFragment(main).getView() != null);
        View favourites = shownFragment(main).getView();
        // Favourites then lists that one video and hides its empty-list text.
        assertEquals(1, count(favourites.findViewById(R.id.rv_video)));
        assertEquals(View.GONE, favourites.findViewById(R.id.text_no).getVisibility());

        RecyclerView favouriteList = favourites.findViewById(R.id.rv_video);
        waitFor(() -> favouriteList.getLayoutManager().findViewByPosition(0) != null);
        // The same heart on the Favourites list removes the video and toasts favourite_remove.
        favouriteList.getLayoutManager().findViewByPosition(0).findViewById(R.id.floating_fav).performClick();
        assertEquals(text(R.string.favourite_remove), ShadowToast.getTextOfLatestToast());

        // Leaving for Popular and coming back builds a new Favourites view, which is checked to
        // differ from the old one. The new view shows the empty-list text.
        main.findViewById(R.id.navigation_popular).performClick();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.menu_go_favourite, 0);
        waitFor(() -> shownFragment(main) instanceof FavoriteVideoFragment && shownFragment(main).getView() != favourites);
        assertEquals(View.VISIBLE, shownFragment(main).getView().findViewById(R.id.text_no).getVisibility());
    }

    @Test
    public void everyThirdTapGoesThroughTheUnfilledInterstitialToTheTappedVideo() {
        View row = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.rootLayout);
        // The first and second taps each start the details screen at once.
        row.performClick();
        row.performClick();
        assertNotNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(shadowOf(main).getNextStartedActivity());

        View second = list.getLayoutManager().findViewByPosition(1);
        // The third tap starts nothing until the looper runs. It then opens the details of the
        // tapped row, the second one, whose title must match that row's text.
        second.findViewById(R.id.rootLayout).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        TextView title = Robolectric.buildActivity(ActivityVideoDetails.class, opened).setup().get().findViewById(R.id.text);
        waitFor(() -> title.getText().length() > 0);
        assertEquals(((TextView) second.findViewById(R.id.text)).getText().toString(), title.getText().toString());

        // After the third tap the count starts over, so the next tap again opens details at once.
        row.performClick();
        assertNotNull(shadowOf(main).getNextStartedActivity());
    }
}
