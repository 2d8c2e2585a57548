package com.evmebex.android.utils;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.FeedCommentReportService;
import com.evmebex.android.core.services.NewsCommentReportService;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.services.SettingChatReportService;

/**
 * This is a process-wide singleton. It holds at most one pending report of each kind.
 */
public class ReportUtils {

    public SettingChatReportService sChatReportService;
    public FeedCommentReportService sFeedCommentReportService;
    public NewsCommentReportService sNewsCommentReportService; // 新闻评论

    private ReportUtils() {
    }

    public static final ReportUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ReportUtils INSTANCE = new ReportUtils();
    }

    /**
     * Starting a new chat report cancels one still pending. The callback clears the field on
     * completion whatever the outcome.
     */
    public void postChatReportService(Context context, String content, String type, String report_id) {
        cancleChatReportService();
        sChatReportService = new SettingChatReportService(
                context);
        sChatReportService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), content, type, report_id);
        sChatReportService.setCallback(new IVolleyRequestResult() {

            @Override
            public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                // This runs on the finished request, so it may also cancel and clear a newer
                // request that replaced it in the meantime.
                cancleChatReportService();
            }
        });
        ServiceManager.getInstance().addRequest(sChatReportService);
    }

    public void cancleChatReportService() {
        if (null != sChatReportService) {
            sChatReportService.cancel();
            sChatReportService = null;
        }
    }

    public void postFeedCommentReportService(Context context, String feed_id, String comment_id) {
        cancleFeedCommentReportService();
        sFeedCommentReportService = new FeedCommentReportService(
                context);
        sFeedCommentReportService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), feed_id, comment_id);
        sFeedCommentReportService.setCallback(new IVolleyRequestResult() {

            @Override
            public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                cancleFeedCommentReportService();
            }
        });
        ServiceManager.getInstance().addRequest(sFeedCommentReportService);
    }

    public void postNewsCommentReportService(Context context, String comment_id) {
        cancelNewsCommentReportService();
        sNewsCommentReportService = new NewsCommentReportService(
                context);
        sNewsCommentReportService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), comment_id);
        sNewsCommentReportService.setCallback(new IVolleyRequestResult() {

            @Override
            public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                cancelNewsCommentReportService();
            }
        });
        ServiceManager.getInstance().addRequest(sNewsCommentReportService);
    }

    public void cancleFeedCommentReportService() {
        if (null != sFeedCommentReportService) {
            sFeedCommentReportService.cancel();
            sFeedCommentReportService = null;
        }
    }

    public void cancelNewsCommentReportService() {
        if (null != sNewsCommentReportService) {
            sNewsCommentReportService.cancel();
            sNewsCommentReportService = null;
        }
    }
}
