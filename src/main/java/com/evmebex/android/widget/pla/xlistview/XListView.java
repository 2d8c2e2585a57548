package com.evmebex.android.widget.pla.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evmebex.android.widget.pla.lib.internal.PLA_AbsListView;

/**
 * Column list of the picture pickers. Pulling to refresh or to load more is not offered: the
 * pickers show every picture at once and switch both off.
 */
public class XListView extends PLA_AbsListView {

    /**
     * Scroll listener that would also hear of the pull header and footer moving; with both off,
     * onXScrolling is not called.
     */
    public interface OnXScrollListener extends PLA_AbsListView.OnScrollListener {
        void onXScrolling(View view);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Pull-up loading is not offered; the pickers pass false. */
    public void setPullLoadEnable(boolean enable) {
    }

    /** Pull-down refreshing is not offered; the pickers pass false. */
    public void setPullRefreshEnable(boolean enable) {
    }
}
