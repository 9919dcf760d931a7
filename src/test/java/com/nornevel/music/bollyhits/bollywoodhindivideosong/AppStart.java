/*
 * Prints to standard out the toolbar title, followed by the text of every visible, non-empty
 * TextView under frame_container in depth-first layout order.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong;

import static com.nornevel.music.bollyhits.bollywoodhindivideosong.TestSupport.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command, not a test: starts the app from its launcher under Robolectric with
 * the stub API server, waits for Home to fill and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        useStubApi();
        ActivityMain main = startApp();
        // Printing starts only once rv_cat_video has items, so the output shows the stub reply
        // rather than an empty Home.
        waitFor(() -> count(main.findViewById(R.id.rv_cat_video)) > 0);
        System.out.println("Toolbar title: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        print(main.findViewById(R.id.frame_container));
    }

    private static void print(View view) {
        // A view that is not VISIBLE skips its whole subtree, whether it is INVISIBLE or GONE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
