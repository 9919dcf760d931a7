package com.nornevel.music.bollyhits.bollywoodhindivideosong;

import static com.nornevel.music.bollyhits.bollywoodhindivideosong.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.CategoryTabFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.FavoriteVideoFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.LatestVideoFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.MostViewedFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.VideoListFragment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Latest tabs, all videos with paging, most viewed. */
@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {

    ActivityMain main;

    @Before
    public void openApp() {
        useStubApi();
        main = startApp();
    }

    private RecyclerView listOf(Class<?> screen) {
        waitFor(() -> screen.isInstance(shownFragment(main)) && shownFragment(main).getView() != null);
        return shownFragment(main).getView().findViewById(R.id.rv_video);
    }

    /** Opens Latest from the bottom navigation and waits for its four category tabs. */
    private TabLayout openLatestTabs() {
        main.findViewById(R.id.navigation_latest).performClick();
        waitFor(() -> shownFragment(main) instanceof CategoryTabFragment);
        ViewPager pager = shownFragment(main).getView().findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter().getCount() == 4);
        return shownFragment(main).getView().findViewById(R.id.tabs);
    }

    @Test
    public void latestTabsShowEachCategorysVideos() {
        openLatestTabs();

        RecyclerView first = pageList(main, VideoListFragment.class, "1");
        waitFor(() -> count(first) == 10);
    }

    @Test
    public void aDistantTabListsEachOfItsVideosOnce() {
        TabLayout tabs = openLatestTabs();

        tabs.getTabAt(3).select();
        tabs.getTabAt(1).select();
        // Every request is queued before this marker, and each result is posted before it runs.
        AtomicBoolean sent = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> sent.set(true));
        waitFor(sent::get);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(6, count(pageList(main, VideoListFragment.class, "2")));
    }

    @Test
    public void listsLeftBeforeAnEmptyReplyLetTheAppGoOn() throws IOException {
        List<Runnable> held = holdRequests();
        main.findViewById(R.id.navigation_latest).performClick();
        waitFor(() -> shownFragment(main) instanceof CategoryTabFragment);
        main.onBackPressed();
        main.findViewById(R.id.navigation_popular).performClick();
        waitFor(() -> shownFragment(main) instanceof MostViewedFragment);
        main.onBackPressed();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.menu_go_all, 0);
        waitFor(() -> shownFragment(main) instanceof LatestVideoFragment);
        main.onBackPressed();
        HttpServer empty = useFixedReply("");
        answer(held);
        empty.stop(0);

        // A Latest tab's pages stay with the activity, which a turn of the device leaves.
        useStubApi();
        main.findViewById(R.id.navigation_latest).performClick();
        waitFor(() -> shownFragment(main) instanceof CategoryTabFragment);
        answer(held);
        rotate();
        empty = useFixedReply("");
        answer(held);
        empty.stop(0);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allVideosLoadEveryPageThenSayNoMore() {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.menu_go_all, 0);
        RecyclerView list = listOf(LatestVideoFragment.class);
        waitFor(() -> count(list) == 10);

        list.scrollBy(0, 100000);
        waitFor(() -> count(list) == 20);
        list.scrollBy(0, 100000);
        waitFor(() -> count(list) == 25);
        list.scrollBy(0, 100000);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_more_video), ShadowToast.getTextOfLatestToast());
        assertEquals(25, count(list));
    }

    @Test
    public void allVideosPageOnAcrossLeavingAndReturning() {
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.menu_go_all, 0);
        RecyclerView left = listOf(LatestVideoFragment.class);
        waitFor(() -> count(left) == 10);
        left.scrollBy(0, 100000);
        main.onBackPressed();
        // The next page is due 1.2 s after the scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        drawer.getMenu().performIdentifierAction(R.id.menu_go_all, 0);
        RecyclerView list = listOf(LatestVideoFragment.class);
        waitFor(() -> count(list) == 10);
        list.scrollBy(0, 100000);
        waitFor(() -> count(list) == 20);
        drawer.getMenu().performIdentifierAction(R.id.menu_go_favourite, 0);
        waitFor(() -> shownFragment(main) instanceof FavoriteVideoFragment);
        main.onBackPressed();

        RecyclerView again = listOf(LatestVideoFragment.class);
        waitFor(() -> count(again) >= 10);
    }

    @Test
    public void allVideosUnansweredShowAnEmptyList() {
        System.setProperty("https.proxyPort", "9");
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.menu_go_all, 0);
        RecyclerView list = listOf(LatestVideoFragment.class);
        waitFor(() -> list.getAdapter() != null);

        assertEquals(0, count(list));
    }

    @Test
    public void mostViewedListsMostViewedFirst() {
        main.findViewById(R.id.navigation_popular).performClick();
        RecyclerView list = listOf(MostViewedFragment.class);
        waitFor(() -> count(list) == 25 && list.getChildCount() > 0);

        assertEquals("Pyaar Ka Mausam", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.text)).getText().toString());
    }
}
