/*
 * Sends game feedback with a POST to /setting/newFeedBack, carrying text fields in mParams and any
 * files in the map passed to setFileParams. It is the only service in this set whose makeFileKey
 * gives a key, "avatar", rather than null, and makeObject builds nothing from the reply.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.utils.StringUtils;

import java.util.HashMap;

/**
 * 游戏反馈服务类
 *
 */
public class GameFeedBackService extends BaseService {

    public GameFeedBackService(Context context,
                               IVolleyRequestResult request) {
        super(context, request);
    }

    public GameFeedBackService(Context context) {
        super(context);
    }

    @Override
    public METHOD getRequestMethod() {
        return METHOD.POST_STRING;
    }

    @Override
    public String makeUrl() {
        return "/setting/newFeedBack";
    }
    @Override
    public String makeOriginUrl() {
        return "/setting/newFeedBack";
    }
    public void setParams(String user_id, String token, String content, String phone, String pic_arr,String feed_from) {
        mParams = new HashMap<String, String>();
        // user_id, token and content always go in; phone, pic_arr and feed_from are added only
        // when StringUtils.isEmptyOrNull does not flag them.
        mParams.put("user_id", user_id);
        mParams.put("token", token);
        mParams.put("content", content);
        if (!StringUtils.isEmptyOrNull(phone))
            mParams.put("phone", phone);
        if (!StringUtils.isEmptyOrNull(pic_arr))
            mParams.put("pic_arr", pic_arr);
        if (!StringUtils.isEmptyOrNull(feed_from))
            mParams.put("feed_from", feed_from);
    }

    public void setFileParams(HashMap<String, String> fileParams) {
        // Replaces any earlier file map outright.
        this.mFileParams = fileParams;
    }

    @Override
    public String makeFileKey() {
        return "avatar";
    }

    @Override
    public Object makeObject(Object data) {
        return null;
    }

}
