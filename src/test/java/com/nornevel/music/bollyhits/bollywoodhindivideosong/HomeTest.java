/*
 * Checks ActivityMain's Home screen as filled from the stub API's home reply, and the ways out of
 * it: category taps, the section buttons and the bottom navigation. The @Before waits until the
 * category row has items, so every test starts with the home reply already applied. The last test
 * holds requests while leaving Home and releases them on another screen, which checks that a late
 * home reply does not keep the category grid from filling.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong;

import static com.nornevel.music.bollyhits.bollywoodhindivideosong.TestSupport.*;
import static org.junit.Assert.*;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.CategoryFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.CategoryTabFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.MostViewedFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.RecentVideosFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.TabFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home and bottom navigation, filled from the stub API server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    ActivityMain main;

    @Before
    public void openHome() {
        useStubApi();
        main = startApp();
        waitFor(() -> count(main.findViewById(R.id.rv_cat_video)) > 0);
    }

    private String title() {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void sectionsFillFromHomeReply() {
        // From the stub's home reply, the slider has 5 pages, the most viewed and latest rows 10
        // videos each, and the category row 4 entries. No video has been opened yet, so the
        // no-recents layout is shown.
        assertEquals(5, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(10, count(main.findViewById(R.id.rv_most_video)));
        assertEquals(10, count(main.findViewById(R.id.rv_latest_video)));
        assertEquals(4, count(main.findViewById(R.id.rv_cat_video)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_no_recent).getVisibility());
    }

    @Test
    public void categoryTapOpensTabsOnThatCategory() {
        tap(main.findViewById(R.id.rv_cat_video), 2);

        // No wait is needed because tap idles the looper, which has already run the fragment
        // change.
        assertTrue(shownFragment(main) instanceof TabFragment);
        assertEquals("Sad Songs", title());
        ViewPager pager = shownFragment(main).getView().findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter().getCount() == 4);
        // The pager opens on the tapped category's index, 2 of the four tabs.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        main.findViewById(R.id.btn_latest_video).performClick();
        waitFor(() -> shownFragment(main) instanceof CategoryTabFragment);
        // The Latest button also checks the drawer menu's third item.
        assertTrue(((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().getItem(2).isChecked());
        main.onBackPressed();

        main.findViewById(R.id.btn_most_video).performClick();
        waitFor(() -> shownFragment(main) instanceof MostViewedFragment);
        // This screen is titled "Most Viewed" when reached by its button, but "Popular" when
        // reached by the bottom navigation below, although both show MostViewedFragment.
        assertEquals("Most Viewed", title());
        main.onBackPressed();

        main.findViewById(R.id.btn_recent_video).performClick();
        waitFor(() -> shownFragment(main) instanceof RecentVideosFragment);
        main.onBackPressed();

        main.findViewById(R.id.btn_cat_video).performClick();
        waitFor(() -> shownFragment(main) instanceof CategoryFragment);
    }

    @Test
    public void bottomNavigationSwitchesScreenAndTitle() {
        main.findViewById(R.id.navigation_popular).performClick();
        waitFor(() -> shownFragment(main) instanceof MostViewedFragment);
        assertEquals("Popular", title());

        main.findViewById(R.id.navigation_latest).performClick();
        waitFor(() -> shownFragment(main) instanceof CategoryTabFragment);
        assertEquals("Latest", title());
    }

    @Test
    public void homeLeftBeforeItsReplyLetsTheNextScreenFill() {
        main.findViewById(R.id.navigation_popular).performClick();
        waitFor(() -> shownFragment(main) instanceof MostViewedFragment);
        List<Runnable> held = holdRequests();
        // Back to Home issues a new home request, which is held, and the grid's request is held
        // after it.
        main.onBackPressed();
        main.findViewById(R.id.btn_cat_video).performClick();
        waitFor(() -> shownFragment(main) instanceof CategoryFragment);
        // answer releases both, and the grid must still show all 4 categories.
        answer(held);

        assertEquals(4, count(shownFragment(main).getView().findViewById(R.id.rv_video)));
    }
}
