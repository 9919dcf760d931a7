/*
 * Follows one video from a Home row through the details screen, the recent-videos database and the
 * player screen. It also checks how the details screen handles a repeated id and an unknown one.
 * Robolectric records the activity starts the app makes rather than performing them. Each step
 * therefore takes the recorded Intent and builds the next activity from it, so the extras arrive
 * as the app wrote them.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong;

import static com.nornevel.music.bollyhits.bollywoodhindivideosong.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.halilibo.bettervideoplayer.BetterVideoPlayer;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.database.RecentVideoDbHelper;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.RecentVideosFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.AppSettings;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Details, recents and playback, from a Home row. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    @Test
    public void rowOpensDetailsWhichRecordsRecentAndPlays() {
        useStubApi();
        AppSettings.adsEnabled = "false";
        ActivityMain main = startApp();
        RecyclerView most = main.findViewById(R.id.rv_most_video);
        // findViewByPosition returns null until the row has been laid out, so the click waits for
        // that.
        waitFor(() -> most.getLayoutManager().findViewByPosition(0) != null);
        most.getLayoutManager().findViewByPosition(0).findViewById(R.id.rootLayout).performClick();

        Intent opened = shadowOf(main).getNextStartedActivity();
        ActivityVideoDetails details = Robolectric.buildActivity(ActivityVideoDetails.class, opened).setup().get();
        TextView title = details.findViewById(R.id.text);
        // The title is filled in after the details fetch. Opening the details screen also writes
        // the video to the recent-videos database, where it is read back below.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("Pyaar Ka Mausam", title.getText().toString());
        assertEquals("Pyaar Ka Mausam", new RecentVideoDbHelper(details).getRecentVideos().get(0).getTitle());

        details.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(details).getNextStartedActivity();
        // The play button passes the video's media URL in the extra named "id".
        assertEquals("https://videoapi.example/media/3.mp4", play.getStringExtra("id"));
        ActivityServerVideo server = Robolectric.buildActivity(ActivityServerVideo.class, play).setup().get();
        BetterVideoPlayer player = server.findViewById(R.id.bvp);
        assertEquals("Pyaar Ka Mausam", player.getToolbar().getTitle().toString());
        // About a second after the player opens, the fullscreen flag is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(0, player.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        // The bars are shown again by hand, and a touch in the player's centre then restarts the
        // hide timer. Two seconds later the bars are still showing; after two more, the fullscreen
        // flag is back.
        player.setSystemUiVisibility(0);
        player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, player.getWidth() / 2f, player.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, player.getSystemUiVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(0, player.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Every ImageButton in the player's toolbar is clicked, and the player activity must then
        // be finishing.
        for (int i = 0; i < player.getToolbar().getChildCount(); i++) {
            if (player.getToolbar().getChildAt(i) instanceof ImageButton) {
                player.getToolbar().getChildAt(i).performClick();
            }
        }
        assertTrue(server.isFinishing());

        // Back on Home, Recents lists the one video just opened and hides its empty-list text.
        main.findViewById(R.id.btn_recent_video).performClick();
        waitFor(() -> shownFragment(main) instanceof RecentVideosFragment);
        RecyclerView recent = shownFragment(main).getView().findViewById(R.id.rv_video);
        assertEquals(1, count(recent));
        assertEquals(View.GONE, shownFragment(main).getView().findViewById(R.id.text_no).getVisibility());
    }

    @Test
    public void aVideoOpenedTwiceIsOneRecentAndAnUnknownIdShowsNoData() {
        useStubApi();
        // AppSettings.videoId chooses the video when the details screen is built without an
        // Intent. The progress bar going GONE marks the end of each load. Opening "5" twice must
        // leave one recent entry. The unknown "999" adds none and ends with the no_data toast.
        for (String id : new String[]{"5", "5", "999"}) {
            AppSettings.videoId = id;
            View progress = Robolectric.buildActivity(ActivityVideoDetails.class).setup().get().findViewById(R.id.progressBar);
            waitFor(() -> progress.getVisibility() == View.GONE);
        }
        assertEquals(1, new RecentVideoDbHelper(RuntimeEnvironment.getApplication()).getRecentVideos().size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
    }
}
