package com.evmebex.android.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop window of a fixed aspect ratio over it. The
 * window starts as the largest one that fits, centred, and is moved by dragging; it never leaves
 * the picture. getCroppedImage returns the part of the picture under the window, at the picture's
 * own resolution.
 */
public class CropImageView extends View {

    /** When the rule-of-thirds lines are drawn in the crop window. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private Bitmap mBitmap;
    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;
    private Guidelines mGuidelines = Guidelines.ON_TOUCH;
    /** The crop window in the picture's pixels. */
    private final RectF mCropRect = new RectF();
    private final RectF mViewRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDimPaint = new Paint();
    private final Paint mGuidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastX;
    private float mLastY;
    private boolean isTouching;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mBorderPaint.setColor(Color.WHITE);
        mDimPaint.setColor(Color.argb(119, 0, 0, 0));
        mGuidelinePaint.setStrokeWidth(density);
        mGuidelinePaint.setColor(Color.argb(170, 255, 255, 255));
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        resetCropRect();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
        resetCropRect();
    }

    public void setGuidelines(Guidelines guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    /** The part of the picture under the crop window, or null without a picture. */
    public Bitmap getCroppedImage() {
        if (mBitmap == null) {
            return null;
        }
        int left = Math.round(mCropRect.left);
        int top = Math.round(mCropRect.top);
        int width = Math.min(Math.round(mCropRect.width()), mBitmap.getWidth() - left);
        int height = Math.min(Math.round(mCropRect.height()), mBitmap.getHeight() - top);
        return Bitmap.createBitmap(mBitmap, left, top, width, height);
    }

    private void resetCropRect() {
        if (mBitmap == null) {
            return;
        }
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        float targetRatio = mAspectRatioX / (float) mAspectRatioY;
        float w = bw;
        float h = bw / targetRatio;
        if (h > bh) {
            h = bh;
            w = bh * targetRatio;
        }
        mCropRect.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
        invalidate();
    }

    /** Scale from the picture's pixels to the view's, fitting the picture inside the view. */
    private float getScale() {
        return Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = getScale();
        float left = (getWidth() - mBitmap.getWidth() * scale) / 2;
        float top = (getHeight() - mBitmap.getHeight() * scale) / 2;
        mViewRect.set(left, top, left + mBitmap.getWidth() * scale, top + mBitmap.getHeight() * scale);
        canvas.drawBitmap(mBitmap, null, mViewRect, null);

        float cl = left + mCropRect.left * scale;
        float ct = top + mCropRect.top * scale;
        float cr = left + mCropRect.right * scale;
        float cb = top + mCropRect.bottom * scale;
        canvas.drawRect(mViewRect.left, mViewRect.top, mViewRect.right, ct, mDimPaint);
        canvas.drawRect(mViewRect.left, cb, mViewRect.right, mViewRect.bottom, mDimPaint);
        canvas.drawRect(mViewRect.left, ct, cl, cb, mDimPaint);
        canvas.drawRect(cr, ct, mViewRect.right, cb, mDimPaint);
        if (mGuidelines == Guidelines.ON || (mGuidelines == Guidelines.ON_TOUCH && isTouching)) {
            float thirdW = (cr - cl) / 3;
            float thirdH = (cb - ct) / 3;
            for (int i = 1; i <= 2; i++) {
                canvas.drawLine(cl + thirdW * i, ct, cl + thirdW * i, cb, mGuidelinePaint);
                canvas.drawLine(cl, ct + thirdH * i, cr, ct + thirdH * i, mGuidelinePaint);
            }
        }
        canvas.drawRect(cl, ct, cr, cb, mBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                float scale = getScale();
                moveCropRect((event.getX() - mLastX) / scale, (event.getY() - mLastY) / scale);
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveCropRect(float dx, float dy) {
        dx = Math.max(-mCropRect.left, Math.min(mBitmap.getWidth() - mCropRect.right, dx));
        dy = Math.max(-mCropRect.top, Math.min(mBitmap.getHeight() - mCropRect.bottom, dy));
        mCropRect.offset(dx, dy);
        invalidate();
    }
}
