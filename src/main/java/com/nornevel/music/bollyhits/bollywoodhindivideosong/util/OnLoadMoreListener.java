/*
 * One-method callback; the implementer decides what to load and how.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.util;

/**
 * Called by VideoListAdapter when its list is scrolled to the end.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
