/*
 * Shapes pages while the pager scrolls. A page-change listener finds the two pages around the
 * scroll point by tag and scales or fades each one by its distance from the front. Pages that
 * carry no such tag are skipped. The enable flags are never cleared once set.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose side pages are drawn smaller and/or fainter than the current one once
 * enableScale / enableAlpha are called. Pages are found by their tag,
 * ENCHANTED_VIEWPAGER_POSITION followed by their position.
 */
public class EnchantedViewPager extends ViewPager {

    public static final String ENCHANTED_VIEWPAGER_POSITION = "ENCHANTED_VIEWPAGER_POSITION";
    /**
     * Side pages end at 90% size and 50% opacity.
     */
    private static final float SMALL_SCALE = 0.9f, SMALL_ALPHA = 0.5f;

    private boolean useScale, useAlpha;

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                shape(findViewWithTag(ENCHANTED_VIEWPAGER_POSITION + position), offset);
                // position is the page left of the scroll point and offset how far it has moved
                // away, so the next page is 1 - offset from the front; at offset 0.3 they get 0.3
                // and 0.7.
                shape(findViewWithTag(ENCHANTED_VIEWPAGER_POSITION + (position + 1)), 1 - offset);
            }
        });
    }

    public void enableScale() {
        useScale = true;
    }

    public void enableAlpha() {
        useAlpha = true;
    }

    /** away is 0 for the page in front and 1 for a page one whole step aside. */
    private void shape(View page, float away) {
        if (page == null) {
            return;
        }
        if (useScale) {
            // Linear between full size and SMALL_SCALE: away 0.5 gives 1 - 0.1 * 0.5 = 0.95, and
            // alpha at 0.5 is 0.75.
            float scale = 1 - (1 - SMALL_SCALE) * away;
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
        if (useAlpha) {
            page.setAlpha(1 - (1 - SMALL_ALPHA) * away);
        }
    }
}
