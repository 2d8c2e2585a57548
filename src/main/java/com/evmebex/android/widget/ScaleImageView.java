package com.evmebex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that takes the width its parent gives it and a height in the ratio of the image size
 * set through setImageWidth and setImageHeight, so grid cells keep the picture's shape.
 */
public class ScaleImageView extends ImageView {

    private int mImageWidth;
    private int mImageHeight;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageWidth(int width) {
        mImageWidth = width;
    }

    public void setImageHeight(int height) {
        mImageHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without both sizes the view measures like a plain ImageView.
        if (mImageWidth > 0 && mImageHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, width * mImageHeight / mImageWidth);
        }
    }
}
