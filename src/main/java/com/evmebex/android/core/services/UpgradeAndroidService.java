/*
 * Sends the app's version code, with user_id and token, as a GET to /upgrade/androidUpdateTip and
 * maps the reply into an UpdateResponse with fastjson. makeUrl places the output of makeParams
 * after a ?.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.entitys.UpdateResponse;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 接口：新版本提示
 * 请求地址：/upgrade/androidUpdateTip
 */

public class UpgradeAndroidService extends BaseService {

    /**
     * Kept so that setParams can check that a context was given before adding version_code.
     */
    private Context context;

    public UpgradeAndroidService(Context context, IVolleyRequestResult iVolleyRequestResult) {
        super(context, iVolleyRequestResult);
        this.context = context;
    }

    public UpgradeAndroidService(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public METHOD getRequestMethod() {
        return METHOD.GET_STRING;
    }

    @Override
    public String makeUrl() {
        return "/upgrade/androidUpdateTip" + "?" + makeParams();
    }

    @Override
    public String makeOriginUrl() {
        return "/upgrade/androidUpdateTip";
    }

    public void setFileParams(HashMap<String, String> fileParams) {
        mFileParams = fileParams;
    }

    /**
     * Empty or null user_id and token are left out. version_code is added only when the
     * constructor received a non-null context, and its value comes from SysUtils rather than from
     * that context.
     */
    public void setParams(String user_id, String token) {
        mParams = new HashMap<String, String>();

        if (!StringUtils.isEmptyOrNull(user_id))
            mParams.put("user_id", user_id);
        if (!StringUtils.isEmptyOrNull(token))
            mParams.put("token", token);
        if (context != null)
            mParams.put("version_code", "" + SysUtils.getVersionCode());
    }

    @Override
    public String makeFileKey() {
        return null;
    }

    @Override
    public Object makeObject(Object data) {
        Object result = null;
        if (data != null && !data.toString().equalsIgnoreCase("[]") && !data.toString().equalsIgnoreCase("{}")) {
            // The reply is cast to JSONObject and turned back into text so that fastjson can bind
            // it to UpdateResponse.
            JSONObject json = (JSONObject) data;
            if (json != null) {
                result = JSON.parseObject(json.toString(), UpdateResponse.class);
            }
        }
        return result;
    }

}
