package com.evmebex.android.widget.obserscrollview;

import android.widget.ScrollView;

/**
 * Told each time a watched ScrollView scrolls, with the new and old scroll positions, and when
 * the scrolling reaches its top or its bottom.
 */
public interface ScrollViewListener {

    void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);

    /** The view has scrolled back to its top. */
    boolean onScrollTop(ScrollView scrollView);

    /** The view has scrolled to its bottom. */
    boolean onScrollBottom(ScrollView scrollView);
}
