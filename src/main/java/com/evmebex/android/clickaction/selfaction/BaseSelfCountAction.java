package com.evmebex.android.clickaction.selfaction;

import android.content.Context;

import com.evmebex.android.bi.BiManager;

import java.util.HashMap;

/**
 * 自有统计(BI)事件的基类：子类给出事件id，并在setParams里填params(a1、a2...)；onRecord交给BiManager保存，稍后上传
 */
public abstract class BaseSelfCountAction {
    protected Context context;
    protected HashMap<String, String> params;

    public BaseSelfCountAction(Context context) {
        this.context = context;
    }

    public abstract String getEventId();

    public void onRecord() {
        BiManager.getInstance().record(getEventId(), params);
    }
}
