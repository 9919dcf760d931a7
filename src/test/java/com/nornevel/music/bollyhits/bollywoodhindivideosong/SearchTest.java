/*
 * Runs searches from ActivityMain's toolbar search view and checks the results screen against the
 * stub API or against a fixed reply. search submits the query, checks that the recorded Intent
 * targets ActivitySearchVideo and builds that activity from it. results waits until the list is
 * visible and has an adapter, since the list is filled after the fetch.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong;

import static com.nornevel.music.bollyhits.bollywoodhindivideosong.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search, from the toolbar's search view to the results screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static ActivitySearchVideo search(String query) {
        ActivityMain main = startApp();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery(query, true);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySearchVideo.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(ActivitySearchVideo.class, opened).setup().get();
    }

    private static RecyclerView results(ActivitySearchVideo activity) {
        RecyclerView list = activity.findViewById(R.id.rv_video);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        return list;
    }

    @Test
    public void submittedTextListsMatches() {
        useStubApi();
        ActivitySearchVideo activity = search("pyaar ka");

        // The stub has three videos matching "pyaar ka", so the empty-list text stays hidden.
        assertEquals(3, count(results(activity)));
        assertEquals(View.GONE, activity.findViewById(R.id.text_no).getVisibility());
    }

    @Test
    public void noMatchShowsTextNo() {
        useStubApi();
        ActivitySearchVideo activity = search("zzz");

        // With no match the list has an adapter and no items, and the empty-list text shows.
        assertEquals(0, count(results(activity)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_no).getVisibility());
    }

    @Test
    public void replyMissingAKeyKeepsItemsBeforeIt() throws Exception {
        // video is one JSON object left unclosed, so each use below chooses how it ends.
        String video = "{\"id\":\"1\",\"cat_id\":\"1\",\"category_name\":\"C\",\"video_url\":\"u\",\"video_id\":\"v\","
                + "\"video_title\":\"T\",\"video_duration\":\"1:00\",\"video_description\":\"d\","
                + "\"video_thumbnail_b\":\"i\",\"video_type\":\"server_url\"";
        // The first item is closed after total_views. The second is closed right after video and
        // so lacks that key. The count of 1 shows that the item parsed before the missing key is
        // kept.
        HttpServer server = useFixedReply("{\"HD_VIDEO\":[" + video + ",\"total_views\":\"5\"}," + video + "}]}");
        try {
            assertEquals(1, count(results(search("t"))));
        } finally {
            // The server is stopped even when the assertion fails.
            server.stop(0);
        }
    }
}
