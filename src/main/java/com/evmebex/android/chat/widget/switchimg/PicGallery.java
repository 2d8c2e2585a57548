package com.evmebex.android.chat.widget.switchimg;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

/**
 * 一次翻一张的大图Gallery：选中的是放大了的ScaleImageView时，拖动先移动图片，
 * 到了图片边上才翻页；两指缩放选中的图片。点击、双击等交给setDetector给的GestureDetector。
 */
@SuppressWarnings("deprecation")
public class PicGallery extends Gallery {

	private GestureDetector detector;
	private ScaleGestureDetector scaleDetector;

	public PicGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				ScaleImageView imageView = getSelectedImage();
				if (imageView == null) {
					return false;
				}
				imageView.zoomTo(imageView.getScale() * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
				return true;
			}
		});
	}

	public void setDetector(GestureDetector detector) {
		this.detector = detector;
	}

	private ScaleImageView getSelectedImage() {
		View view = getSelectedView();
		return view instanceof ScaleImageView ? (ScaleImageView) view : null;
	}

	/**
	 * 没有自己布局参数的图片占满整个Gallery
	 */
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (detector != null) {
			detector.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		if (scaleDetector.isInProgress()) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		ScaleImageView imageView = getSelectedImage();
		if (imageView != null && imageView.getScale() > imageView.getMiniZoom()) {
			RectF rect = imageView.getDisplayRect();
			// 向左拖(distanceX>0)时图片右边还在视图外，或向右拖时左边还在视图外，就移动图片
			if (rect != null && (distanceX > 0 && rect.right > imageView.getWidth() + 0.5f
					|| distanceX < 0 && rect.left < -0.5f)) {
				imageView.postTranslate(-distanceX, -distanceY);
				return true;
			}
			if (rect != null) {
				imageView.postTranslate(0, -distanceY);
			}
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 只翻一页
		int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		return true;
	}
}
