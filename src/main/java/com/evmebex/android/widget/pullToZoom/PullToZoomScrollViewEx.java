package com.evmebex.android.widget.pullToZoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evmebex.android.widget.obserscrollview.ObservableScrollView;

/**
 * Scrolling page with a picture header: a zoom view (the picture) under a header view, then the
 * content. Pulled down while at its top, the header grows and the picture with it; let go, it
 * goes back to its size. With parallax the header scrolls away at half speed.
 */
public class PullToZoomScrollViewEx extends ObservableScrollView {

    /** The header grows by half the finger's travel. */
    private static final float FRICTION = 0.5f;

    private final LinearLayout mRootContainer;
    private final FrameLayout mHeaderContainer;
    private View mZoomView;
    private View mHeaderView;
    private View mContentView;
    private int mHeaderHeight;
    private boolean isZoomEnabled = true;
    private boolean isParallax = true;
    private boolean isHideHeader = false;
    private boolean isZooming;
    private float mLastY;
    private float mZoomStartY;

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRootContainer = new LinearLayout(context);
        mRootContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mRootContainer.addView(mHeaderContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mRootContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setFillViewport(true);
    }

    public void setZoomView(View zoomView) {
        if (mZoomView != null) {
            mHeaderContainer.removeView(mZoomView);
        }
        mZoomView = zoomView;
        mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setHeaderView(View headerView) {
        if (mHeaderView != null) {
            mHeaderContainer.removeView(mHeaderView);
        }
        mHeaderView = headerView;
        mHeaderContainer.addView(headerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollContentView(View contentView) {
        if (mContentView != null) {
            mRootContainer.removeView(mContentView);
        }
        mContentView = contentView;
        mRootContainer.addView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Size in pixels of the header at rest. */
    public void setHeaderViewSize(int width, int height) {
        mHeaderHeight = height;
        ViewGroup.LayoutParams params = mHeaderContainer.getLayoutParams();
        params.width = width;
        params.height = height;
        mHeaderContainer.setLayoutParams(params);
    }

    public void setZoomEnabled(boolean isZoomEnabled) {
        this.isZoomEnabled = isZoomEnabled;
    }

    public void setParallax(boolean isParallax) {
        this.isParallax = isParallax;
    }

    public void setHideHeader(boolean isHideHeader) {
        this.isHideHeader = isHideHeader;
        mHeaderContainer.setVisibility(isHideHeader ? GONE : VISIBLE);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (isParallax && !isHideHeader) {
            mHeaderContainer.setTranslationY(y / 2f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isZoomEnabled && !isHideHeader && mHeaderHeight > 0) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!isZooming && getScrollY() == 0 && ev.getY() > mLastY) {
                        isZooming = true;
                        mZoomStartY = ev.getY();
                    }
                    mLastY = ev.getY();
                    if (isZooming) {
                        int grow = (int) ((ev.getY() - mZoomStartY) * FRICTION);
                        if (grow <= 0) {
                            isZooming = false;
                            setHeaderHeight(mHeaderHeight);
                        } else {
                            setHeaderHeight(mHeaderHeight + grow);
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (isZooming) {
                        isZooming = false;
                        setHeaderHeight(mHeaderHeight);
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderContainer.getLayoutParams();
        params.height = height;
        mHeaderContainer.setLayoutParams(params);
    }
}
