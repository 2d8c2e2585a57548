package com.evmebex.android.widget.material;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Layout whose content can be pulled down at its top to refresh. Pulled past the header's height
 * and let go, it keeps the header shown and calls the listener's onRefresh; finishRefresh puts
 * the content back and calls onfinish. With setLygStyle(true) a LygHeaderView follows the pull.
 */
public class MaterialRefreshLayout extends FrameLayout {

    /** The content moves half as far as the finger. */
    private static final float DRAG_RATE = 0.5f;

    private MaterialRefreshListener mRefreshListener;
    private MaterialHeadListener mHeader;
    private final float mHeadHeight;
    private final int mTouchSlop;
    private float mDownY;
    private float mPull;
    private boolean isRefreshing;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHeadHeight = 70 * getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        mRefreshListener = listener;
    }

    /** true: a LygHeaderView shows the pull at the top; false: no header. */
    public void setLygStyle(boolean isLygStyle) {
        if (mHeader instanceof View) {
            removeView((View) mHeader);
            mHeader = null;
        }
        if (isLygStyle) {
            LygHeaderView header = new LygHeaderView(getContext());
            header.setHeaderHeight(mHeadHeight);
            addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mHeadHeight));
            mHeader = header;
            mHeader.onComlete(this);
        }
    }

    /** Ends a refresh: the content goes back up and the listener's onfinish runs. */
    public void finishRefresh() {
        isRefreshing = false;
        moveContent(0);
        if (mHeader != null) {
            mHeader.onComlete(this);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onfinish();
        }
    }

    private void moveContent(float y) {
        mPull = y;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader) {
                child.setTranslationY(y);
            }
        }
    }

    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canChildScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && canScrollUp(child)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isRefreshing) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mDownY > mTouchSlop && !canChildScrollUp()) {
                    if (mHeader != null) {
                        ((View) mHeader).bringToFront();
                        mHeader.onBegin(this);
                    }
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isRefreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float pull = Math.max(0, Math.min((ev.getY() - mDownY) * DRAG_RATE, mHeadHeight * 2));
                moveContent(pull);
                if (mHeader != null) {
                    mHeader.onPull(this, pull / mHeadHeight);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mHeader != null) {
                    mHeader.onRelease(this, mPull / mHeadHeight);
                }
                if (mPull >= mHeadHeight) {
                    isRefreshing = true;
                    moveContent(mHeadHeight);
                    if (mHeader != null) {
                        mHeader.onRefreshing(this);
                    }
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh(this);
                    }
                } else {
                    moveContent(0);
                    if (mHeader != null) {
                        mHeader.onComlete(this);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
