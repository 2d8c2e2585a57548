package com.evmebex.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView drawn either as a circle (type 0) or as a rectangle with rounded corners (type 1),
 * whose corner radius is given in dp.
 */
public class RoundImageView extends ImageView {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private int mType = TYPE_CIRCLE;
    /** Corner radius in pixels; 10dp until setBorderRadius is called. */
    private int mBorderRadius;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderRadius = dp2px(10);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setType(int type) {
        if (mType != type) {
            mType = (type != TYPE_ROUND && type != TYPE_CIRCLE) ? TYPE_CIRCLE : type;
            invalidate();
        }
    }

    public void setBorderRadius(int borderRadius) {
        int px = dp2px(borderRadius);
        if (mBorderRadius != px) {
            mBorderRadius = px;
            invalidate();
        }
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClipPath.reset();
        if (mType == TYPE_CIRCLE) {
            mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        } else {
            mRect.set(0, 0, getWidth(), getHeight());
            mClipPath.addRoundRect(mRect, mBorderRadius, mBorderRadius, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
