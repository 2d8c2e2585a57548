/*
 * Fetches a page of a feed's hot comments with a GET to /feed/hotCommentList, carrying the
 * parameters in the query string that makeParams builds, and parses the reply into a
 * HotCommentEntity with fastjson. setParams has to be called first, since makeUrl reads the map it
 * builds.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.entitys.HotCommentEntity;

import java.util.HashMap;

public class FeedHotCommentListService extends BaseService {

    public FeedHotCommentListService(Context context) {
        super(context);
    }

    public FeedHotCommentListService(Context context,
                                     IVolleyRequestResult request2) {
        super(context, request2);
    }

    //    "user_id = userId, token = token, feed_id = feed_id, page = page"
    public void setParams(String userId, String token, String feed_id, int page) {
        mParams = new HashMap<String, String>();
        mParams.put("user_id", userId);
        mParams.put("token", token);
        // String concatenation turns a null feed_id into the text null and the int page into
        // digits, so page 2 becomes "2".
        mParams.put("feed_id", "" + feed_id);
        mParams.put("page", "" + page);
    }

    @Override
    public String makeFileKey() {
        return null;
    }

    @Override
    public METHOD getRequestMethod() {
        return METHOD.GET_STRING;
    }

    @Override
    public Object makeObject(Object data) {
        if (data == null) {
            return null;
        }
        String jsondata = data.toString();
        // Replies under 6 characters, such as {} or null, count as empty and give null.
        if (jsondata.length() < 6) {
            return null;
        }
        return JSON.parseObject(jsondata, HotCommentEntity.class);
    }

    @Override
    public String makeUrl() {
        return "/feed/hotCommentList?" + makeParams();
    }

    @Override
    public String makeOriginUrl() {
        return "/feed/hotCommentList";
    }
}
