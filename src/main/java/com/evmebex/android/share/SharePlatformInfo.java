package com.evmebex.android.share;

import android.view.View;

/**
 * One tile of the share dialog: its position, logo (a drawable id, or an image url when 0), label and click listener.
 */
public class SharePlatformInfo {

    public int position;
    public int logo;
    public String enableLogoUrl;
    public String label;
    public View.OnClickListener listener;

    public int getLogo() {
        return logo;
    }

    public String getEnableLogoUrl() {
        return enableLogoUrl;
    }

    public String getLabel() {
        return label;
    }

    public View.OnClickListener getListener() {
        return listener;
    }
}
