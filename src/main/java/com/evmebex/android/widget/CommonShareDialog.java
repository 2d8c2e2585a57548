package com.evmebex.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.utils.ImageLoaderUtils;

/**
 * @Description: 分享确认对话框: 标题, 分享内容和图标, 可选的附言输入框, 取消和发送按钮
 */
public class CommonShareDialog extends Dialog {

	private Builder mParams;
	private EditText mCommentEdit;

	protected CommonShareDialog(Context context) {
		super(context, R.style.common_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_common_share_dialog);
		TextView titleView = (TextView) findViewById(R.id.widget_share_title);
		TextView contentView = (TextView) findViewById(R.id.widget_share_content);
		ImageView iconView = (ImageView) findViewById(R.id.widget_share_icon);
		mCommentEdit = (EditText) findViewById(R.id.widget_share_comment);
		TextView leftButton = (TextView) findViewById(R.id.widget_share_left_button);
		TextView rightButton = (TextView) findViewById(R.id.widget_share_right_button);

		titleView.setVisibility(TextUtils.isEmpty(mParams.mTitle) ? View.GONE : View.VISIBLE);
		titleView.setText(mParams.mTitle);
		contentView.setText(mParams.mContent);
		if (TextUtils.isEmpty(mParams.mShareIconUrl)) {
			if (mParams.mShareIconDefault != 0) {
				iconView.setImageResource(mParams.mShareIconDefault);
			} else {
				iconView.setVisibility(View.GONE);
			}
		} else {
			ImageLoaderUtils.getInstance().load(mParams.mShareIconUrl, iconView, mParams.mShareIconDefault, mParams.mShareIconDefault);
		}
		mCommentEdit.setVisibility(mParams.mNeedComment ? View.VISIBLE : View.GONE);
		leftButton.setText(mParams.mLeftButtonMsg);
		leftButton.setOnClickListener(mParams.mLeftButtonInterface);
		rightButton.setText(mParams.mRightButtonMsg);
		rightButton.setOnClickListener(mParams.mRightButtonInterface);
		setCanceledOnTouchOutside(mParams.mTouchAble);
		setCancelable(mParams.mTouchAble);
	}

	/**
	 * The text typed into the comment box, or "" when the dialog asks for none.
	 */
	public String getComment() {
		if (mCommentEdit == null || !mParams.mNeedComment) {
			return "";
		}
		return mCommentEdit.getText().toString().trim();
	}

	public static class Builder {
		private Context mContext;
		private String mTitle;
		private String mContent;
		private String mShareIconUrl;
		private int mShareIconDefault;
		private boolean mNeedComment;
		private boolean mTouchAble = true;
		private String mLeftButtonMsg;
		private String mRightButtonMsg;
		private View.OnClickListener mLeftButtonInterface;
		private View.OnClickListener mRightButtonInterface;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}

		public Builder setContent(String content) {
			mContent = content;
			return this;
		}

		/**
		 * The icon's url, and the drawable shown while it loads or when there is no url (0 for
		 * none).
		 */
		public Builder setShareIconUrl(String url, int defaultResId) {
			mShareIconUrl = url;
			mShareIconDefault = defaultResId;
			return this;
		}

		public Builder setNeedComment(boolean needComment) {
			mNeedComment = needComment;
			return this;
		}

		public Builder setTouchAble(boolean touchAble) {
			mTouchAble = touchAble;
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

		public CommonShareDialog show() {
			CommonShareDialog dialog = new CommonShareDialog(mContext);
			dialog.mParams = this;
			dialog.show();
			return dialog;
		}
	}
}
