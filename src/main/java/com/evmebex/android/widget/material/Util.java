package com.evmebex.android.widget.material;

/**
 * Small helpers for the refresh headers.
 */
public class Util {

    /**
     * value kept within 0 and max, e.g. limitValue(1, 1.4f) is 1 and limitValue(1, -0.2f) is 0.
     */
    public static float limitValue(float max, float value) {
        return Math.max(0, Math.min(max, value));
    }
}
