package com.evmebex.android.main.drop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 覆盖在主界面上的拖拽层：拖动未读数气泡时在手指处画出气泡，拖离起点足够远后松手即"爆炸"，表示全部标为已读
 */
public class DropCover extends View {

    public interface IDropCompletedListener {
        /**
         * @param id        被拖动的未读对象id，null 表示全部
         * @param explosive 是否拖离足够远(清除未读)
         */
        void onCompleted(Object id, boolean explosive);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mStartX, mStartY, mX, mY;
    private float mRadius;
    private String mText;
    private Object mDragId;
    private boolean mDragging;
    private IDropCompletedListener mListener;

    public DropCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mRadius = 10 * getResources().getDisplayMetrics().density;
        setVisibility(GONE);
    }

    public void setDropCompletedListener(IDropCompletedListener listener) {
        mListener = listener;
    }

    /**
     * 从屏幕坐标(x, y)开始拖动一个显示text的气泡
     */
    public void startDrag(Object id, String text, float x, float y) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        mDragId = id;
        mText = text;
        mStartX = mX = x - location[0];
        mStartY = mY = y - location[1];
        mDragging = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    /**
     * 拖动过程中的触摸事件(由开始拖动的那个气泡转交过来，使用屏幕坐标)
     */
    public boolean handleDragEvent(MotionEvent event) {
        if (!mDragging) {
            return false;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mX = event.getRawX() - location[0];
                mY = event.getRawY() - location[1];
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishDrag(event.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
            default:
                return true;
        }
    }

    private void finishDrag(boolean released) {
        boolean explosive = released && Math.hypot(mX - mStartX, mY - mStartY) > mRadius * 6;
        mDragging = false;
        setVisibility(GONE);
        if (mListener != null) {
            mListener.onCompleted(mDragId, explosive);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mDragging) {
            return;
        }
        mPaint.setColor(Color.RED);
        canvas.drawCircle(mX, mY, mRadius, mPaint);
        if (mText != null) {
            mPaint.setColor(Color.WHITE);
            mPaint.setTextSize(mRadius);
            canvas.drawText(mText, mX, mY + mRadius / 3, mPaint);
        }
    }
}
