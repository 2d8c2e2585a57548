/*
 * Single-method callback that is handed a SwipeMenu to act on.
 */
package com.evmebex.android.widget.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
