package com.evmebex.android.widget.obserscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scrolling, and reaching its top or bottom, to a ScrollViewListener,
 * e.g. to fade a title bar in.
 */
public class ObservableScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener = null;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
            if (y == 0) {
                scrollViewListener.onScrollTop(this);
            } else if (getChildCount() > 0 && y + getHeight() >= getChildAt(0).getMeasuredHeight()) {
                scrollViewListener.onScrollBottom(this);
            }
        }
    }
}
