/*
 * Pairs a presenter and a view for the reply thread under one comment. It has separate request
 * methods for news comments and for yard feed comments. Every presenter method returns void, so
 * results reach the screen only through the View callbacks, such as dialogueListSuc or
 * replyCommentFail.
 */
package com.evmebex.android.reyard.contract;

import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.core.services.entitys.FeedCommentRelplyList;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

public interface CommentDialogueContract {
    interface Presenter extends MvpPresenter<View>{
        /**
         * Paged by page number; news threads are keyed by an information id, not a feed id.
         */
        void reqNewsDialogueList(String information_id, String commentId, int page);
        /**
         * Yard threads take the yard id and the feed id as well as the comment id.
         */
        void reqCommentDialogueList(String yardId, String feedId, String commentId, int page);

        void reqNewsAgree(String commentId);
        void reqNewsUnAgree(String commentId);

        void reqCommentAgree(String feedId, String commentId);
        void reqCommentUnAgree(String feedId, String commentId);
        void sendReplyComment(String feedId, String contentStr, String currCommentId);
        void sendReplyNewsComment(String n_id, String contentStr, String currCommentId);
    }
    interface View extends MvpView{
        void dialogueListFail();
        void dialogueListSuc(FeedCommentRelplyList feedComment);
        void reqAgreeComplete();

        void reqAgreeSuc(Object o);
        void replyCommentSuc(FeedCommentEntity feedCommentEntity);
        void replyCommentFail();
    }
}
