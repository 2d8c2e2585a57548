package com.evmebex.android.widget.PullAndRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmebex.android.R;

/**
 * Layout around one scrolling view (its content) with a header above it and a footer below it.
 * Pulling the content down at its top past the header's height and letting go starts a refresh;
 * pulling it up at its end the same way starts a load. The listener is told, and the header or
 * footer stays out until refreshFinishSuccess or loadmoreFinishSuccess is called.
 */
public class PullToRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public static final int INIT = 0;
    public static final int RELEASE_TO_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int RELEASE_TO_LOAD = 3;
    public static final int LOADING = 4;

    /** The finger moves the content this many times farther than the content moves. */
    private static final float RADIO = 2f;

    private int state = INIT;
    private OnRefreshListener mListener;
    private float pullDownY = 0;
    private float pullUpY = 0;
    private float lastY;
    private final int refreshDist;
    private final int loadmoreDist;
    /** Off for a layout whose owner switched the pull off. */
    protected boolean pullDownEnabled = true;
    protected boolean pullUpEnabled = true;

    private final LinearLayout headView;
    private final TextView headText;
    private final ProgressBar headProgress;
    private final LinearLayout footView;
    private final TextView footText;
    private final ProgressBar footProgress;

    private String pullText;
    private String releaseText;
    private String refreshingText;
    private String upText;
    private String upReleaseText;
    private String upRefreshingText;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        refreshDist = (int) (60 * density);
        loadmoreDist = refreshDist;
        pullText = upText = context.getString(R.string.a_0348);
        releaseText = upReleaseText = context.getString(R.string.a_0349);
        refreshingText = upRefreshingText = context.getString(R.string.a_0350);

        headView = newBar(context);
        headProgress = (ProgressBar) headView.getChildAt(0);
        headText = (TextView) headView.getChildAt(1);
        footView = newBar(context);
        footProgress = (ProgressBar) footView.getChildAt(0);
        footText = (TextView) footView.getChildAt(1);
        addView(headView);
        addView(footView);
        updateBars();
    }

    private LinearLayout newBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, refreshDist));
        ProgressBar progress = new ProgressBar(context);
        int size = refreshDist / 2;
        bar.addView(progress, new LinearLayout.LayoutParams(size, size));
        bar.addView(new TextView(context));
        return bar;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setPullText(String text) {
        pullText = text;
        updateBars();
    }

    public void setReleaseText(String text) {
        releaseText = text;
        updateBars();
    }

    public void setRefreshingText(String text) {
        refreshingText = text;
        updateBars();
    }

    public void setUpText(String text) {
        upText = text;
        updateBars();
    }

    public void setUpReleaseText(String text) {
        upReleaseText = text;
        updateBars();
    }

    public void setUpRefreshingText(String text) {
        upRefreshingText = text;
        updateBars();
    }

    public int getState() {
        return state;
    }

    /** Shows the header and refreshes as if the user had pulled. */
    public void autoRefresh() {
        pullDownY = refreshDist;
        pullUpY = 0;
        changeState(REFRESHING);
        notifyRefresh();
    }

    /** Ends a refresh: the header goes away. */
    public void refreshFinishSuccess() {
        if (state == REFRESHING || state == RELEASE_TO_REFRESH) {
            pullDownY = 0;
            changeState(INIT);
        }
    }

    /** Ends a load: the footer goes away. */
    public void loadmoreFinishSuccess() {
        if (state == LOADING || state == RELEASE_TO_LOAD) {
            pullUpY = 0;
            changeState(INIT);
        }
    }

    /** Stops telling the listener anything; for an owner that is going away. */
    public void destroy() {
        mListener = null;
    }

    protected void notifyRefresh() {
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    protected void notifyLoadMore() {
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    private void changeState(int to) {
        state = to;
        updateBars();
        requestLayout();
    }

    private void updateBars() {
        headProgress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
        headText.setText(state == REFRESHING ? refreshingText : state == RELEASE_TO_REFRESH ? releaseText : pullText);
        footProgress.setVisibility(state == LOADING ? VISIBLE : GONE);
        footText.setText(state == LOADING ? upRefreshingText : state == RELEASE_TO_LOAD ? upReleaseText : upText);
    }

    /** The child added from the layout: the view that scrolls. */
    protected View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headView && child != footView) {
                return child;
            }
        }
        return null;
    }

    private boolean contentCanPullDown() {
        View content = getContentView();
        if (!pullDownEnabled || content == null) {
            return false;
        }
        return content instanceof Pullable ? ((Pullable) content).canPullDown() : !content.canScrollVertically(-1);
    }

    private boolean contentCanPullUp() {
        View content = getContentView();
        if (!pullUpEnabled || content == null) {
            return false;
        }
        return content instanceof Pullable ? ((Pullable) content).canPullUp() : !content.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = (ev.getY() - lastY) / RADIO;
                lastY = ev.getY();
                boolean pulling = false;
                if (state != LOADING && (pullDownY > 0 || (dy > 0 && pullUpY == 0 && contentCanPullDown()))) {
                    pullDownY = Math.max(0, pullDownY + dy);
                    pulling = true;
                    if (state != REFRESHING) {
                        changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
                    }
                } else if (state != REFRESHING && (pullUpY < 0 || (dy < 0 && pullDownY == 0 && contentCanPullUp()))) {
                    pullUpY = Math.min(0, pullUpY + dy);
                    pulling = true;
                    if (state != LOADING) {
                        changeState(-pullUpY >= loadmoreDist ? RELEASE_TO_LOAD : INIT);
                    }
                }
                if (pulling) {
                    requestLayout();
                    // The content must not scroll or take a click from this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE_TO_REFRESH) {
                    pullDownY = refreshDist;
                    changeState(REFRESHING);
                    notifyRefresh();
                } else if (state == RELEASE_TO_LOAD) {
                    pullUpY = -loadmoreDist;
                    changeState(LOADING);
                    notifyLoadMore();
                } else {
                    // A short pull springs back; a running refresh or load keeps its bar out.
                    if (state != REFRESHING) {
                        pullDownY = 0;
                    }
                    if (state != LOADING) {
                        pullUpY = 0;
                    }
                    requestLayout();
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headView || child == footView) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(refreshDist, MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = (int) (pullDownY + pullUpY);
        int width = r - l;
        int height = b - t;
        headView.layout(0, offset - refreshDist, width, offset);
        View content = getContentView();
        if (content != null) {
            content.layout(0, offset, width, offset + height);
        }
        footView.layout(0, offset + height, width, offset + height + loadmoreDist);
    }
}
