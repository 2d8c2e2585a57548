package com.evmebex.android.widget.material;

/**
 * Told when a MaterialRefreshLayout starts a refresh and when the refresh is finished.
 */
public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onfinish() {
    }
}
