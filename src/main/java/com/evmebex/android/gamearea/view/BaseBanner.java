/*
 * Hosts a ViewPager with a row of indicator dots along its bottom edge, inside the inherited
 * header view. The constructors that take an AttributeSet read dot visibility and alignment from
 * the Banner styleable and then build both child views. Subclasses supply pages by overriding
 * setPagerAdapter and assigning the adapter field. initViewPager then creates one dot per adapter
 * page, and a page-change listener keeps the selected dot in step with the current page.
 */
package com.evmebex.android.gamearea.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.gamearea.view.recyclerview.BaseHeaderView;

/**
 * 自定义banner控件基类.
 */
public class BaseBanner extends BaseHeaderView {

	/**
	 * Alignment values compared with the integer read from the Banner styleable; any other value
	 * leaves the dot row's gravity unset.
	 */
	public static final int CENTER = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	protected ViewPager mViewPager;
	private static final int RWP = LinearLayout.LayoutParams.WRAP_CONTENT;
	private static final int RMP = LinearLayout.LayoutParams.MATCH_PARENT;
	private int mPointPosition = 0;
	private boolean mPointsIsVisible = true;
	private LinearLayout mPointRealContainerLl; // 存放指示圆点的容器
	/**
	 * Assigned by subclasses inside setPagerAdapter; addPoints reads its page count to decide how
	 * many dots to build.
	 */
	protected FlyGridMenu.FlyPageAdapter adapter;
	public BaseBanner(Context context) {
		super(context);
	}

	public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public BaseBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context, AttributeSet attrs) {
		// Attributes are read by index within R.styleable.Banner: index 0 is dot visibility
		// (default true) and index 1 is alignment (default CENTER). Both must be read before
		// setLayout, which applies them.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Banner); 
		mPointsIsVisible = a.getBoolean(0, true);
		mPointPosition = a.getInt(1, CENTER);
		a.recycle();
		setLayout(context);
	}

	private void setLayout(Context context) {
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		mViewPager = new ViewPager(context);
		RelativeLayout.LayoutParams vplp = new RelativeLayout.LayoutParams(RMP, RWP);
		addView(mViewPager, vplp);

		// 指示器 圆点
		mPointRealContainerLl = new LinearLayout(context);
		mPointRealContainerLl.setOrientation(LinearLayout.HORIZONTAL);
		// The dot row spans the full width at the bottom of this layout; the gravity set below
		// places the dots within that width.
		RelativeLayout.LayoutParams mPointRealContainerLp = new RelativeLayout.LayoutParams(RMP, RWP);
		mPointRealContainerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mPointRealContainerLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mPointRealContainerLl.setPadding(0,0,0,SysUtils.dip2px(MyApplication.appContext,10));

		addView(mPointRealContainerLl, mPointRealContainerLp);
		if (mPointRealContainerLl != null) {
			if (!mPointsIsVisible) {
				mPointRealContainerLl.setVisibility(View.GONE);
			} else {
				mPointRealContainerLl.setVisibility(View.VISIBLE);
			}
		}

		if (mPointPosition == CENTER) {
			mPointRealContainerLl.setGravity(Gravity.CENTER);
		} else if (mPointPosition == LEFT) {
			mPointRealContainerLl.setGravity(Gravity.LEFT| Gravity.CENTER);
		} else if (mPointPosition == RIGHT) {
			mPointRealContainerLl.setGravity(Gravity.RIGHT| Gravity.CENTER);
		}
	}

	/**
	 * Only toggles visibility without rebuilding or reselecting dots, and does nothing before
	 * setLayout has created the container.
	 */
	public void setPointsIsVisible(boolean isVisible) {
		if (this.mPointRealContainerLl != null) {
			if (!isVisible) {
				mPointRealContainerLl.setVisibility(View.GONE);
			} else {
				mPointRealContainerLl.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Order matters: setPagerAdapter must assign adapter before addPoints counts pages, and
	 * switchToPoint(0) runs after the dots exist so the first one starts selected.
	 */
	protected void initViewPager() {
		 setPagerAdapter();
		mViewPager.addOnPageChangeListener(mOnPageChangeListener);
		mViewPager.setCurrentItem(0);
		addPoints();
		switchToPoint(0);
	}

    protected void setPagerAdapter() {}
	
	/**
	 * 指示器小圆点
	 */
	private void addPoints() {
		// Clears old dots, then adds one selector-backed ImageView per page with 3dp side margins;
		// with a null adapter the existing dots stay as they are.
		if (adapter != null) {
			mPointRealContainerLl.removeAllViews();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(RWP, RWP);
			lp.setMargins(SysUtils.dip2px(MyApplication.appContext,3), 0,SysUtils.dip2px(MyApplication.appContext,3), 0);
			int length = adapter.getCount();
			for (int i = 0; i < length; i++) {
				ImageView imageView = new ImageView(getContext());
				imageView.setLayoutParams(lp);
				imageView.setImageResource(R.drawable.game_area_selector_bgabanner_point_img);
				mPointRealContainerLl.addView(imageView);
			}
		}
	}

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			switchToPoint(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * 切换点.
	 *
	 * @param currentPoint
	 */
	private void switchToPoint(int currentPoint) {
		// Selects only the dot at currentPoint; with 3 dots and currentPoint 1, dots 0 and 2 are
		// deselected. An index past the last dot, say 5 of 3, sends the pager back to page 0 and
		// selects dot 0. With no dots, nothing happens.
		int childCount = mPointRealContainerLl.getChildCount();
		if (childCount != 0) {
			if (currentPoint < childCount) {
				for (int i = 0; i < childCount; i++) {
					if (i == currentPoint) {
						mPointRealContainerLl.getChildAt(currentPoint).setSelected(true);
					} else {
						mPointRealContainerLl.getChildAt(i).setSelected(false);
					}
				}
			} else {
				mViewPager.setCurrentItem(0);
				switchToPoint(0);
			}
		}
	}

}
