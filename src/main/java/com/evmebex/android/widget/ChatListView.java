package com.evmebex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * Message list with a loading row as its first row (position 0). Pulling the list down while its
 * top is shown opens that row and calls the listener's onRefresh once; onRefreshComplete closes it.
 * setRefreshable(false) stops further loads, e.g. when no older messages are left.
 */
public class ChatListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener mRefreshListener;
    private final LinearLayout mHeaderView;
    private final int mHeaderHeight;
    private boolean isRefreshable = true;
    private boolean isRefreshing = false;
    private float mStartY = -1;

    public ChatListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ChatListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHeaderHeight = (int) (40 * getResources().getDisplayMetrics().density);
        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(context);
        mHeaderView.addView(progress, new LinearLayout.LayoutParams(mHeaderHeight * 2 / 3, mHeaderHeight * 2 / 3));
        showHeader(false);
        addHeaderView(mHeaderView, null, false);
    }

    private void showHeader(boolean show) {
        // The row stays in the list; closed it has no height.
        mHeaderView.setPadding(0, show ? 0 : -mHeaderHeight, 0, 0);
        mHeaderView.getChildAt(0).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setRefreshable(boolean refreshable) {
        isRefreshable = refreshable;
    }

    public void onRefreshComplete() {
        isRefreshing = false;
        showHeader(false);
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mStartY < 0 && isAtTop()) {
                    mStartY = ev.getY();
                }
                if (mStartY >= 0 && isRefreshable && !isRefreshing && ev.getY() - mStartY > mHeaderHeight) {
                    isRefreshing = true;
                    showHeader(true);
                    setSelection(0);
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mStartY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
