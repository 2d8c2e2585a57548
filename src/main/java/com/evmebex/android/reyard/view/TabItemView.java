/*
 * Inflates the tab_item layout into this LinearLayout and exposes setters for its title text,
 * title size and red-dot image visibility.
 */
package com.evmebex.android.reyard.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.R;

/**
 * Tab标签View，带标题和红点
 */
public class TabItemView extends LinearLayout {

	private TextView mTabItemTitleTV;

	private ImageView mTabItemRedDotIV;

	public TabItemView(Context context) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot true makes this view the layout's parent, so the findViewById calls below
		// search the inflated children.
		inflater.inflate(R.layout.tab_item, this, true);

		mTabItemTitleTV = (TextView) findViewById(R.id.tab_item_title_TV);
		mTabItemRedDotIV = (ImageView) findViewById(R.id.tab_item_red_dot_IV);

	}

	public void setTitle(String title) {
		mTabItemTitleTV.setText(title);
	}

	public void setTextSize(float textSize) {
		// The size is in dip, so 14 means 14 density-independent pixels and is not scaled by the
		// user's font-size setting.
		mTabItemTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
	}

	/**
	 * flag goes straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE.
	 */
	public void setRedDotVisibility(int flag) {
		mTabItemRedDotIV.setVisibility(flag);

	}

}
