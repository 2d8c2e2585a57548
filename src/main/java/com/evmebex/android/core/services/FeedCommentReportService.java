/*
 * Reports a comment by POSTing the user, token, feed and comment ids to /feed/commentReport, and
 * builds no object from the reply. Only the single-argument constructor exists, so no result
 * callback is handed to the base class here.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import java.util.HashMap;

/**
 * 举报评论服务类
 *
 */
public class FeedCommentReportService extends BaseService {

    public FeedCommentReportService(Context context) {
        super(context);
    }

    @Override
    public METHOD getRequestMethod() {
        return METHOD.POST_STRING;
    }

    @Override
    public String makeFileKey() {
        return null;
    }

    @Override
    public String makeUrl() {
        return "/feed/commentReport";
    }

    @Override
    public String makeOriginUrl() {
        return "/feed/commentReport";
    }

    public void setParams(String user_id, String token, String feed_id,
                          String comment_id) {
        // A fresh map is built on each call, and a value goes in only when it is non-null and not
        // empty, so setParams(u, t, null, "") sends just user_id and token.
        mParams = new HashMap<String, String>();

        if (user_id != null && !user_id.equalsIgnoreCase("")) {
            mParams.put("user_id", user_id);
        }

        if (token != null && !token.equalsIgnoreCase("")) {
            mParams.put("token", token);
        }

        if (feed_id != null && !feed_id.equalsIgnoreCase("")) {
            mParams.put("feed_id", feed_id);
        }

        if (comment_id != null && !comment_id.equalsIgnoreCase("")) {
            mParams.put("comment_id", comment_id);
        }

    }

    @Override
    public Object makeObject(Object data) {
        return null;
    }
}
