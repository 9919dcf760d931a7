/*
 * Converts the dimension to pixels once and applies it to all four sides of every item.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same space, a dimension resource, on every side of each item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int offset;

    public SpacingItemDecoration(Context context, int offsetDimenRes) {
        offset = context.getResources().getDimensionPixelSize(offsetDimenRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own offset, so the gap between two items is twice the
        // offset while the outer edges get it once.
        outRect.set(offset, offset, offset, offset);
    }
}
