package com.evmebex.android.reyard.contract;

import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.core.services.entitys.FeedCommentRelplyList;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * Contract for a comment's reply thread, covering both news comments and yard comments.
 */
public interface CommentDialogueContract {
    interface Presenter extends MvpPresenter<View>{
        /**
         * Loads the reply thread of a news comment one page at a time.
         */
        void reqNewsDialogueList(String commentId, String userId, int page);
        /**
         * The agree and top flags are passed as strings, not booleans.
         */
        void reqCommentDialogueList(String commentId, String isAgree, String isTop, int page);

        void reqNewsAgree(String commentId);
        void reqNewsUnAgree(String commentId);

        /**
         * Yard agree calls take both the source id and the yard id, unlike the news variants.
         */
        void reqCommentAgree(String sourceId, String yardId);
        void reqCommentUnAgree(String sourceId, String yardId);
        void sendReplyComment(String sourceId, String commentContent, String yardId);
        void sendReplyNewsComment(String sourceId, String commentContent, String yardId);
    }
    /**
     * Results of the thread, agree and reply requests are delivered through these callbacks.
     */
    interface View extends MvpView{
        void dialogueListFail();
        void dialogueListSuc(FeedCommentRelplyList feedComment);
        void reqAgreeComplete();

        /**
         * The result is untyped, so receivers must cast it themselves.
         */
        void reqAgreeSuc(Object o);
        void replyCommentSuc(FeedCommentEntity feedCommentEntity);
        void replyCommentFail();
    }
}
