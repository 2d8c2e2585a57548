/*
 * Wraps a non-cyclic wheel that shows region entries from a list. initView must be called with the
 * data before getRegion or getProvinceId read the wheel's current item text or id.
 */
package com.evmebex.android.rebindgames.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evmebex.android.R;
import com.evmebex.android.rebindgames.adapter.ChooseRegionAdapter;
import com.evmebex.android.rebindgames.entity.GameRegionEntity;
import com.evmebex.android.rebindgames.view.BindGameWheelView;

import java.util.ArrayList;

public class ChooseBindGameRegionWheel extends LinearLayout {

	/**
	 * Found in the inflated layout by id; every method here goes through it.
	 */
	private BindGameWheelView chooseRegionWheel;
	private ChooseRegionAdapter chooseRegionAdapter;

	// 屏幕高度
	public int screenheight;


	public ChooseBindGameRegionWheel(Context context) {
		this(context, null);
	}

	public ChooseBindGameRegionWheel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public ChooseBindGameRegionWheel(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Inflating with attach set to true makes this layout the wheel's parent, so findViewById
		// below can locate it.
		LayoutInflater.from(context).inflate(
				R.layout.re_bind_region_selector_layout, this, true);
		chooseRegionWheel = (BindGameWheelView) findViewById(R.id.hospital_name);
	}

	//渲染
	public void initView(ArrayList<GameRegionEntity> gameRegionList) {
		chooseRegionAdapter = new ChooseRegionAdapter(gameRegionList);
		chooseRegionWheel.setAdapter(chooseRegionAdapter);
		chooseRegionWheel.setCyclic(false);
		chooseRegionWheel.setVisibleItems(5);
		chooseRegionWheel.setCurrentItem(0);
	}
	
	public String getRegion() {
		return chooseRegionWheel.getCurrentItemValue();
	}
	
	public String getProvinceId(){
		return chooseRegionWheel.getCurrentItemId();
	}
}
