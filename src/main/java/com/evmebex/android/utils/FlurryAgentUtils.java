package com.evmebex.android.utils;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class FlurryAgentUtils {
    public static void initializei(Context mContext){
        FlurryAgent.setUserId(UserInfoUtils.getUserId());
        new FlurryAgent.Builder()
                .withLogEnabled(false)
                .withLogLevel(Log.INFO)
                .withContinueSessionMillis(5000)
                .withCaptureUncaughtExceptions(true)
                .withPulseEnabled(true)
                .build(mContext, "YOUR_FLURRY_API_KEY");
    }
    public static void logEvent(String eventId, HashMap<String,String> map){
        FlurryAgent.logEvent(eventId, map);
    }

    public static void onStartSession(Context mContext) {
        FlurryAgent.onStartSession(mContext);
    }

    public static void onEndSession(Context mContext) {
        FlurryAgent.onEndSession(mContext);
    }
}
