package com.evmebex.android.rebindgames.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical wheel picker over a WheelAdapter: it shows visibleItems rows with the current item in
 * the middle, follows a finger drag and settles on the nearest item when the finger lifts.
 */
public class BindGameWheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final float ITEM_HEIGHT_DP = 40;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean isCyclic = false;
    private float scrollOffset = 0;
    private float lastTouchY;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint();

    public BindGameWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    /**
     * Ignores an index outside the adapter's items unless the wheel is cyclic, which wraps it.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        currentItem = index;
        scrollOffset = 0;
        invalidate();
    }

    /**
     * Text of the current item, or null when the adapter has no items.
     */
    public String getCurrentItemValue() {
        return getItemsCount() == 0 ? null : adapter.getItem(currentItem);
    }

    public String getCurrentItemId() {
        return getItemsCount() == 0 ? null : adapter.getCurrentId(currentItem);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        return (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(getItemHeight() * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        textPaint.setTextSize(itemHeight * 0.45f);
        linePaint.setColor(Color.parseColor("#dddddd"));
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            textPaint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#b3b9c2"));
            float y = centerY + i * itemHeight + scrollOffset - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, (getWidth() - textPaint.measureText(text)) / 2, y, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return true;
        }
        int itemHeight = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                // Each full row dragged moves the current item by one, against the drag.
                while (scrollOffset > itemHeight / 2f && canMove(-1)) {
                    currentItem = moveIndex(-1);
                    scrollOffset -= itemHeight;
                }
                while (scrollOffset < -itemHeight / 2f && canMove(1)) {
                    currentItem = moveIndex(1);
                    scrollOffset += itemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                invalidate();
                break;
        }
        return true;
    }

    private boolean canMove(int step) {
        int next = currentItem + step;
        return isCyclic || (next >= 0 && next < getItemsCount());
    }

    private int moveIndex(int step) {
        int count = getItemsCount();
        return ((currentItem + step) % count + count) % count;
    }
}
