package com.evmebex.android.chat.widget;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.utils.ImageLoaderUtils;

/**
 * 对话框样式的确认界面：标题、可选的图片(imageUrl，isGif)和确定按钮；cancel为true时有取消按钮。
 * 确定返回RESULT_OK，取消或返回键为RESULT_CANCELED。
 */
public class AlertDialogCustom extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog_custom);
		setResult(RESULT_CANCELED);

		String title = getIntent().getStringExtra("title");
		String imageUrl = getIntent().getStringExtra("imageUrl");
		boolean isGif = getIntent().getBooleanExtra("isGif", false);
		boolean showCancel = getIntent().getBooleanExtra("cancel", false);

		TextView titleView = (TextView) findViewById(R.id.alert_title);
		titleView.setText(title);
		titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

		ImageView imageView = (ImageView) findViewById(R.id.alert_image);
		if (TextUtils.isEmpty(imageUrl)) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			if (isGif) {
				ImageLoaderUtils.getInstance().loadGif(imageUrl, imageView, R.drawable.img_ketai_default, R.drawable.img_ketai_default);
			} else {
				ImageLoaderUtils.getInstance().loadPicture(imageUrl, imageView, R.drawable.img_ketai_default, R.drawable.img_ketai_default);
			}
		}

		Button cancelButton = (Button) findViewById(R.id.alert_btn_cancel);
		cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
		cancelButton.setOnClickListener(this);
		findViewById(R.id.alert_btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.alert_btn_ok) {
			setResult(RESULT_OK);
		}
		finish();
	}
}
