/*
 * Callbacks a refresh layout sends to its header as a refresh starts, is pulled, released, runs
 * and completes.
 */
package com.evmebex.android.widget.material;

public interface MaterialHeadListener {
    void onComlete(MaterialRefreshLayout materialRefreshLayout);

    void onBegin(MaterialRefreshLayout materialRefreshLayout);

    void onPull(MaterialRefreshLayout materialRefreshLayout, float fraction);

    void onRelease(MaterialRefreshLayout materialRefreshLayout, float fraction);

    void onRefreshing(MaterialRefreshLayout materialRefreshLayout);
}
