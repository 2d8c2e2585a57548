/*
 * Submits a report by POST_STRING to /setting/report with user_id, token, content, report_id,
 * report_obj_type and an avatar value. File parameters can be attached through setFileParams.
 * makeObject extracts the "l" string from the reply's "url" object.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;

import java.util.HashMap;

import org.json.JSONObject;

public class ReportService extends BaseService {


    public ReportService(Context context, IVolleyRequestResult callback) {
        super(context, callback);
    }

    public ReportService(Context context) {
        super(context);
    }

    @Override
    public METHOD getRequestMethod() {
        return METHOD.POST_STRING;
    }

    @Override
    public String makeUrl() {
        return "/setting/report";
    }

    @Override
    public String makeOriginUrl() {
        return "/setting/report";
    }

    public void setFileParams(HashMap<String, String> fileparams) {
        // The caller's map is stored by reference, not copied, so later changes to it show
        // through.
        mFileParams = fileparams;
    }

    public void setParams(String user_id, String token, String report_content, String report_id, int report_obj_type, String imageUrl) {
        mParams = new HashMap<String, String>();
        mParams.put("user_id", user_id);
        mParams.put("token", token);
        mParams.put("content", report_content);
        mParams.put("report_id", report_id);
        // The int becomes text through concatenation; for example, 3 becomes "3".
        mParams.put("report_obj_type", report_obj_type + "");
        mParams.put("avatar", imageUrl);
    }

    @Override
    public String makeFileKey() {
        // The file key "avatar" matches the key that setParams uses for imageUrl.
        return "avatar";
    }

    @Override
    public Object makeObject(Object dataJson) {
        String result = null;
        // A null body, "[]" or "{}" leaves the result null.
        if (dataJson == null || dataJson.toString().equalsIgnoreCase("[]")
                || dataJson.toString().equalsIgnoreCase("{}")) {

        } else {
            if (!(dataJson instanceof JSONObject)) {
                return null;
            } else {
                JSONObject dataBlock = (JSONObject) dataJson;
                // When "url" is absent or is not an object, the result stays null. When "l" is
                // missing, optString returns an empty string, not null.
                JSONObject urlJson = dataBlock.optJSONObject("url");
                if (urlJson != null) {
                    result = urlJson.optString("l");
                }
            }
        }
        return result;
    }

}
