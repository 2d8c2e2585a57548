package com.evmebex.android.widget.obserscrollview;

import android.widget.ScrollView;

/**
 * Told each time a watched ScrollView scrolls, with the new and old scroll positions.
 */
public interface ScrollViewListener {

    void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
}
