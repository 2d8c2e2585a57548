package com.evmebex.android.widget.PullAndRefresh;

/**
 * Content of a PullToRefreshLayout that says when it may be pulled: down at its top edge, up at
 * its bottom edge.
 */
public interface Pullable {

    boolean canPullDown();

    boolean canPullUp();
}
