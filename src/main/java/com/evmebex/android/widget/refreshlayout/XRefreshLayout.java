package com.evmebex.android.widget.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.evmebex.android.widget.PullAndRefresh.PullToRefreshLayout;

/**
 * Pull-to-refresh layout around a list whose owner switches the pull-down refresh and the
 * pull-up load on and off, and hears of both through its own listener.
 */
public class XRefreshLayout extends PullToRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private OnRefreshListener mRefreshListener;

    public XRefreshLayout(Context context) {
        super(context);
    }

    public XRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /** Switches the pull-down refresh on or off. */
    public void isHeaderRefreshing(boolean enable) {
        pullDownEnabled = enable;
    }

    /** Switches the pull-up load on or off, e.g. off once the last page is in. */
    public void isFooterMoreing(boolean enable) {
        pullUpEnabled = enable;
    }

    /** Ends whichever of refresh and load is running. */
    public void completeRefresh() {
        refreshFinishSuccess();
        loadmoreFinishSuccess();
    }

    @Override
    protected void notifyRefresh() {
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    @Override
    protected void notifyLoadMore() {
        if (mRefreshListener != null) {
            mRefreshListener.onLoadMore();
        }
    }
}
