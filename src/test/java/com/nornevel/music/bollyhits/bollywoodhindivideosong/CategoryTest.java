/*
 * Drives the category screens end to end against the stub API: the category grid, the tab pager it
 * opens, each tab page's paged list, and what happens when the user leaves before replies arrive.
 * Each test first routes requests to the stub with useStubApi and launches the app with startApp.
 * waitFor then pumps the main looper while fetches run on their own threads. Tests that call
 * holdRequests navigate away first and release the requests with answer afterwards, so the replies
 * reach screens that are already gone.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong;

import static com.nornevel.music.bollyhits.bollywoodhindivideosong.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.CategoryFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.HomeFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.LatestVideoFragment2;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.TabFragment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Categories grid and category tabs with their paged lists. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Test
    public void gridTapOpensTabsWhosePagesPageThroughTheCategory() {
        useStubApi();
        ActivityMain main = startApp();
        main.findViewById(R.id.btn_cat_video).performClick();
        // The view is awaited as well as the fragment, because a fragment can be shown before its
        // view exists, and the grid lookup below would then fail.
        waitFor(() -> shownFragment(main) instanceof CategoryFragment && shownFragment(main).getView() != null);
        RecyclerView grid = shownFragment(main).getView().findViewById(R.id.rv_video);
        // The stub's category reply has four entries, and the grid lays them out three to a row.
        waitFor(() -> count(grid) == 4);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Tapping the cell at position 1 opens the pager on that same index, so tab 1 of the four
        // is current.
        tap(grid, 1);
        waitFor(() -> shownFragment(main) instanceof TabFragment);
        ViewPager pager = shownFragment(main).getView().findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter().getCount() == 4);
        assertEquals(1, pager.getCurrentItem());

        // Turning to tab 0 sets the toolbar title to that category's name, and that tab's page is
        // the one with category id "1".
        pager.setCurrentItem(0);
        assertEquals("Romantic Hits", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = pageList(main, LatestVideoFragment2.class, "1");
        // The first page of the category holds 10 videos. Scrolling to the bottom loads the rest,
        // 13 in all. A further scroll with nothing left shows the no_more_video toast instead of
        // loading.
        waitFor(() -> count(list) == 10);
        list.scrollBy(0, 100000);
        waitFor(() -> count(list) == 13);
        list.scrollBy(0, 100000);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_more_video), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsAndGridLeftBeforeAnEmptyReplyLetTheAppGoOn() throws IOException {
        useStubApi();
        ActivityMain main = startApp();
        waitFor(() -> count(main.findViewById(R.id.rv_cat_video)) == 4);
        // Requests made from here on wait in held, so neither the tabs' nor the grid's reply
        // arrives while those screens are shown.
        List<Runnable> held = holdRequests();
        tap(main.findViewById(R.id.rv_cat_video), 0);
        waitFor(() -> shownFragment(main) instanceof TabFragment);
        // The test backs out of the tabs, opens the grid from the drawer and backs out again, so
        // both screens are gone before any reply comes.
        main.onBackPressed();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.menu_go_category, 0);
        waitFor(() -> shownFragment(main) instanceof CategoryFragment);
        main.onBackPressed();
        // An empty body is sent with no content at all, so every held request gets an empty reply.
        HttpServer server = useFixedReply("");
        answer(held);
        // answer runs the requests on this thread and then idles the looper, so the server is only
        // stopped after every reply has been delivered.
        server.stop(0);

        // The late empty replies must leave the app on Home.
        assertTrue(shownFragment(main) instanceof HomeFragment);
    }

    @Test
    public void unansweredCategoryPagesShowEmptyLists() {
        useStubApi();
        ActivityMain main = startApp();
        waitFor(() -> count(main.findViewById(R.id.rv_cat_video)) == 4);
        // The grid has already filled, so only the tab pager's request is held by the tap.
        List<Runnable> held = holdRequests();
        tap(main.findViewById(R.id.rv_cat_video), 0);
        answer(held);
        // Answering the pager's request creates the four pages, and each page's own request is
        // held in turn.
        waitFor(() -> held.size() == 4);
        // Moving the HTTPS proxy port away from the stub means the four page requests sent next
        // get no answer from it. Each page must still end up with an adapter and no items.
        System.setProperty("https.proxyPort", "9");
        answer(held);

        assertNotNull(pageList(main, LatestVideoFragment2.class, "1").getAdapter());
        assertEquals(0, count(pageList(main, LatestVideoFragment2.class, "1")));
    }

    @Test
    public void aCategoryPageTurnedAwayFromWhilePagingLetsTheAppGoOn() {
        useStubApi();
        ActivityMain main = startApp();
        waitFor(() -> count(main.findViewById(R.id.rv_cat_video)) == 4);
        tap(main.findViewById(R.id.rv_cat_video), 0);
        waitFor(() -> shownFragment(main) instanceof TabFragment);
        ViewPager pager = shownFragment(main).getView().findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter().getCount() == 4);
        // Category "1" must show its first page of 10 before the scroll, so that the scroll asks
        // for the next page.
        waitFor(() -> count(pageList(main, LatestVideoFragment2.class, "1")) == 10);
        pageList(main, LatestVideoFragment2.class, "1").scrollBy(0, 100000);
        // The activity is recreated before the delayed next-page load runs, so that load runs
        // after its page has been torn down.
        ActivityMain turned = rotate();
        // The next page is due 1.2 s after the scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertFalse(turned.isFinishing());
    }
}
