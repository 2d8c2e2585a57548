package com.evmebex.android.clickaction.flurryaction;

import android.content.Context;

import com.evmebex.android.utils.FlurryAgentUtils;

import java.util.HashMap;

/**
 * Flurry统计事件的基类：子类给出事件id，并在setParams里填params；onRecord把事件交给Flurry
 */
public abstract class BaseFlurryCountAction {
    protected Context context;
    protected HashMap<String, String> params;

    public BaseFlurryCountAction(Context context) {
        this.context = context;
    }

    public abstract String getEventId();

    public void onRecord() {
        FlurryAgentUtils.logEvent(getEventId(), params == null ? new HashMap<String, String>() : params);
    }
}
