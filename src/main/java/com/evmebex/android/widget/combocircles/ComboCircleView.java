/*
 * Composite circular widget that inflates a layout holding a progress ring, a round image and
 * three labels, then applies the ring colours and width from XML attributes. The ring width
 * doubles as equal margins around the image, so the picture sits inside the stroke. Setters
 * forward progress, texts and animation speed to the children found in onFinishInflate.
 */
package com.evmebex.android.widget.combocircles;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.utils.ImageLoaderUtils;

//综合用户技能图片,包含横线技能等级的外环,中间椭圆型文字区域,中间圆形区域
public class ComboCircleView extends RelativeLayout {

	public enum RINGSPEED {
		SLOW, MIDDLE, FAST
	};

	private RingView ringView;
	private CircleImageView circleImage;
	private TextView mTxtTop;
	private TextView mTxtCenter;
	private TextView mTxtBottom;

	/**
	 * Ring width in pixels and the image margin; it is 10 unless set by an attribute or by
	 * setRingWidth.
	 */
	private float ringWidth = 10;
	private int ringForeColor;
	private int ringBackColor;

	public ComboCircleView(Context context) {
		super(context);
		init(context);
		ringForeColor = Color.RED;
		ringBackColor = Color.DKGRAY;
		onFinishInflate();
	}

	public ComboCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		// Read by index: 0 is the width, 1 the background colour (dark gray by default), 2 the
		// fill colour (red by default).
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ComboCircleView);
		ringWidth = ta.getFloat(0, 10);
		ringForeColor = ta.getColor(2, Color.RED);
		ringBackColor = ta.getColor(1, Color.DKGRAY);
		ta.recycle();
	}

	public ComboCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		ringForeColor = Color.RED;
		ringBackColor = Color.DKGRAY;
		onFinishInflate();
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.widget_circle_image_percent, this, true);
	}

	/**
	 * For an XML-inflated view this runs after the constructor, so the attribute values read there
	 * reach the ring here. Every setter relies on the child references assigned in this method.
	 * All labels start hidden.
	 */
	protected void onFinishInflate() {
		mTxtCenter = (TextView) findViewById(R.id.txt_center);
		mTxtCenter.setVisibility(GONE);
		mTxtBottom = (TextView) findViewById(R.id.txt_bottom);
		mTxtBottom.setVisibility(GONE);
		mTxtTop = (TextView) findViewById(R.id.txt_title_circle);
		mTxtTop.setVisibility(GONE);
		ringView = (RingView) findViewById(R.id.ring);
		ringView.setBackColor(ringBackColor);
		ringView.setFillColor(ringForeColor);
		ringView.setRingWidthPx(ringWidth);
		circleImage = (CircleImageView) findViewById(R.id.iv_circle);
		// The cast truncates, so a width of 10.7 gives a 10 px margin on each side.
		int w = (int) ringWidth;
		LayoutParams params = (LayoutParams) circleImage.getLayoutParams();
		params.setMargins(w, w, w, w);
		circleImage.setLayoutParams(params);
		super.onFinishInflate();
	}

	public void setPercent(float percent, boolean isUseAnim) {
		ringView.setPercent(percent, isUseAnim);
	}

	public void setCenterText(String text) {
		mTxtCenter.setText(text);
		// Null, empty or whitespace-only text hides the label; the text is still set first.
		if(text == null || text.trim().length()==0){
			mTxtCenter.setVisibility(View.GONE);
		}else{
			mTxtCenter.setVisibility(View.VISIBLE);
		}
	}

	
	public void setBottomText(String text, int color) {
		// Only null hides the label; an empty string keeps it visible.
		if (text != null) {
			mTxtBottom.setText(text);
			mTxtBottom.setTextColor(color);
			mTxtBottom.setVisibility(VISIBLE);
			mTxtBottom.setVisibility(View.VISIBLE);
		}else{
			mTxtBottom.setVisibility(View.GONE);
		}
	}

	public void setTopText(String text, int color) {
		if (text == null) {
			mTxtTop.setVisibility(View.GONE);
		} else {
			mTxtTop.setText(text);
			mTxtTop.setTextColor(color);
			mTxtTop.setVisibility(View.VISIBLE);
			mTxtTop.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each value is the fraction of the ring added per 80 ms tick; at FAST a full ring takes 12
	 * ticks.
	 */
	public void setAnimationSpeed(RINGSPEED speed) {
		if (speed == RINGSPEED.SLOW) {
			ringView.setSpeed(0.01f);
		} else if (speed == RINGSPEED.MIDDLE) {
			ringView.setSpeed(0.03f);
		} else if (speed == RINGSPEED.FAST) {
			ringView.setSpeed(0.08f);
		}
	}

	public void setRingWidth(float width) {
		this.ringWidth = width;
		ringView.setRingWidthPx(width);
		int w = (int) ringWidth;
		LayoutParams params = (LayoutParams) circleImage.getLayoutParams();
		params.setMargins(w, w, w, w);
		circleImage.setLayoutParams(params);
	}

	/**
	 * 设置中间circleImage 图片image
	 * 
	 * @param url
	 */
	public void setCenterCircleImage(String url, int defaultImgId) {
		ImageLoaderUtils.getInstance().load(url, circleImage, defaultImgId, defaultImgId);
	}

}
