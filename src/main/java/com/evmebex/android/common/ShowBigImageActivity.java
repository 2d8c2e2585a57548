/*
 * Full-screen zoomable viewer for one image, given either as a URL or as a drawable resource id in
 * the extras. initViews shows the drawable first, adjusts the zoom levels for images whose URL
 * ratio exceeds 2, then loads the large version of the URL over it. The save menu downloads the
 * original image when a URL is present, or decodes the drawable otherwise. Either way it writes a
 * file under MyConsts.SAVE_IMAGE_PATH and broadcasts a media scan. A confirmed single tap or the
 * return menu closes the screen with a zoom exit animation.
 */
package com.evmebex.android.common;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.img.imageload.ImageLoaderManager;
import com.evmebex.android.common.img.imageload.glide.IGlideLoaderstrategy;
import com.evmebex.android.core.utils.ImageUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.utils.FileUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.widget.photoview.PhotoView;

import java.io.File;

public class ShowBigImageActivity extends BaseActivity {

	public static final String URL_KEY = "url";
	public static final String DEFAULT_RES_KEY = "default_res";

	private GestureDetector mDetector;
	private ProgressBar mProgressBar;
	private PhotoView mPhotoView;
	private int mDefaultRes = -1;
	private String mUrl;
	private TextView mBackView, mSaveView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle extra = intent.getExtras();
		if (extra == null) {
			finish();
		} else {
			// The avatar drawable is used when no resource id was passed.
			mDefaultRes = extra.getInt(DEFAULT_RES_KEY, R.drawable.img_default_avatar);
			mUrl = extra.getString(URL_KEY);
			// The layout is set only when extras exist; without them the activity finishes with no
			// content.
			setContentView(R.layout.activity_show_big_image);
		}
	}

	@Override
	protected void initViews() {
		mPhotoView = (PhotoView) findViewById(R.id.image);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_load_local);
		mPhotoView.setImageResource(mDefaultRes);
		mSaveView = (TextView) findViewById(R.id.menu_save);
		mBackView = (TextView) findViewById(R.id.menu_return);
		mBackView.setOnClickListener(this);
		mSaveView.setOnClickListener(this);
		mDetector = new GestureDetector(this, new MySimpleGesture());
		mPhotoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// finish sets mDetector to null, so touches arriving afterwards are ignored
				// instead of failing.
				if (mDetector != null) {
					mDetector.onTouchEvent(event);
				}
				return true;
			}
		});

		if (!StringUtils.isEmpty(mUrl)) {
			float ratio = ImageLoaderUtils.getImagerUrlHWRatio(mUrl);
			String url = ImageLoaderUtils.getBigImage(mUrl);
			float midScale = 1.75f, maxScale = 3.0f;

			// 如果LONG PHOTO, 需要修改放大比例
			if (ratio > 2.0f) {
				int widthP = SysUtils.getScreen_width();
				int widthI = ImageLoaderUtils.getImagerUrlWidth(url);

				// With a screen 1080 wide and an image 400 wide, f is 2.7, so the medium zoom
				// becomes 2.7 and the maximum 5.4; an image 720 wide gives 1.5 and keeps 1.75 and
				// 3.0.
				float f = (float) widthP / (float) widthI;
				if (f > midScale) {
					midScale = f;
					maxScale = 2.0f * midScale;
				}
			}

			mPhotoView.setMaximumScale(maxScale);
			mPhotoView.setMediumScale(midScale);

			// Loads the large URL into the view, passing mDefaultRes as both drawable arguments.
			ImageLoaderUtils.getInstance().load(url,
					mPhotoView, mDefaultRes,
					mDefaultRes);
		}
	}

	@Override
	protected void initHeader() {
	}

	@Override
	public void finish() {
		// Clears the fields once the screen is closing and swaps the exit animation for a zoom-out
		// with no enter animation.
		super.finish();
		mDefaultRes = 0;
		mUrl = null;
		mDetector = null;
		overridePendingTransition(0, R.anim.zoom_exit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		case R.id.menu_save:
			// A URL present means the network image is saved; otherwise the drawable is saved.
			if (!StringUtils.isEmpty(mUrl)) {
				saveImage();
			} else {
				saveFromResource();
			}
			break;
		default:
			break;
		}
	}

	private void saveFromResource() {
		String fileName;
		try {
			// The name comes from the resource id, so saving the same drawable twice writes the
			// same path.
			fileName = MyConsts.SAVE_IMAGE_PATH
					+ "lyg_"
					+ mDefaultRes
					+ ".jpg";
			// The -1 check covers a missing id by saving the avatar drawable; the number passed at
			// the end is the JPEG quality.
			ImageUtil.saveBitmap2File(
					BitmapFactory.decodeResource(getResources(), mDefaultRes==-1? R.drawable.img_default_avatar: mDefaultRes),
					fileName, 100);
			Uri localUri = Uri.fromFile(new File(fileName));
			// The scan broadcast makes the media store pick up the new file.
			Intent localIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
			sendBroadcast(localIntent);

			ToastUtil.show(ShowBigImageActivity.this,
					getResources().getString(R.string.a_0065));
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(ShowBigImageActivity.this,
					getResources().getString(R.string.a_0066));
		}
	}

	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// onSingleTapConfirmed fires only once a double tap has been ruled out, so zoom taps
			// do not close the viewer.
			finish();
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// A double tap is consumed here and does nothing more in this listener.
			return true;
		}
	}

	private void saveImage() {

		// The original image is downloaded, not the large version shown on screen.
		String imageUrl = ImageLoaderUtils.getOriginalImageUrl(mUrl);
		ImageLoaderManager.getInstance().downloadImage(this, imageUrl, new IGlideLoaderstrategy.IDownloadCallback() {

			@Override
			public void onDownloadSuccess(File file) {
				String fileName;
				if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
					// Keeps the last path segment, for example ".../a/b.png" gives "b.png" and a
					// final name of "lyg_b.png.jpg".
					fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
				} else {
					// With no usable URL the resource id names the file.
					fileName = mDefaultRes + "";
				}

				fileName = MyConsts.SAVE_IMAGE_PATH
						+ "lyg_"
						+ fileName
						+ ".jpg";
				saveImage(file, fileName);
			}

			@Override
			public void onDownFailed() {
				// A failed download shows a toast and nothing is written.
				ToastUtil.show(ShowBigImageActivity.this,
						getResources().getString(R.string.a_0045));
			}
		});
	}

	private void saveImage(File source, String targetFileName) {
		File target = new File(targetFileName);

		// An existing file with the same name is kept, not overwritten. The scan and the success
		// toast still happen; a failed copy shows the failure instead.
		if (!target.exists()) {
			if (!FileUtils.copyfile(source, target, true)) {
				ToastUtil.show(this, getResources().getString(R.string.a_0066));
				return;
			}
		}

		Uri uri = Uri.fromFile(target);
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
		sendBroadcast(intent);

		ToastUtil.show(this, getResources().getString(R.string.a_0065));
	}
}
