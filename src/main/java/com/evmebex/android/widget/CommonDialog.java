package com.evmebex.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmebex.android.R;

/**
 * @Title: CommonDialog.java
 * @Description: 通用对话框: 标题, 内容, 以及一个按钮或左右两个按钮
 */
public class CommonDialog extends Dialog {

	private CommonDialogController mController = null;

	protected CommonDialog(Context context) {
		super(context, R.style.common_dialog);
		mController = new CommonDialogController();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_common_dialog);
		mController.mTitleView = (TextView) findViewById(R.id.widget_dialog_title);
		mController.mContentView = (TextView) findViewById(R.id.widget_dialog_content);
		mController.mLeftButton = (TextView) findViewById(R.id.widget_dialog_left_button);
		mController.mRightButton = (TextView) findViewById(R.id.widget_dialog_right_button);
		mController.mOneButton = (TextView) findViewById(R.id.widget_dialog_one_button);
		mController.mLayoutTwoButtons = findViewById(R.id.widget_dialog_two_buttons);
		mController.installView();
	}

	private class CommonDialogController {
		private String mTitle;
		private CharSequence mContent;
		private int mContentGravity = -1;
		private float mContentSize = 0;
		private String mLeftButtonMsg;
		private String mRightButtonMsg;
		private String mOneButtonMsg;
		private View.OnClickListener mLeftButtonInterface;
		private View.OnClickListener mRightButtonInterface;
		private View.OnClickListener mOneButtonInterface;

		private TextView mTitleView;
		private TextView mContentView;
		private TextView mLeftButton;
		private TextView mRightButton;
		private TextView mOneButton;
		private View mLayoutTwoButtons;

		private void installView() {
			mTitleView.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
			mTitleView.setText(mTitle);
			mContentView.setVisibility(TextUtils.isEmpty(mContent) ? View.GONE : View.VISIBLE);
			mContentView.setText(mContent);
			if (mContentGravity != -1) {
				mContentView.setGravity(mContentGravity);
			}
			if (mContentSize > 0) {
				mContentView.setTextSize(mContentSize);
			}
			// A one-button dialog shows only that button; otherwise the left and right buttons
			// that were given show side by side.
			if (mOneButtonMsg != null) {
				mLayoutTwoButtons.setVisibility(View.GONE);
				mOneButton.setVisibility(View.VISIBLE);
				bindButton(mOneButton, mOneButtonMsg, mOneButtonInterface);
			} else {
				mOneButton.setVisibility(View.GONE);
				mLayoutTwoButtons.setVisibility(View.VISIBLE);
				bindButton(mLeftButton, mLeftButtonMsg, mLeftButtonInterface);
				bindButton(mRightButton, mRightButtonMsg, mRightButtonInterface);
			}
		}

		/**
		 * A button without text is hidden. A button without a listener just closes the dialog.
		 */
		private void bindButton(TextView button, String msg, final View.OnClickListener listener) {
			if (msg == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setVisibility(View.VISIBLE);
			button.setText(msg);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(v);
					} else {
						dismiss();
					}
				}
			});
		}
	}

	/**
	 * @Description: 设置功能通用的CommonDialog
	 */
	public static class Builder {
		private Context mContext;
		private String mTitle;
		private CharSequence mContent;
		private int mContentGravity = -1;
		private float mContentSize = 0;
		private String mLeftButtonMsg;
		private String mRightButtonMsg;
		private String mOneButtonMsg;
		private View.OnClickListener mLeftButtonInterface;
		private View.OnClickListener mRightButtonInterface;
		private View.OnClickListener mOneButtonInterface;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}

		public Builder setContent(CharSequence content) {
			mContent = content;
			return this;
		}

		public Builder setContentGravity(int gravity) {
			mContentGravity = gravity;
			return this;
		}

		/** Size in sp. */
		public Builder setContentSize(float size) {
			mContentSize = size;
			return this;
		}

		public Builder setLeftButtonInterface(String message, View.OnClickListener left) {
			mLeftButtonMsg = message;
			mLeftButtonInterface = left;
			return this;
		}

		public Builder setRightButtonInterface(String message, View.OnClickListener right) {
			mRightButtonMsg = message;
			mRightButtonInterface = right;
			return this;
		}

		public Builder setOneButtonInterface(String message, View.OnClickListener one) {
			mOneButtonMsg = message;
			mOneButtonInterface = one;
			return this;
		}

		/**
		 * The values go into the dialog before show(), because show() runs onCreate, which reads
		 * them.
		 */
		public CommonDialog show() {
			CommonDialog dialog = new CommonDialog(mContext);
			CommonDialogController c = dialog.mController;
			c.mTitle = mTitle;
			c.mContent = mContent;
			c.mContentGravity = mContentGravity;
			c.mContentSize = mContentSize;
			c.mLeftButtonMsg = mLeftButtonMsg;
			c.mRightButtonMsg = mRightButtonMsg;
			c.mOneButtonMsg = mOneButtonMsg;
			c.mLeftButtonInterface = mLeftButtonInterface;
			c.mRightButtonInterface = mRightButtonInterface;
			c.mOneButtonInterface = mOneButtonInterface;
			dialog.show();
			return dialog;
		}
	}
}
