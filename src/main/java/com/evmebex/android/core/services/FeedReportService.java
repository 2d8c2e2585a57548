/*
 * Reports a feed by POSTing user_id, token and feed_id to /feed/report, builds no object from the
 * reply, and makeFileKey gives null.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;

import java.util.HashMap;

/**
 * 举报帖子
 */
public class FeedReportService extends BaseService {

    public FeedReportService(Context context,
                             IVolleyRequestResult request) {
        super(context, request);
    }

    public FeedReportService(Context context) {
        super(context);
    }

    @Override
    public METHOD getRequestMethod() {
        return METHOD.POST_STRING;
    }

    @Override
    public String makeUrl() {
        return "/feed/report";
    }

    @Override
    public String makeOriginUrl() {
        return "/feed/report";
    }

    /**
     * Replaces the inherited mFileParams map outright; nothing here merges it with an earlier one.
     */
    public void setFileParams(HashMap<String, String> fileParams) {
        this.mFileParams = fileParams;
    }

    public void setParams(String user_id, String token, String feed_id) {
        // All three keys are put unconditionally, so a null argument is sent as a null map value.
        mParams = new HashMap<String, String>();
        mParams.put("user_id", user_id);
        mParams.put("token", token);

        mParams.put("feed_id", feed_id);
    }

    @Override
    public String makeFileKey() {
        return null;
    }

    @Override
    public Object makeObject(Object dataJson) {
        return null;
    }
}
