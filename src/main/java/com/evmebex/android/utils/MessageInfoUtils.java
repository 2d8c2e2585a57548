/*
 * Turns a ChatContentMessage into a short preview string. Both overloads return "" for a null
 * message or message type and then decide whether to prefix the sender name plus ":". They then
 * map getContentType() to the message text or a fixed string resource, using R.string.a_0123 for
 * unhandled cases. The only difference is how the prefix is chosen: the first overload uses
 * MessageType.Group, the second the caller's mType string.
 */
package com.evmebex.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.im.utils.ImMsgDealUtils;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.constant.MessageType;

public class MessageInfoUtils {

    /**
     * Static synchronized, so calls to either overload are serialized on the class lock.
     */
    public static synchronized String getMessageDesc(Context mContext, ChatContentMessage mBody) {
        if (mBody == null)
            return "";
        MessageType mType = (mBody == null ? null : mBody.getMessageType());
        if (mType == null)
            return "";

        String userName = "";

        if (mType == MessageType.Group) {
            // The sender name comes from the "username" extension value, with R.string.a_0127 as
            // the default, and always gets a trailing ":".
            userName = mBody.getExtValue("username", mContext.getResources().getString(R.string.a_0127)) + ":";
        }
        switch (mBody.getContentType()) {
            case 1:
                // For content type 1, when ImMsgDealUtils.getGroupTips on the payload's ext
                // returns 0, the text gets the name prefix. Any other result returns the bare
                // content without a sender name.
                String type = mBody.getPayload().getExt();
                if (ImMsgDealUtils.getGroupTips(type) == 0)
                    return (userName + mBody.getContent());
                return mBody.getContent();
            case 2:
                return (userName + mContext.getResources().getString(R.string.a_0929));
            case 3:
                return (userName + mContext.getResources().getString(R.string.a_0120));
            case 4:
                return (userName + mContext.getResources().getString(R.string.a_0119));
            case 5: {
                // description depends on the card type
                String talk_type = mBody.getExtValue("card_type", "0");

                if (!StringUtils.isEmptyOrNull(talk_type)) {
                    if ("2".equalsIgnoreCase(talk_type)) {
                        return (userName + mContext.getResources().getString(R.string.a_0006));
                    } else if ("3".equalsIgnoreCase(talk_type)) {
                        return (userName + mContext.getResources().getString(R.string.a_0007));
                    } else if ("4".equalsIgnoreCase(talk_type)){
                        return userName + mContext.getResources().getString(R.string.a_1474);
                    } else if ("1".equalsIgnoreCase(talk_type)) {
                        return (userName + mContext.getResources().getString(R.string.a_0008));
                    }
                    break;
                } else {
                    // Reached only when card_type is empty or null, which is described the same as
                    // card type "1".
                    return (userName + mContext.getResources().getString(R.string.a_0008));
                }
            }
            case 6:
                return (userName + mContext.getResources().getString(R.string.a_0930));
        }
        // Shared fallback for content types with no case and for unmatched card types; the name
        // prefix still applies.
        return (userName + mContext.getResources().getString(R.string.a_0123));

    }

    public static synchronized String getMessageDesc(Context mContext, ChatContentMessage mBody,
                                                    String mType) {
        if (mBody == null)
            return "";
        MessageType mtype = (mBody == null ? null : mBody.getMessageType());
        if (mtype == null)
            return "";

        String userName = "";

        // The prefix is added only when mType is exactly "1". The message's own MessageType,
        // checked above only for null, does not affect it.
        if (!TextUtils.isEmpty(mType) && "1".equals(mType)){
            userName = mBody.getExtValue("username", mContext.getResources().getString(R.string.a_0127)) + ":";
        }
        switch (mBody.getContentType()) {
            case 1:
                String type = mBody.getPayload().getExt();
                if (ImMsgDealUtils.getGroupTips(type) == 0)
                    return (userName + mBody.getContent());
                return mBody.getContent();
            case 2:
                return (userName + mContext.getResources().getString(R.string.a_0929));
            case 3:
                return (userName + mContext.getResources().getString(R.string.a_0120));
            case 4:
                return (userName + mContext.getResources().getString(R.string.a_0119));
            case 5: {
                // description depends on the card type
                String talk_type = mBody.getExtValue("card_type", "0");
                if (!StringUtils.isEmptyOrNull(talk_type)) {
                    if ("2".equalsIgnoreCase(talk_type)) {
                        return (userName + mContext.getResources().getString(R.string.a_0006));
                    } else if ("3".equalsIgnoreCase(talk_type)) {
                        return (userName + mContext.getResources().getString(R.string.a_0007));
                    } else if ("4".equalsIgnoreCase(talk_type)){
                        return userName + mContext.getResources().getString(R.string.a_1474);
                    } else if ("1".equalsIgnoreCase(talk_type)) {
                        return (userName + mContext.getResources().getString(R.string.a_0008));
                    }
                    break;
                } else {
                    return (userName + mContext.getResources().getString(R.string.a_0008));
                }
            }
            case 6:
                return (userName + mContext.getResources().getString(R.string.a_0930));
        }
        return (userName + mContext.getResources().getString(R.string.a_0123));
    }
}
