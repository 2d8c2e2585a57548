/*
 * Builds and caches one region-picker dialog. getInstance hands back a shared builder, and
 * recreates it when the screen orientation changes or when the caller's context differs or is
 * finishing. Construction inflates a layout holding a region wheel and wires the dialog's previous
 * and next title buttons to onClick. Callers fill the wheel through setData and register a
 * listener; tapping next passes the wheel's current region text to that listener, then dismisses.
 * Dismissing clears the cached instance, so the next getInstance call builds a fresh dialog.
 */
package com.evmebex.android.rebindgames.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.evmebex.android.R;
import com.evmebex.android.rebindgames.entity.GameRegionEntity;

import java.util.ArrayList;

public class ChooseBindGameRegionDialogBuilder extends NiftyDialogBuilder implements View.OnClickListener{
	
	/**
	 * Shared across callers; cleared by dismiss and by an orientation change.
	 */
	private static ChooseBindGameRegionDialogBuilder instance;
	/**
	 * Orientation seen on the last getInstance call; it starts as portrait, so the first call made
	 * in landscape discards any cached dialog.
	 */
	private static int mOrientation = Configuration.ORIENTATION_PORTRAIT;
	private RelativeLayout rlCustomLayout;
	private ChooseBindGameRegionWheel areasWheel;
	private Context context;
	private OnSaveChoosePainLister painLister;
	
	public ChooseBindGameRegionDialogBuilder(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initDialog();
	}
	public ChooseBindGameRegionDialogBuilder(Context context) {
		super(context);
		this.context = context;
		initDialog();
	}
	
	/**
	 * The context must be an Activity: once a dialog is cached for that same context, it is cast
	 * to Activity to check isFinishing.
	 */
	public static ChooseBindGameRegionDialogBuilder getInstance(Context context) {
		int ort = context.getResources().getConfiguration().orientation;
		if (mOrientation != ort) {
			mOrientation = ort;
			instance = null;
		}

		if (instance == null || instance.context != context
				|| ((Activity) context).isFinishing()) {
			synchronized (ChooseBindGameRegionDialogBuilder.class) {
				// Checked again under the lock so two threads cannot both build a dialog. A
				// dialog built for another activity, or for a finishing one, is replaced.
				if (instance == null || instance.context != context
						|| ((Activity) context).isFinishing()) {
					instance = new ChooseBindGameRegionDialogBuilder(
							context, R.style.dialog_untran);
				}
			}
		}

		return instance;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawableResource(R.drawable.bind_region_edit_dialog_coner);
	}
	
	/**
	 * Runs from both constructors and must come before any setData call, since areasWheel is
	 * looked up in this inflated layout.
	 */
	private void initDialog() {
		rlCustomLayout = (RelativeLayout) LayoutInflater.from(
				context).inflate(
				R.layout.re_bind_game_region_selector_dialog_layout, null);
		areasWheel = (ChooseBindGameRegionWheel) rlCustomLayout
				.findViewById(R.id.aw_location_selector_wheel);
		setDialogProperties();
	}
	
	/**
	 * 设置dialog 的属性
	 */
	private void setDialogProperties() {
		// The dialog fills the window width and wraps its height; the previous and next title
		// areas both send clicks to this object's onClick, and the message area is hidden.
		withDialogWindows(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
		.setDialogClick(this)
		.withPreviousText(context.getResources().getString(R.string.a_0160))
		.withPreviousTextColor("#b3b9c2")
		.setPreviousLayoutClick(this)
		.withNextText(context.getResources().getString(R.string.a_0161))
		.withNextTextColor("#565656")
		.withMessageMiss(View.GONE)
		.setNextLayoutClick(this)
		.setCustomView(rlCustomLayout, context);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_dialog_title_previous:
			dismiss();
			break;
		// The listener is optional; without one the choice is dropped, but the dialog still
		// closes.
		case R.id.fl_dialog_title_next:
			if (painLister != null) {
				painLister.onSaveChooseRegion(areasWheel
						.getRegion());
			}
			dismiss();
			break;
		}
	}
	
	public void setOnSaveChoosePainLister(OnSaveChoosePainLister painLister) {
		this.painLister = painLister;
	}
	
	public interface OnSaveChoosePainLister {
		public void onSaveChooseRegion(String region);
	}
	
	public void setData(ArrayList<GameRegionEntity> mGameRegionList) {
		areasWheel.initView(mGameRegionList);
	}
	
	@Override
	public void dismiss() {
		// Clearing instance after super.dismiss means a closed builder is never handed out again;
		// the next getInstance builds a new one.
		super.dismiss();
		instance = null;
	}
}
