/*
 * CoordinatorLayout behavior that sizes a background image view to follow the vertical offset of a
 * YardDetailHeader sibling. layoutDependsOn finds and keeps the header. Each layout pass then sets
 * the child's height to its measured height plus the header's translationY, never less than the
 * top bar plus the status bar. onLayoutChild needs the header to have been matched first, and
 * needs the tab layout and top bar views to be present in the parent.
 */
package com.evmebex.android.reyard.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evmebex.android.R;
import com.evmebex.android.reyard.util.StatusBarCompat;

import java.lang.ref.WeakReference;

public class YardHeaderImageBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final String TAG = YardHeaderImageBehavior.class.getSimpleName();
    private TabLayout mTabLayout;
    private RelativeLayout mTopBarLayout;
    /**
     * Held weakly, so this behavior does not keep the header view from being collected.
     */
    private WeakReference<YardDetailHeader> mDependentView;
    private int mTabHeight;
    private int mBgImageNormalHeight;
    private int mTopBarHeight;
    private int mStatusBarHeight;
    private Context context;

    public YardHeaderImageBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
        boolean result = false;
        // Both the id and the YardDetailHeader type must match. Each match replaces the stored
        // reference, which getDependentView reads in onLayoutChild.
        if (dependency != null && dependency.getId() == R.id.yard_detail_scrolling_header && dependency instanceof YardDetailHeader) {
            result = true;
            mDependentView = new WeakReference<>((YardDetailHeader) dependency);
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        mTabLayout = (TabLayout) parent.findViewById(R.id.yard_detail_header_tab_layout);
        mTopBarLayout = (RelativeLayout) parent.findViewById(R.id.yard_detail_top_bar_RL);
        mTabHeight = mTabLayout.getMeasuredHeight();
        mTopBarHeight = mTopBarLayout.getMeasuredHeight();
        mBgImageNormalHeight = child.getMeasuredHeight();
        mStatusBarHeight = StatusBarCompat.getStatusBarHeight(context);
        // 图片高度随头部的位移变化
        int targetImageHeight = (int) (mBgImageNormalHeight + getDependentView().getTranslationY());
        // 不小于顶部栏与状态栏高度之和
        targetImageHeight = (targetImageHeight > mTopBarHeight + mStatusBarHeight) ? targetImageHeight : mTopBarHeight + mStatusBarHeight;
        // Returning true below tells CoordinatorLayout the child is already placed, so this
        // full-width layout from the parent's top edge is the only one it gets.
        child.layout(0,0, parent.getWidth(), targetImageHeight);
        return true;
    }

    private YardDetailHeader getDependentView() {
        return mDependentView.get();
    }
}
