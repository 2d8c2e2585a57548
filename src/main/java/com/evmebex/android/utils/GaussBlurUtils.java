package com.evmebex.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 高斯模糊：把图缩小后做三次方框模糊(近似高斯)，显示到ImageView上
 */
public class GaussBlurUtils {

    /** 缩小倍数，越大越快也越模糊 */
    private static final int SCALE_DOWN = 8;
    private static final int RADIUS = 4;

    /**
     * 模糊bitmap并显示在blurView上，失败时显示defaultResId
     */
    public static void blur(Context context, Bitmap bitmap, ImageView blurView, int defaultResId) {
        if (blurView == null) {
            return;
        }
        try {
            int w = Math.max(1, bitmap.getWidth() / SCALE_DOWN);
            int h = Math.max(1, bitmap.getHeight() / SCALE_DOWN);
            Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
            int[] pixels = new int[w * h];
            small.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, w, h, RADIUS, true);
                boxBlur(pixels, w, h, RADIUS, false);
            }
            Bitmap result = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            blurView.setImageBitmap(result);
        } catch (Exception e) {
            e.printStackTrace();
            blurView.setImageResource(defaultResId);
        }
    }

    /**
     * 一行(或一列)上每个点取前后radius个点的平均值
     */
    private static void boxBlur(int[] pixels, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * w + i : i * w + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                pixels[horizontal ? l * w + i : i * w + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
