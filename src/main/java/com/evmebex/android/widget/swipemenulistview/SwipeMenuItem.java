package com.evmebex.android.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: its width in pixels, margins, background and title.
 */
public class SwipeMenuItem {

    private String title;
    private Drawable background;
    private int titleColor;
    /** Title size in sp; 0 keeps the default. */
    private int titleSize;
    private int width;
    /** Left, top, right and bottom margins in pixels. */
    private Integer[] margin;

    /** The context is not needed to describe a button; it is taken to match the menu's. */
    public SwipeMenuItem(Context context) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public Integer[] getMargin() {
        return margin;
    }

    public void setMargin(Integer[] margin) {
        this.margin = margin;
    }
}
