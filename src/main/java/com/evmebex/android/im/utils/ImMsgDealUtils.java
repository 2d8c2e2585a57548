/*
 * Extracts the group-tips code from a message's ext JSON: the integer under TYPE_TIPS, 0 when that
 * key is absent, and AUTOMATIC_MSG_GROUP_TIPS_INVALID when ext is null, empty or not valid JSON.
 */
package com.evmebex.android.im.utils;

import com.evmebex.android.core.utils.StringUtils;

import org.json.JSONObject;

public class ImMsgDealUtils {

    /**
     * get group tips by ext is or not exist;
     * */
    public static int getGroupTips(String ext) {
        if (!StringUtils.isEmptyOrNull(ext)) {

            try {
                JSONObject jsonObject = new JSONObject(ext);
                return jsonObject.optInt(ChatConsts.TYPE_TIPS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ChatConsts.AUTOMATIC_MSG_GROUP_TIPS_INVALID;
    }

}
