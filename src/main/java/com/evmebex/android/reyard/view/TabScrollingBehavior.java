/*
 * Drives a collapsing detail header inside a CoordinatorLayout. The attached view group sits
 * directly below a YardDetailHeader, and vertical nested scrolls move that header's translationY
 * between a fully collapsed offset and a small pull-down overshoot. Every translation change goes
 * through setStateAndScrollByTargetY, which picks one of five states. onDependentViewChanged then
 * resizes the background views, fades the header and top bar title, and slides the progress bar
 * according to that state. When a drag or fling ends, a Scroller animation posted to a Handler
 * settles the header, and onLayoutChild must run first because it finds the views and computes
 * every offset used here.
 */
package com.evmebex.android.reyard.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.SysUtils;

import java.lang.ref.WeakReference;

/**
 * Behavior for the view group that follows the header; the header itself is found through
 * layoutDependsOn.
 */
public class TabScrollingBehavior<V extends ViewGroup> extends CoordinatorLayout
        .Behavior<V> {

    /**
     * NORMAL is translationY 0, COLLAPSED lies between 0 and mUltimateY, EXPANDED lies between 0
     * and mUltimateExpandedY, and the two ULTIMATE states mark those exact limits.
     */
    private static final int STATE_COLLAPSED = 0;
    private static final int STATE_NORMAL = 1;
    private static final int STATE_EXPANDED = 2;
    private static final int STATE_COLLAPSED_ULTIMATE = 3;
    private static final int STATE_EXPANDED_ULTIMATE = 4;

    public static final String TAG = TabScrollingBehavior.class.getSimpleName();

    private Scroller scroller;
    private Handler handler;
    private Context context;


    /**
     * Filled by layoutDependsOn and read through getDependentView by every scroll and layout step.
     */
    private WeakReference<YardDetailHeader> mDependentView;
    private TextView mTopBarTitleTV;

    private RelativeLayout mTopBarLayout;
    private FrameLayout mHeaderBgContainer;
    private ImageView headerIV;
    private View mHeaderBgFront;

    private TabLayout mTabLayout;
    private int mTabHeight;
    private int mTopBarHeight;
    private int mStatusBarHeight;
    private int mTopTopicTabContainerHeight;
    private int mHeaderHeight;
    private int mTopTopicHeight;


    private ProgressBar mTopBarPB;
    /**
     * Furthest the header may be pulled down: 40dp converted to pixels, positive.
     */
    private float mUltimateExpandedY;
    private float mNormalY;
    /**
     * Most negative header translation, computed in onLayoutChild.
     */
    private float mUltimateY;
    /**
     * Progress bar X when centred, versus its X with no translation applied.
     */
    private float mTargetProgressX;
    private float mOriginProgressX;
    private float mOriginBarTitleY;
    private int bgImageNormalHeight;
    private float mBarTitleHeight;
    /**
     * Current header state; scroll methods and onDependentViewChanged both branch on it.
     */
    private int mState = STATE_NORMAL;

    /**
     * True while a refresh or showLoading is active; it keeps the progress bar visible and blocks
     * a second refresh.
     */
    private boolean isLoading = false;

    public TabScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scroller = new Scroller(context);
        handler = new Handler();
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, V child, int
            parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int
                                          heightUsed) {
        // Re-measures the child at exactly its current measured height so it ignores the parent's
        // height spec; the return value comes from the default implementation.
        int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(child
                .getMeasuredHeight(), View.MeasureSpec.EXACTLY);
        child.measure(parentWidthMeasureSpec, childHeightMeasureSpec);
        return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed,
                parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, V child, View
            dependency) {
        // Accepts only a YardDetailHeader with this id, and caching it here is how
        // getDependentView gets its view.
        if (dependency != null && dependency.getId() == R.id
                .yard_detail_scrolling_header && dependency instanceof
                YardDetailHeader) {
            mDependentView = new WeakReference<YardDetailHeader>((YardDetailHeader)
                    dependency);
            return true;
        }
        return false;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int
            layoutDirection) {
        // Views are looked up from the whole parent on each layout pass, so they need not be
        // children of the attached view.
        mTopBarTitleTV = parent.findViewById(R.id.yard_detail_top_bar_title_TV);
        mTabLayout = parent.findViewById(R.id.yard_detail_header_tab_layout);
        mTopBarLayout = parent.findViewById(R.id.yard_detail_top_bar_RL);
        mHeaderBgContainer = parent.findViewById(R.id.yard_detail_header_bg_container);
        headerIV = parent.findViewById(R.id.yard_detail_header_bg_IV);
        mHeaderBgFront = parent.findViewById(R.id.yard_detail_header_bg_front_view);
        mTopBarPB = parent.findViewById(R.id.yard_detail_top_bar_PB);

        // Child and header are both placed at the top; their vertical positions afterwards come
        // only from translationY.
        child.layout(0, 0, parent.getWidth(), child.getMeasuredHeight());
        getDependentView().layout(0, 0, parent.getWidth(), getDependentView()
                .getMeasuredHeight());

        mTabHeight = mTabLayout.getMeasuredHeight();
        mTopBarHeight = mTopBarLayout.getMeasuredHeight();
        mTopTopicTabContainerHeight = child.getMeasuredHeight();
        mHeaderHeight = getDependentView().getMeasuredHeight();
        mStatusBarHeight = getStatusBarHeight();


        // Example: tab 48, top bar 56, status bar 24, child 300, header 400 gives 128 - 700 =
        // -572; at that offset the child's bottom sits at 128, just below status bar, top bar and
        // tabs.
        mUltimateY = mTabHeight + mTopBarHeight + mStatusBarHeight - (mTopTopicTabContainerHeight + mHeaderHeight);
        mNormalY = 0;
        mUltimateExpandedY = SysUtils.dip2px(context, 40);

        bgImageNormalHeight = mHeaderBgContainer.getMeasuredHeight();
        // Subtracting the current translation gives the untranslated X, so repeated layouts do not
        // accumulate the offset.
        mOriginProgressX = mTopBarPB.getX() - mTopBarPB.getTranslationX();
        // Integer division centres the bar, e.g. (1080 - 60) / 2 = 510.
        mTargetProgressX = (parent.getMeasuredWidth() - mTopBarPB.getMeasuredWidth()) / 2;

        mOriginBarTitleY = mTopBarTitleTV.getY();
        mBarTitleHeight = mTopBarTitleTV.getMeasuredHeight();
        return true;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, V child,
                                          View dependency) {
        // Keeps the child pinned to the header's bottom edge, whose Y already includes its
        // translation.
        child.setTranslationY(dependency.getMeasuredHeight() + dependency.getY());
        switch (mState) {
            case STATE_COLLAPSED:
                // The background shrinks by how far the header moved up. Example: normal 300,
                // translation -250 gives 50, which is raised to status bar plus top bar, say 80.
                int targetImageHeight = (int) (bgImageNormalHeight + dependency.getTranslationY());
                if (targetImageHeight <= (mTopBarHeight + mStatusBarHeight)) {
                    targetImageHeight = mTopBarHeight + mStatusBarHeight;
                }
                mHeaderBgContainer.layout(0, 0, parent.getWidth(), targetImageHeight);
                headerIV.layout(0, 0, parent.getWidth(), targetImageHeight);
                mHeaderBgFront.layout(0, 0, parent.getWidth(), targetImageHeight);

                // The header fades over one top bar height of upward travel, e.g. top bar 56 and
                // translation -28 give alpha 0.5.
                float progress = Math.abs(dependency.getTranslationY()) / (mTopBarHeight);
                dependency.setAlpha(1 - progress);


                // titleProgress runs from 0 to 1 as the header moves from rest to where its bottom
                // meets the top bar. It drives the title fade and slide-in and moves the progress
                // bar from centre back to its origin.
                float titleProgress = Math.abs(dependency.getTranslationY()) / Math.abs((dependency.getMeasuredHeight() - mStatusBarHeight - mTopBarHeight));

                // Caps the ratio once the header has passed the point where its bottom meets the
                // top bar.
                if (titleProgress > 1) {
                    titleProgress = 1;
                }

                mTopBarTitleTV.setAlpha(titleProgress);
                // The title slides down from one title height above its laid-out spot to that
                // spot.
                mTopBarTitleTV.setTranslationY((0 - mBarTitleHeight) * (1 - titleProgress));
                // At 0 the bar sits at the centre; at 1 it returns to its original X.
                mTopBarPB.setTranslationX((mTargetProgressX - mOriginProgressX) * (1 - titleProgress));

                break;
            case STATE_NORMAL:
                // At rest, all three background views return to their normal height.
                mHeaderBgContainer.layout(0, 0, parent.getWidth(), bgImageNormalHeight);
                headerIV.layout(0, 0, parent.getWidth(), bgImageNormalHeight);
                mHeaderBgFront.layout(0, 0, parent.getWidth(), bgImageNormalHeight);

                dependency.setAlpha(1f);
                mTopBarTitleTV.setAlpha(0f);
                mTopBarTitleTV.setTranslationY(-mBarTitleHeight);

                // The bar is hidden only when no refresh is running, so a visible loading bar
                // survives a return to rest.
                if (!isLoading) {
                    mTopBarPB.setAlpha(0f);
                }
                mTopBarPB.setTranslationX(mTargetProgressX - mOriginProgressX);
                break;
            case STATE_COLLAPSED_ULTIMATE:
                // Fully collapsed: the background is exactly status bar plus top bar high and the
                // header is invisible.
                targetImageHeight = (mTopBarHeight + mStatusBarHeight);
                mHeaderBgContainer.layout(0, 0, parent.getWidth(), targetImageHeight);
                headerIV.layout(0, 0, parent.getWidth(), targetImageHeight);
                mHeaderBgFront.layout(0, 0, parent.getWidth(), targetImageHeight);
                dependency.setAlpha(0);

                mTopBarTitleTV.setAlpha(1);
                mTopBarTitleTV.setTranslationY(0);

                if (isLoading) {
                    mTopBarPB.setAlpha(1f);
                } else {
                    mTopBarPB.setAlpha(0f);
                }
                break;
            case STATE_EXPANDED_ULTIMATE:
            case STATE_EXPANDED:
                // Pulling down grows the background by the pull distance.
                mHeaderBgContainer.layout(0, 0, parent.getWidth(), (int) (bgImageNormalHeight + dependency.getTranslationY()));
                headerIV.layout(0, 0, parent.getWidth(), (int) (bgImageNormalHeight + dependency.getTranslationY()));
                mHeaderBgFront.layout(0, 0, parent.getWidth(), (int) (bgImageNormalHeight + dependency.getTranslationY()));
                // Bar alpha ramps over the 40dp pull, e.g. a 20dp pull gives 0.5, unless loading
                // already holds it visible.
                progress = Math.abs(dependency.getTranslationY()) / Math.abs(mUltimateExpandedY);

                if (!isLoading) {
                    mTopBarPB.setAlpha(progress);
                }
                mTopBarPB.setTranslationX(mTargetProgressX - mOriginProgressX);
                break;
        }
        return true;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are accepted.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, V child,
                                       View directTargetChild, View target, int axes) {
        // Stops any settle animation so the user's drag takes over; flingRunnable then sees the
        // Scroller finished and stops reposting.
        scroller.abortAnimation();
        super.onNestedScrollAccepted(coordinatorLayout,
                child, directTargetChild, target, axes);
    }

    // Process the upwards and downward scrolling
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                  V child, View target, int dx, int dy, int[] consumed) {

        // Direction is remembered for onUserStopDragging, which picks the snap target from it.
        if (dy > 0) {
            mIsScrollUp = true;
        } else {
            mIsScrollUp = false;
        }

        // At rest or fully collapsed, a downward scroll goes to the scrolling target first, unless
        // its simple class name equals ScrollingChild.TAG. onNestedScroll then switches state on
        // unconsumed downward scroll, so the next pre-scroll moves the header.
        if (((mState == STATE_NORMAL) && (dy < 0)
                && !(target.getClass().getSimpleName().equals(ScrollingChild.TAG)))
                || ((mState == STATE_COLLAPSED_ULTIMATE) && (dy <
                0) && !(target.getClass().getSimpleName().equals(ScrollingChild
                .TAG)))) {
            return;
        } else {
            // Reports the vertical pixels taken by the header so the target scrolls only the rest.
            consumed[1] = scrollDependentView(dy);
        }
    }

    private int scrollDependentView(int diffHeight) {
        // By default the whole dy is reported consumed, even when the header moves less.
        int consumed = diffHeight;
        if (mState == STATE_EXPANDED) {
            // Pull-down resistance: dy -30 moves the header only 10 px but still consumes all 30.
            diffHeight /= 3;
        }
        // Positive dy means an upward finger move, so the header moves up, that is, more negative.
        float targetY = getDependentView().getTranslationY() - diffHeight;
        if (targetY > mUltimateExpandedY) {
            targetY = mUltimateExpandedY;
        }
        // At the top limit nothing is reported consumed, so the target receives the whole dy and
        // scrolls its own content.
        if (targetY < mUltimateY) {
            targetY = mUltimateY;
            consumed = 0;
        }
        setStateAndScrollByTargetY(targetY);
        return consumed;
    }

    private void setStateAndScrollByTargetY(float targetY) {
        // From COLLAPSED, crossing above rest clamps to rest, so one drag cannot pass from
        // collapsed into pull-down. Example: translation -5 and dy -20 give 15, clamped to 0.
        if (mState == STATE_COLLAPSED && targetY > mNormalY) {
            targetY = mNormalY;
            mState = STATE_NORMAL;
        } else if (targetY > mUltimateY && targetY < mNormalY) {
            mState = STATE_COLLAPSED;
        } else if (targetY < mUltimateExpandedY && targetY > mNormalY) {
            mState = STATE_EXPANDED;
        } else if (targetY == mUltimateY) {
            mState = STATE_COLLAPSED_ULTIMATE;
        } else if (targetY == mUltimateExpandedY) {
            mState = STATE_EXPANDED_ULTIMATE;


            // A refresh fires at the full pull only when none is running, a listener is set, and
            // scrollToNormal is not animating; isLoading is set before the call so it cannot fire
            // again.
            if (!isLoading && mOnRefreshListener != null && !mIsScrolling) {
                isLoading = true;
                mOnRefreshListener.onRefresh();
            }

        } else if (targetY == mNormalY) {
            mState = STATE_NORMAL;
        }
        // onDependentViewChanged reads this translation together with the state just chosen.
        getDependentView().setTranslationY(targetY);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View
            target, int dxConsumed, int dyConsumed, int dxUnconsumed, int
                                       dyUnconsumed) {
        // negative values represent the downward scrolling, vice versa.
        if (mState == STATE_NORMAL && (dyUnconsumed < 0)) {
            // Lets the next pre-scroll pull the header down after the list has reached its top.
            mState = STATE_EXPANDED;
        }
        // Likewise lets a fully collapsed header start expanding once the list has nothing left to
        // scroll down.
        if (mState == STATE_COLLAPSED_ULTIMATE && (dyUnconsumed < 0)) {
            mState = STATE_COLLAPSED;
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child,
                                    View target, float velocityX, float velocityY) {
        // Returning true when a settle starts consumes the fling, so the target does not fling its
        // content as well.
        return onUserStopDragging(velocityY);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, V child,
                                 View target, float velocityX, float velocityY, boolean consumed) {
        // A positive, upward fling collapses the header fully; the fling is always reported
        // consumed.
        if (velocityY > 0) {
            scrollToTop();
        }
        return true;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout,
                                   V child, View target) {

        // A fixed velocity of 800 gives settle durations of 80000/800 = 100 ms from EXPANDED and
        // 240000/800 = 300 ms from COLLAPSED.
        onUserStopDragging(800);
    }

    /**
     * Set only by scrollToNormal and cleared when the settle ends; while true, touches are
     * intercepted and refresh cannot fire.
     */
    private boolean mIsScrolling;
    private boolean mIsScrollUp;

    // User stops dragging. Do the scrolling
    private boolean onUserStopDragging(float velocity) {
        boolean isConsumed = false;
        int scrollDy;
        if (mState == STATE_EXPANDED) {
            // A pull-down always settles back to rest, faster for faster flings, e.g. velocity
            // 2000 gives 40 ms.
            scrollDy = (int) (mNormalY - getDependentView().getTranslationY());
            scroller.startScroll(0, (int) getDependentView().getTranslationY(), 0,
                    scrollDy, (int) (80000f / Math.abs(velocity)));
            handler.post(flingRunnable);
            isConsumed = true;
        } else if (mState == STATE_COLLAPSED) {
            if (mIsScrollUp) {
                // Moving up: with header 400 and status bar plus top bar 80, the threshold is
                // -320. At -100 the header snaps back to rest; at -350 it collapses fully.
                if (getDependentView().getTranslationY() > mStatusBarHeight + mTopBarHeight - getDependentView().getMeasuredHeight()) {
                    scrollDy = (int) (mNormalY - getDependentView().getTranslationY());
                } else {
                    scrollDy = (int) (mUltimateY - getDependentView().getTranslationY());
                }
            } else {
                // Moving down: the threshold is mUltimateY + 320, e.g. -572 + 320 = -252. Below
                // it, such as -400, the header collapses fully; otherwise it returns to rest.
                if (getDependentView().getTranslationY() < mUltimateY - (mStatusBarHeight + mTopBarHeight - getDependentView().getMeasuredHeight())) {
                    scrollDy = (int) (mUltimateY - getDependentView().getTranslationY());
                } else {
                    scrollDy = (int) (mNormalY - getDependentView().getTranslationY());
                }
            }
            scroller.startScroll(0, (int) getDependentView().getTranslationY(), 0,
                    scrollDy, (int) (240000f / Math.abs(velocity)));
            handler.post(flingRunnable);
            isConsumed = true;
        }
        return isConsumed;
    }

    /**
     * Reposts itself until the Scroller finishes, feeding each current Y through
     * setStateAndScrollByTargetY so states and refresh follow the animation.
     */
    private Runnable flingRunnable = new Runnable() {

        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int targetY = scroller.getCurrY();
                setStateAndScrollByTargetY(targetY);
                handler.post(this);
            } else {
                mIsScrolling = false;
            }
        }
    };

    /**
     * Animates to full collapse over 300 ms unless the header is already there.
     */
    public void scrollToTop() {
        if (mState != STATE_COLLAPSED_ULTIMATE) {
            int scrollDy = (int) (mUltimateY - getDependentView().getTranslationY());
            scroller.startScroll(0, (int) getDependentView().getTranslationY(), 0,
                    scrollDy, 300);
            handler.post(flingRunnable);
        }
    }

    public void scrollToNormal() {
        // Acts only from a full pull-down and marks the animation so touches are intercepted while
        // it returns to rest.
        if (mState == STATE_EXPANDED_ULTIMATE) {
            mIsScrolling = true;
            scroller.startScroll(0, (int) getDependentView().getTranslationY(), 0,
                    (int) (mNormalY - getDependentView().getTranslationY()), 300);
            handler.post(flingRunnable);
        }
    }

    /**
     * Returns null before layoutDependsOn has matched a header or after the header is collected.
     */
    private YardDetailHeader getDependentView() {
        return mDependentView.get();
    }

    private int getStatusBarHeight() {
        Resources resources = context.getResources();
        // Looks up the platform status bar height dimension by name.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }


    private OnRefreshListener mOnRefreshListener;

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    /**
     * Collapses the header and shows the bar; setting isLoading keeps onDependentViewChanged from
     * hiding it.
     */
    public void showLoading() {
        if (!isLoading) {
            scrollToTop();
            isLoading = true;
            mTopBarPB.setAlpha(1f);
        }
    }

    /**
     * Returns from a full pull-down and hides the bar; scrollToNormal does nothing in other
     * states.
     */
    public void dismissLoading() {
        if (isLoading) {
            scrollToNormal();
            isLoading = false;
            mTopBarPB.setAlpha(0f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        // Blocks touches to the child while scrollToNormal's animation runs.
        if (mIsScrolling) {
            return true;
        } else {
            return super.onInterceptTouchEvent(parent, child, ev);
        }
    }

    /**
     * Called when the header is pulled to its full limit.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
