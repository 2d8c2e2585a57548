/*
 * Previews the image at the path given in the "url" extra. Send returns that path as the result
 * data with RESULT_OK, and Return closes the screen without setting a result. When the extra is
 * missing or empty, the screen finishes without loading a layout, so initViews never runs.
 */
package com.evmebex.android.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.ImageUtil;
import com.evmebex.android.core.utils.StringUtils;

/**
 * 功能描述:发图
 */
public class CertainImageActivity extends BaseActivity {
	private String strUrl;
	/** 图片展示区 */
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		strUrl = this.getIntent().getStringExtra("url");
		if (StringUtils.isEmptyOrNull(strUrl))
			finish();
		else {
			setContentView(R.layout.activity_certain_image);
		}
	}

	@Override
	protected void initHeader() {
	}

	@Override
	protected void initViews() {
		TextView txtReturn = (TextView) this.findViewById(R.id.menu_return);
		txtReturn.setOnClickListener(this);
		TextView txtSend=(TextView)this.findViewById(R.id.menu_send);
		txtSend.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.pic_image);
		// First the image is decoded scaled to 1000x1000. If that runs out of memory, the full
		// file is decoded; if that also fails, the empty-photo placeholder is shown. Any other
		// exception goes straight to the placeholder.
		try {
			// 将采集的照片适量做缩放显示
			imageView.setImageBitmap(ImageUtil.resizeImage(strUrl, 1000, 1000));
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			try {
				imageView.setImageBitmap(ImageUtil.getBitmapFromFile(strUrl));
			} catch (OutOfMemoryError oom) {
				imageView.setImageResource(R.drawable.empty_photo);
			}
		} catch (Exception e) {
			imageView.setImageResource(R.drawable.empty_photo);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		case R.id.menu_send:
			if (!StringUtils.isEmptyOrNull(strUrl)){
				Intent intent = new Intent();
				// The raw path string is parsed as-is into the result Uri, and the caller reads it
				// from the intent data.
				intent.setData(Uri.parse(strUrl));
				setResult(RESULT_OK, intent);
			}
			else {
				setResult(RESULT_CANCELED);
			}
			finish();
			break;
		default:
			break;
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		strUrl = null;
	}
}
