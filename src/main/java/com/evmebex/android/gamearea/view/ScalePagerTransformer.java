package com.evmebex.android.gamearea.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks the banner pages beside the current one: the centred page is full size, a page one
 * position away is drawn at MIN_SCALE, pages in between scale linearly.
 */
public class ScalePagerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        float scale;
        if (position < -1 || position > 1) {
            scale = MIN_SCALE;
        } else {
            scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
