/*
 * Positions a CoordinatorLayout child below a header container holding the top bar and tabs, and
 * keeps it attached to that container's bottom as the container scrolls. Measurement gives the
 * child the parent height minus the top bar and tab heights, and also minus the status bar height
 * before Android 5.0. Layout places the child at the status bar height, and each move of the
 * container shifts the child by the container's translationY. For example, a 1920 px parent with a
 * 150 px top bar and 120 px tabs gives the child 1650 px on Android 5.0 and later.
 */
package com.evmebex.android.reyard.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmebex.android.R;
import com.evmebex.android.reyard.util.StatusBarCompat;

public class HeaderScrollingBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final String TAG = HeaderScrollingBehavior.class.getSimpleName();
    private LinearLayout mDependency;
    private TabLayout mTabLayout;
    private RelativeLayout mTopBarLayout;

    private ImageView headerIV;

    private int mTabHeight;
    private int mTopBarHeight;

    private Context context;


    public HeaderScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

    }


    /**
     * 测量child
     * child的高度为可用高度减去顶栏和Tab的高度
     */
    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, V child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // 首先获取CoordinatorLayout可以供child使用的高度,进行了heightUsed的修正
        int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec) - heightUsed;
        // Both views must be present in the parent layout, since their heights are read right
        // after the lookup.
        mTabLayout = (TabLayout) parent.findViewById(R.id.yard_detail_header_tab_layout);
        mTopBarLayout = (RelativeLayout) parent.findViewById(R.id.yard_detail_top_bar_RL);
        mTabHeight = mTabLayout.getMeasuredHeight();
        mTopBarHeight = mTopBarLayout.getMeasuredHeight();
        // 低于Android 5.0时还需要减去statusBarHeight
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            availableHeight -= mTopBarHeight + mTabHeight + StatusBarCompat.getStatusBarHeight(context);
        } else {
            availableHeight -= mTopBarHeight + mTabHeight;
        }

        // EXACTLY forces the child to fill the remaining space. mTopBarHeight and mTabHeight are
        // read above from the already measured header views, so they are set on every measure pass.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(availableHeight, View.MeasureSpec.EXACTLY);
        child.measure(parentWidthMeasureSpec, heightMeasureSpec);
        // Returning true tells CoordinatorLayout the child has been measured here, so its default
        // measurement is skipped.
        return true;
    }

    /**
     * 依赖顶栏与Tab所在的容器
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
        // Only a LinearLayout with this exact id counts as a dependency, so onDependentViewChanged
        // runs only when that container moves.
        if (dependency != null && dependency.getId() == R.id.yard_detail_header_top_and_tab_container && dependency instanceof LinearLayout) {
            mDependency = (LinearLayout) dependency;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        mTabLayout = (TabLayout) parent.findViewById(R.id.yard_detail_header_tab_layout);
        mTopBarLayout = (RelativeLayout) parent.findViewById(R.id.yard_detail_top_bar_RL);
        mTabHeight = mTabLayout.getMeasuredHeight();
        mTopBarHeight = mTopBarLayout.getMeasuredHeight();

        //child从状态栏以下开始布局
        child.layout(0, getStatusBarHeight(), parent.getWidth(), child.getMeasuredHeight() + getStatusBarHeight());
        // Returning true skips CoordinatorLayout's default placement of the child.
        return true;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
        /**
         * 约束 child的 Y 轴位移 到 mDependency底部
         */
        float translationY = dependency.getTranslationY();//top的实时滚动位移
        // Example: a container 600 px tall scrolled up by 200 px (translationY -200) with a 72 px
        // status bar gives -200 + 600 - 72 = 328 px. The status bar height is subtracted because
        // onLayoutChild already placed the child that far down.
        child.setTranslationY(translationY + dependency.getMeasuredHeight() - getStatusBarHeight());
        return true;
    }

    private int getStatusBarHeight() {
        Resources resources = context.getResources();
        // Looks up the platform's status bar dimension by name on each call.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }


}
