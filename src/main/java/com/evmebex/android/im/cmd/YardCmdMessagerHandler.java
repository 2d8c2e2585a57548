/*
 * Sends yard command messages to MeMessageHandleUtils according to a subtype string st. The
 * subtypes cover likes, replies, stacked-floor replies, deletions, featuring and muting of posts
 * and news comments, plus a nearby-friends feed. handleCmdMessage is the entry point: it takes the
 * content and timestamp from the ContentMessage, skips empty content, and hands both to
 * consumptionST, which picks the handler with a string switch. The class holds no state; the code
 * constants are declared below the switch.
 */
package com.evmebex.android.im.cmd;

import android.content.Context;

import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.me.utils.MeMessageHandleUtils;
import com.evmebex.im.sdk.bean.ContentMessage;

public class YardCmdMessagerHandler {

    /**
     * A null message or empty content is dropped. Any exception thrown by a handler is printed and
     * swallowed, so a bad payload never reaches the caller; a null st also ends here, because
     * switching on a null String throws NullPointerException.
     */
    public static void handleCmdMessage(Context context, ContentMessage contentMsg, String st) {
        String message = (contentMsg == null) ? null : contentMsg.getContent();
        if (!com.evmebex.android.core.utils.StringUtils.isEmptyOrNull(message)) {
            try {
                consumptionST(context, st, message, contentMsg.getTimestamp());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An st that matches no constant falls through without doing anything. Most cases forward
     * context, st, the raw JSON and the timestamp, so each handler can tell which code it got.
     */
    public static void consumptionST(Context context, String st, String entityString, long timestamp) {

        switch (st) {
            // Codes 1002 to 1015 are the post and news notifications; each has its own handler
            // method.
            case DYNAMIC_IS_PRAISED: // 动态是否被赞的通知
                MeMessageHandleUtils.dyamicsPraised(context, st, entityString, timestamp);
                break;
            case DYNAMICS_REVIEW_IS_PRAISED: // 动态评论是否被赞
                MeMessageHandleUtils.dynamicsReviewPraised(context, st, entityString, timestamp);
                break;
            case NEWS_REVIEW_IS_PRAISED:   // 新闻评论是否被赞
                MeMessageHandleUtils.newsReviewPraised(context, st, entityString, timestamp);
                break;
            case DYNAMICS_RESPONSE:  //   动态被回复消息
                MeMessageHandleUtils.dynamicsResponse(context, st, entityString, timestamp);
                break;
            case DYNAMICS_REVIEW_RESPONSE:  // 评论被回复消息
                MeMessageHandleUtils.dynamicsReviewResponse(context, st, entityString, timestamp);
                break;
            case NEWS_REVIEW_RESPONSE:  // 新闻评论回复消息
                MeMessageHandleUtils.newsReviewResponse(context, st, entityString, timestamp);
                break;
            // 1008 and 1009 both describe a deleted post, but they go to different handlers
            // (dynamicsDelectd and dynamicsRemove).
            case DYNAMICS_IS_DELECT:  //动态被删除
                MeMessageHandleUtils.dynamicsDelectd(context, st, entityString, timestamp);
                break;
            case DYNAMICS_REMOVE:  // 动态被删除
                MeMessageHandleUtils.dynamicsRemove(context, st, entityString, timestamp);
                break;
            case DYNAMICS_DOUBLE_DECK:   // 动态叠楼回复消息
                MeMessageHandleUtils.dynamicsDoubleDeck(context, st, entityString, timestamp);
                break;
            case NEWS_DOUBLE_DECK:   // 新闻叠楼回复消息
                MeMessageHandleUtils.newsDoubleDeck(context, st, entityString, timestamp);
                break;
            case DYNAMICS_ADD_JING: // 动态加精
                MeMessageHandleUtils.dynamicsAddJing(context, st, entityString, timestamp);
                break;
            case DYNAMICS_YARD_JING_YAN:  // 禁言动态
                MeMessageHandleUtils.dynamicsJingYan(context, st, entityString, timestamp);
                break;

            // Code 3001 (friend count changed) is accepted but has no effect.
            case CONTART_NUM:  //   通讯录好友数发生变化

                break;
            // Code 2001 passes only the content; its handler receives no st and no timestamp.
            case FRIENDS_AND_NEAR:  // 周边的朋友
                MeMessageHandleUtils.friendAndNear(context, entityString);

                break;

            // 1013 and 1014 report a deleted comment on a post or on news respectively.
            case DYNAMICS_DYNAMIC_RESPONSE_DEL:  // 动态评论被删除
                MeMessageHandleUtils.dynamicsResponseDel(context, st, entityString, timestamp);
                break;
            case NEWS_DYNAMIC_RESPONSE_DEL:   //  新闻评论被删除
                MeMessageHandleUtils.dynamicsNewsResponseDel(context, st, entityString, timestamp);
                break;
        }
    }

    // 动态是否被赞的通知
    public final static String DYNAMIC_IS_PRAISED = "1002";

    // 动态评论是否赞
    public final static String DYNAMICS_REVIEW_IS_PRAISED = "1003";

    // 新闻评论是否赞
    public final static String NEWS_REVIEW_IS_PRAISED = "1004";

    // 动态被回复消息
    public final static String DYNAMICS_RESPONSE = "1005";

    // 评论被回复消息
    public final static String DYNAMICS_REVIEW_RESPONSE = "1006";

    // 新闻评论回复消息
    public final static String NEWS_REVIEW_RESPONSE = "1007";

    // 动态被删除
    public final static String DYNAMICS_IS_DELECT = "1008";

    //  动态删除
    public final static String DYNAMICS_REMOVE = "1009";

    //  动态叠楼
    public final static String DYNAMICS_DOUBLE_DECK = "1010";

    //  新闻动态叠楼
    public final static String NEWS_DOUBLE_DECK = "1011";

    //  动态加精
    public final static String DYNAMICS_ADD_JING = "1012";

    //  动态评论被删除提醒
    public final static String DYNAMICS_DYNAMIC_RESPONSE_DEL = "1013";

    //  新闻动态评论被删除提醒
    public final static String NEWS_DYNAMIC_RESPONSE_DEL = "1014";

    // 禁言动态
    public final static String DYNAMICS_YARD_JING_YAN = "1015";

    // 朋友数发生变化
    public final static String CONTART_NUM = "3001";

    // 获取周边朋友圈
    public final static String FRIENDS_AND_NEAR = "2001";


}
