package com.evmebex.android.widget.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of the adapter's items with the current item in the middle row. Dragging it
 * turns it one item per row height moved, and on release it settles on the nearest item. Every
 * change of the current item, from a drag or from setCurrentItem, is reported to the changing
 * listeners with the old and new index. A cyclic wheel goes round from the last item to the first.
 * The public fields set its look and are read when it draws.
 */
public class WheelView extends View {

    /** Size in pixels of the current item's text. */
    public int TEXT_SIZE;
    /** Size in pixels of the other items' text. */
    public int ITEM_TEXT_SIZE;
    /** Space in pixels added to the text size to make a row. */
    public int ADDITIONAL_ITEM_HEIGHT;
    public int VALUE_TEXT_COLOR = 0xF0000000;
    public int ITEMS_TEXT_COLOR = 0xFF888888;
    /** Top-to-middle colours of the fades over the first and last rows. */
    public int[] SHADOWS_COLORS = new int[]{0xFF111111, 0x00AAAAAA, 0x00AAAAAA};
    /** Drawable or colour resource behind the wheel; 0 for none. */
    public int wheel_bg = 0;
    /** Drawable or colour resource behind the middle row; 0 for none. */
    public int select_bg = 0;
    /** Whether the fades are drawn. */
    public boolean isShadowLayer = true;

    private static final int DEF_VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic = false;
    /** How far the rows are dragged from their resting place, in pixels. */
    private int scrollingOffset;
    private float lastTouchedY;
    private boolean isScrollingPerformed;

    private final Paint itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        ITEM_TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        ADDITIONAL_ITEM_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        itemsPaint.setTextAlign(Paint.Align.CENTER);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item. Out of range it wraps round on a cyclic wheel and is ignored
     * on another.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemHeight() {
        return Math.max(ITEM_TEXT_SIZE, TEXT_SIZE) + ADDITIONAL_ITEM_HEIGHT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            int length = adapter != null ? Math.max(adapter.getMaximumLength(), 2) : 4;
            width = length * TEXT_SIZE + getPaddingLeft() + getPaddingRight();
        }
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    /** Text of the item index rows away from the current one, or null where there is none. */
    private String getTextAt(int offset) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return null;
        }
        int count = adapter.getItemsCount();
        int index = currentItem + offset;
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return null;
            }
            index = ((index % count) + count) % count;
        }
        return adapter.getItem(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int itemHeight = getItemHeight();
        int center = height / 2;
        if (wheel_bg != 0) {
            Drawable bg = getResources().getDrawable(wheel_bg);
            bg.setBounds(0, 0, width, height);
            bg.draw(canvas);
        }
        if (select_bg != 0) {
            Drawable select = getResources().getDrawable(select_bg);
            select.setBounds(0, center - itemHeight / 2, width, center + itemHeight / 2);
            select.draw(canvas);
        }
        int half = visibleItems / 2 + 1;
        for (int offset = -half; offset <= half; offset++) {
            String text = getTextAt(offset);
            if (text == null) {
                continue;
            }
            boolean isCurrent = offset == 0;
            itemsPaint.setTextSize(isCurrent ? TEXT_SIZE : ITEM_TEXT_SIZE);
            itemsPaint.setColor(isCurrent ? VALUE_TEXT_COLOR : ITEMS_TEXT_COLOR);
            float rowCenter = center + offset * itemHeight + scrollingOffset;
            float baseline = rowCenter - (itemsPaint.descent() + itemsPaint.ascent()) / 2;
            canvas.drawText(text, width / 2f, baseline, itemsPaint);
        }
        if (isShadowLayer) {
            GradientDrawable top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
            top.setBounds(0, 0, width, itemHeight * (visibleItems / 2));
            top.draw(canvas);
            GradientDrawable bottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
            bottom.setBounds(0, height - itemHeight * (visibleItems / 2), width, height);
            bottom.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                int delta = (int) (event.getY() - lastTouchedY);
                lastTouchedY = event.getY();
                if (delta != 0 && !isScrollingPerformed) {
                    isScrollingPerformed = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                doScroll(delta);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settles on the row nearest to the middle.
                int itemHeight = getItemHeight();
                if (Math.abs(scrollingOffset) > itemHeight / 2) {
                    doScroll(scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset);
                }
                scrollingOffset = 0;
                invalidate();
                if (isScrollingPerformed) {
                    isScrollingPerformed = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves the rows by delta pixels (down is positive), turning the wheel by a row for each row
     * height passed. A wheel that is not cyclic stops at its ends.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int itemHeight = getItemHeight();
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemsCount = adapter.getItemsCount();
        if (isCyclic) {
            pos = ((pos % itemsCount) + itemsCount) % itemsCount;
        } else if (pos < 0) {
            count = currentItem;
            pos = 0;
            scrollingOffset = Math.min(scrollingOffset, count * itemHeight);
        } else if (pos >= itemsCount) {
            count = currentItem - itemsCount + 1;
            pos = itemsCount - 1;
            scrollingOffset = Math.max(scrollingOffset, count * itemHeight);
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        scrollingOffset = offset - count * itemHeight;
        invalidate();
    }
}
