/*
 * Shows a dialog with up to three checkbox rows, a title and two buttons, and reports the three
 * checked states when the confirm button is pressed. Builder collects settings in
 * CommonDialogParams; its show() creates the dialog, copies those settings into the dialog's
 * CommonDialogController with apply(), and then shows it. Showing runs onCreate, which inflates
 * the layout, stores the looked-up views in the controller and calls installView to bind text,
 * colors and listeners. The controller's three checked flags are the shared state: row clicks,
 * checkbox listeners and the confirm callback all read or write them, and the checkbox listeners
 * refuse any change that would leave all three false.
 */
package com.evmebex.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;

/**
 * @Title: CommonCheckDialog.java
 * @Description: 多选对话框
 */
public class CommonCheckDialog extends Dialog{

	/** 通用的对话框控制器 */
	private CommonDialogController mController = null;

	/**
	 * Protected, so dialogs come from Builder; the controller is created here so that it exists
	 * before Builder.show copies the parameters into it.
	 */
	protected CommonCheckDialog(Context context) {
		super(context, R.style.common_dialog);
		mController = new CommonDialogController();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lookups below depend on this layout's ids; installView null-checks every stored view
		// except the two button layouts.
		setContentView(R.layout.common_check_dialog);
		
		mController.mTitleView = (TextView)this.findViewById(R.id.dialog_title);
		mController.mLeftButton = (TextView)this.findViewById(R.id.dialog_left_button);
		mController.mRightButton = (TextView)this.findViewById(R.id.dialog_right_button);
		mController.mLayoutOneButtons = (RelativeLayout)this.findViewById(R.id.dialog_one_button);
		mController.mLayoutTwoButtons = (RelativeLayout)this.findViewById(R.id.dialog_two_button);
		
		mController.mItem1CheckBox = (CheckBox)this.findViewById(R.id.item_1_check);
		mController.mItem2CheckBox = (CheckBox)this.findViewById(R.id.item_2_check);
		mController.mItem3CheckBox = (CheckBox)this.findViewById(R.id.item_3_check);
		
		mController.mItem1View = this.findViewById(R.id.item_1);
		mController.mItem2View = this.findViewById(R.id.item_2);
		mController.mItem3View = this.findViewById(R.id.item_3);
		
		mController.mItem1TitleView = (TextView)this.findViewById(R.id.item_1_title);
		mController.mItem2TitleView = (TextView)this.findViewById(R.id.item_2_title);
		mController.mItem3TitleView = (TextView)this.findViewById(R.id.item_3_title);
		
		// Must run after the lookups above, because installView only works with views already
		// stored in the controller; it also reads the values that Builder.show applied before
		// show() was called.
		mController.installView();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}



	/**
	 * @Description: 多选对话框控制器类
	 */
	private class CommonDialogController{
		/** 按钮,消息 */
		private String mTitle = "";
		private String mLeftButtonMsg = "";
		private String mRightButtonMsg = "";

		/** 复选项标题 */
		private String mItem1Title = "";
		private String mItem2Title = "";
		private String mItem3Title = "";

		/** 多选结果*/
		private boolean mItem1Checked = false;
		private boolean mItem2Checked = false;
		private boolean mItem3Checked = false;
		/**
		 * Title text colors for checked and unchecked rows; apply() overwrites both with the
		 * Builder's values, whose defaults are the same two colors.
		 */
		private int mItemCheckedColor = Color.parseColor("#19C8A9");
		private int mItemUnCheckColor = Color.parseColor("#2A292E");

		/** 对话框监听 */
		private View.OnClickListener mLeftButtonInterface = null;

		/** 通用的view */
		private TextView mTitleView = null;
		private TextView mLeftButton = null;
		private TextView mRightButton = null;
		private RelativeLayout mLayoutOneButtons = null;
		private RelativeLayout mLayoutTwoButtons = null;

		/** 单位复选item*/
		private View mItem1View = null;
		private View mItem2View = null;
		private View mItem3View = null;
		
		/** 单位复选name*/
		private TextView mItem1TitleView = null;
		private TextView mItem2TitleView = null;
		private TextView mItem3TitleView = null;
		
		/** 单位复选box*/
		private CheckBox mItem1CheckBox = null;
		private CheckBox mItem2CheckBox = null;
		private CheckBox mItem3CheckBox = null;
		
		/** 多选结果*/
		private onCheckResult onCheckResult = null;
		
		/** 是否点击消失 */
		private boolean mTouchable = false;
		
		
		/**
		 * @Description: 安装View
		 */
		private void installView(){
			/** 标题 */
			if(null != mTitleView){
				// The title is shown only when it is non-null and non-empty; comparing against an
				// empty string with equalsIgnoreCase is just an emptiness test here.
				if(null != mTitle && !mTitle.equalsIgnoreCase("")){
					this.mTitleView.setVisibility(View.VISIBLE);
					this.mTitleView.setText(this.mTitle);
				}else{
					this.mTitleView.setVisibility(View.GONE);
				}
			}
			
			/** 按钮布局 */
			this.mLayoutTwoButtons.setVisibility(View.VISIBLE);
			// The two-button layout is used and the one-button layout hidden regardless of which
			// messages were set.
			this.mLayoutOneButtons.setVisibility(View.GONE);
			/** 取消按钮 */
			if(null != mLeftButton){
				// The left button appears only when both a message and a listener were given,
				// otherwise it is hidden; the caller's listener is attached as is, so it neither
				// dismisses the dialog nor reports the checked states.
				if(null != mLeftButtonMsg
						&& !mLeftButtonMsg.equalsIgnoreCase("")
						&& null != mLeftButtonInterface){
					this.mLeftButton.setText(this.mLeftButtonMsg);
					this.mLeftButton.setOnClickListener(mLeftButtonInterface);
				}else{
					this.mLeftButton.setVisibility(View.GONE);
				}
			}
			/** 确认按钮 */
			if(null != this.mRightButton){
				// With a non-empty message, the confirm button reports the flags to onCheckResult
				// if one was set and then dismisses; with no message it is hidden and the dialog
				// has no way to deliver a result.
				if(null != this.mRightButtonMsg
					&& !mRightButtonMsg.equalsIgnoreCase("")){
					this.mRightButton.setText(this.mRightButtonMsg);
					this.mRightButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(onCheckResult != null){
								// The flags are read at click time, so the callback gets whatever
								// row clicks and checkbox changes left, not the Builder's starting
								// values.
								onCheckResult.onChecked(mItem1Checked, mItem2Checked, mItem3Checked);
							}
							CommonCheckDialog.this.dismiss();
						}
					});
				}else{
					this.mRightButton.setVisibility(View.GONE);
				}
			}
			
			/** 单位第一个多选 */
			if(null != this.mItem1View){
				// A row is shown only when StringUtils.isEmptyOrNull rejects its title; a hidden
				// row's flag keeps its Builder value and is still reported by the confirm button.
				if( !StringUtils.isEmptyOrNull(this.mItem1Title)){
					this.mItem1View.setVisibility(View.VISIBLE);
					// A click anywhere on the row flips the flag and pushes it into the checkbox;
					// because setChecked with a new state fires the checkbox listener below, the
					// at-least-one rule still applies. Example: with only item 1 checked, a row
					// click sets the flag false, the listener sees all three false, shows the
					// toast and restores true, so the row ends up checked.
					this.mItem1View.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Without a checkbox in the layout the row click does nothing.
							if(mItem1CheckBox != null){
								mItem1Checked = !mItem1Checked;
								mItem1CheckBox.setChecked(mItem1Checked);
								if(mItem1TitleView != null){
									if(mItem1Checked){
										mItem1TitleView.setTextColor(mItemCheckedColor);
									}else{
										mItem1TitleView.setTextColor(mItemUnCheckColor);
									}
								}
							}
						}
					});
					if(null != this.mItem1TitleView){
						this.mItem1TitleView.setText(this.mItem1Title);
						if(mItem1Checked){
							mItem1TitleView.setTextColor(mItemCheckedColor);
						}else{
							mItem1TitleView.setTextColor(mItemUnCheckColor);
						}
					}
					if(null != this.mItem1CheckBox){
						// The box is set to its starting state before the listener is attached, so
						// this call skips the at-least-one check; a Builder that starts all three
						// unchecked is shown that way.
						this.mItem1CheckBox.setChecked(this.mItem1Checked);
						this.mItem1CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							
							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								// The flag is updated first so the check below sees the new state
								// together with the other two.
								mItem1Checked = isChecked;
								// 至少保留一项选中
								if(!mItem1Checked && !mItem2Checked && !mItem3Checked){
									// The change is refused: the flag goes back to the opposite of
									// isChecked and the box is reset, which fires this listener
									// again with the restored value, and there the check passes.
									Toast.makeText(getContext(), getContext().getString(R.string.a_0761), Toast.LENGTH_LONG).show();
									mItem1Checked = !isChecked;
									mItem1CheckBox.setChecked(mItem1Checked);
								}
								// The color is set after the check so it matches the final flag
								// whether or not the change was refused.
								if(mItem1TitleView != null){
									if(mItem1Checked){
										mItem1TitleView.setTextColor(mItemCheckedColor);
									}else{
										mItem1TitleView.setTextColor(mItemUnCheckColor);
									}
								}
							}
						});
					}
				}else{
					this.mItem1View.setVisibility(View.GONE);
				}
			}
			
			/** 单位第二个多选 */
			if(null != this.mItem2View){
				// Items 2 and 3 repeat item 1's logic with their own views and flags; the check in
				// each listener looks at all three flags.
				if( !StringUtils.isEmptyOrNull(this.mItem2Title)){
					this.mItem2View.setVisibility(View.VISIBLE);
					this.mItem2View.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(mItem2CheckBox != null){
								mItem2Checked = !mItem2Checked;
								mItem2CheckBox.setChecked(mItem2Checked);
								if(mItem2TitleView != null){
									if(mItem2Checked){
										mItem2TitleView.setTextColor(mItemCheckedColor);
									}else{
										mItem2TitleView.setTextColor(mItemUnCheckColor);
									}
								}
							}
						}
					});
					if(null != this.mItem2TitleView){
						this.mItem2TitleView.setText(this.mItem2Title);
						if(mItem2Checked){
							mItem2TitleView.setTextColor(mItemCheckedColor);
						}else{
							mItem2TitleView.setTextColor(mItemUnCheckColor);
						}
					}
					if(null != this.mItem2CheckBox){
						this.mItem2CheckBox.setChecked(this.mItem2Checked);
						this.mItem2CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							
							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								mItem2Checked = isChecked;
								if(!mItem1Checked && !mItem2Checked && !mItem3Checked){
									Toast.makeText(getContext(), getContext().getString(R.string.a_0761), Toast.LENGTH_LONG).show();
									mItem2Checked = !isChecked;
									mItem2CheckBox.setChecked(mItem2Checked);
								}
								if(mItem2TitleView != null){
									if(mItem2Checked){
										mItem2TitleView.setTextColor(mItemCheckedColor);
									}else{
										mItem2TitleView.setTextColor(mItemUnCheckColor);
									}
								}
							}
						});
					}
				}else{
					this.mItem2View.setVisibility(View.GONE);
				}
			}
			
			/** 单位第三个多选 */
			if(null != this.mItem3View){
				if( !StringUtils.isEmptyOrNull(this.mItem3Title)){
					this.mItem3View.setVisibility(View.VISIBLE);
					this.mItem3View.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(mItem3CheckBox != null){
								mItem3Checked = !mItem3Checked;
								mItem3CheckBox.setChecked(mItem3Checked);
								if(mItem3TitleView != null){
									if(mItem3Checked){
										mItem3TitleView.setTextColor(mItemCheckedColor);
									}else{
										mItem3TitleView.setTextColor(mItemUnCheckColor);
									}
								}
							}
						}
					});
					if(null != this.mItem3TitleView){
						this.mItem3TitleView.setText(this.mItem3Title);
						if(mItem3Checked){
							mItem3TitleView.setTextColor(mItemCheckedColor);
						}else{
							mItem3TitleView.setTextColor(mItemUnCheckColor);
						}
					}
					if(null != this.mItem3CheckBox){
						this.mItem3CheckBox.setChecked(this.mItem3Checked);
						this.mItem3CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							
							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								mItem3Checked = isChecked;
								if(!mItem1Checked && !mItem2Checked && !mItem3Checked){
									Toast.makeText(getContext(), getContext().getString(R.string.a_0761), Toast.LENGTH_LONG).show();
									mItem3Checked = !isChecked;
									mItem3CheckBox.setChecked(mItem3Checked);
								}
								if(mItem3TitleView != null){
									if(mItem3Checked){
										mItem3TitleView.setTextColor(mItemCheckedColor);
									}else{
										mItem3TitleView.setTextColor(mItemUnCheckColor);
									}
								}
							}
						});
					}
				}else{
					this.mItem3View.setVisibility(View.GONE);
				}
			}
			
			// mTouchable controls both outside-touch and back-key cancelling; when it is false the
			// dialog closes only through dismiss(), for example from the confirm button.
			CommonCheckDialog.this.setCanceledOnTouchOutside(mTouchable);
			CommonCheckDialog.this.setCancelable(mTouchable);
		}
	}

	/**
	 * @Description: 设置功能通用的CommonCheckDialog
	 */
	public static class Builder{
		/**
		 * Holds every setting until show(); the setters only store values, so the order in which
		 * they are called does not matter.
		 */
		private CommonDialogParams mParams = null;

		public Builder(Context context){
	    	mParams = new CommonDialogParams(context);
	    }

		public Builder setTitle(String title) {
			mParams.mTitle = title;
			return this;
	    }
		
		public Builder setItem1(String title, boolean checked){
			mParams.mItem1Title = title;
			mParams.mItem1Checked = checked;
			return this;
		}
		
		/**
		 * Receives the three flags, in item order, when the confirm button is pressed; if none is
		 * set, the confirm button only dismisses.
		 */
		public Builder addCheckResultListener(onCheckResult checkResult){
			mParams.onCheckResult = checkResult;
			return this;
		}
		
		public Builder setItem2(String title, boolean checked){
			mParams.mItem2Title = title;
			mParams.mItem2Checked = checked;
			return this;
		}
		
		public Builder setItem3(String title, boolean checked){
			mParams.mItem3Title = title;
			mParams.mItem3Checked = checked;
			return this;
		}
		
		public Builder setLeftButtonInterface(String message, View.OnClickListener left) {
			mParams.mLeftButtonMsg = message;
			mParams.mLeftButtonInterface = left;
			return this;
		}
		
		public Builder setRightButtonInterface(String message) {
			mParams.mRightButtonMsg = message;
			return this;
		}
		
		/**
		 * Color.parseColor runs here, so a string it cannot parse throws IllegalArgumentException
		 * at this call and not at show time.
		 */
		public Builder setItemCheckedColor(String color) {
			mParams.mItemCheckedColor = Color.parseColor(color);
			return this;
		}

		public Builder setItemUnCheckColor(String color) {
			mParams.mItemUnCheckColor = Color.parseColor(color);
			return this;
		}
		
		/**
		 * Parameters must be applied before dialog.show(), because the first show runs onCreate
		 * and installView, which read the controller fields once.
		 */
		public CommonCheckDialog show(){
			CommonCheckDialog dialog = new CommonCheckDialog(mParams.mContext);
			mParams.apply(dialog.mController);
			dialog.show();
			return dialog;
		}
		
		/**
		 * @Description: CommonCheckDialog参数
		 */
		private static class CommonDialogParams{
			public String mTitle = "";
			public String mLeftButtonMsg = "";
			public String mRightButtonMsg = "";
			public String mItem1Title = "";
			public String mItem2Title = "";
			public String mItem3Title = "";
			public boolean mItem1Checked = false;
			public boolean mItem2Checked = false;
			public boolean mItem3Checked = false;
			public int mItemCheckedColor = Color.parseColor("#19C8A9");
			public int mItemUnCheckColor = Color.parseColor("#2A292E");
			
			public View.OnClickListener mLeftButtonInterface = null;
			public Context mContext = null;
			/**
			 * Copied into the controller's mTouchable; false keeps touches outside and the back
			 * key from cancelling the dialog.
			 */
			public boolean mTouchAble = false;
			public onCheckResult onCheckResult = null;

			public CommonDialogParams(Context context){
				mContext = context;
			}

			/**
			 * Copies each setting into the controller field by field; the view fields are filled
			 * later by onCreate.
			 */
			public void apply(CommonDialogController controller){
				controller.mTitle = this.mTitle;
				controller.mLeftButtonMsg = this.mLeftButtonMsg;
				controller.mRightButtonMsg = this.mRightButtonMsg;
				controller.mLeftButtonInterface = this.mLeftButtonInterface;
				controller.mTouchable = this.mTouchAble;
				controller.mItem1Title = this.mItem1Title;
				controller.mItem2Title = this.mItem2Title;
				controller.mItem3Title = this.mItem3Title;
				controller.mItem1Checked = this.mItem1Checked;
				controller.mItem2Checked = this.mItem2Checked;
				controller.mItem3Checked = this.mItem3Checked;
				controller.mItemCheckedColor = this.mItemCheckedColor;
				controller.mItemUnCheckColor = this.mItemUnCheckColor;
				controller.onCheckResult = this.onCheckResult;
			}
		}
	}
	
	public interface onCheckResult{
		void onChecked(boolean item1IsChecked, boolean item2IsChecked, boolean item3IsChecked);
	}
}
