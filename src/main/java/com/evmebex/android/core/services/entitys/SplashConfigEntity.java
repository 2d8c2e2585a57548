package com.evmebex.android.core.services.entitys;

/**
 * Splash-ad frequency from /splash/cfg: n ads per interval.
 */
public class SplashConfigEntity {

    private int n;
    private int interval;

    public int getN() {
        return n;
    }

    public void setN(int n) {
        this.n = n;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
