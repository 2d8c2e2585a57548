/*
 * Lets a vertical drag that starts inside this LinearLayout be taken over from its children once
 * it passes the touch slop, then forwards each later move to a nested-scrolling parent as a
 * pre-scroll. onInterceptTouchEvent records the start point, checks whether it lies inside the
 * view's on-screen bounds and sets isIntercepted. onTouchEvent reads that flag to decide whether
 * to handle events itself or fall back to LinearLayout. Both work in raw screen coordinates
 * rounded to the nearest pixel, and both clear the shared flags and stop the nested scroll on
 * ACTION_UP or ACTION_CANCEL.
 */
package com.evmebex.android.reyard.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class ScrollingChild extends LinearLayout implements NestedScrollingChild {
    public static final String TAG = ScrollingChild.class.getSimpleName();
    /**
     * Output buffers reused for dispatchNestedPreScroll; their contents are never read here.
     */
    private final int[] mScrollOffset = new int[2];
    private final int[] mScrollConsumed = new int[2];
    /**
     * Y of the previous event, so each move dispatches only the distance travelled since the last
     * one.
     */
    private int mLastTouchY;
    /**
     * Set on ACTION_DOWN when the touch lands inside the view's bounds, and read by the slop
     * check.
     */
    boolean isInRect = false;
    boolean isIntercepted = false;
    private final NestedScrollingChildHelper mChildHelper;
    /**
     * Y at ACTION_DOWN; the slop test measures total travel from this point, not per-move travel.
     */
    private int mInitialTouchY;
    private int mTouchSlop;

    public ScrollingChild(Context context) {
        this(context, null);
    }

    public ScrollingChild(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollingChild(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mChildHelper = new NestedScrollingChildHelper(this);
        // Enabled from the start, so startNestedScroll can look for a cooperating parent without
        // any setup by callers.
        this.mChildHelper.setNestedScrollingEnabled(true);
        ViewConfiguration vc = ViewConfiguration.get(context);
        this.mTouchSlop = vc.getScaledTouchSlop();
    }

    /**
     * These NestedScrollingChild methods pass straight to mChildHelper, which tracks the current
     * nested-scrolling parent between startNestedScroll and stopNestedScroll.
     */
    public void setNestedScrollingEnabled(boolean enabled) {
        this.mChildHelper.setNestedScrollingEnabled(enabled);
    }

    public boolean isNestedScrollingEnabled() {
        return this.mChildHelper.isNestedScrollingEnabled();
    }

    public boolean startNestedScroll(int axes) {
        return this.mChildHelper.startNestedScroll(axes);
    }

    public void stopNestedScroll() {
        this.mChildHelper.stopNestedScroll();
    }

    public boolean hasNestedScrollingParent() {
        return this.mChildHelper.hasNestedScrollingParent();
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The bounds are built from the view's on-screen position (translation included)
                // and measured size, so they match the raw screen coordinates of the touch.
                int[] location = new int[2];
                getLocationOnScreen(location);
                int left = location[0];
                int right = left + getMeasuredWidth();
                int top = location[1];
                int bottom = top + getMeasuredHeight();
                Rect r = new Rect(left, top, right, bottom);
                this.mInitialTouchY = this.mLastTouchY = (int) (ev.getRawY() + 0.5F);
                isInRect = r.contains((int) (ev.getRawX() + 0.5f), mLastTouchY);
                // A nested scroll is started on every down, whether or not the drag is later taken
                // over, and is stopped again on up or cancel.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isInRect = false;
                isIntercepted = false;
                stopNestedScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) (ev.getRawY() + 0.5F);
                // With a slop of 8, a down at 300 followed by a move to 309 gives dy 9, which
                // exceeds 8 and sets isIntercepted; a move to 305 does not.
                int dy = y - this.mInitialTouchY;
                this.mLastTouchY = y;
                // The drag is taken over only past the touch slop and only if the touch began
                // inside the bounds; once set it stays true until ACTION_UP or ACTION_CANCEL.
                if (Math.abs(dy) > mTouchSlop && isInRect) {
                    isIntercepted = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture away from the children, so it arrives in
        // onTouchEvent instead.
        return isIntercepted;
    }

    public boolean onTouchEvent(MotionEvent e) {
        if (isIntercepted) {
            int y;
            int dy;
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Reached only if isIntercepted is already true at the down, in which case the
                    // start point is reset here.
                    this.mLastTouchY = (int) (e.getRawY() + 0.5F);
                    this.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.stopNestedScroll();
                    isInRect = false;
                    isIntercepted = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    y = (int) (e.getRawY() + 0.5F);
                    // Last minus current, so an upward finger movement yields a positive dy:
                    // moving from 500 to 480 sends dy 20 to the parent.
                    dy = this.mLastTouchY - y;
                    mLastTouchY = y;
                    // The return value and consumed amounts are ignored, and this view does not
                    // scroll itself, so any distance the parent leaves is dropped.
                    this.dispatchNestedPreScroll(0, dy, this.mScrollConsumed, this.mScrollOffset);
                    break;
                default:
                    break;
            }
            // Consumes every event while intercepting, so the whole drag keeps coming here.
            return true;
        }
        return super.onTouchEvent(e);
    }

}
