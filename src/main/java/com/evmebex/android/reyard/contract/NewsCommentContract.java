package com.evmebex.android.reyard.contract;

import com.evmebex.android.core.services.entitys.FeedComment;
import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * Contract for listing and posting comments on a news item.
 */
public interface NewsCommentContract {
    interface Presenter extends MvpPresenter<View>{
        /**
         * The status string selects which comment list is loaded.
         */
        void reqNewsCommentList(String status,int page);
        /**
         * The supported user id is sent along with the new comment.
         */
        void reqSendComment(String userId , String newsId, String commentContent,String supportUserId);
    }
    interface View extends MvpView{
        void commentListSuc(FeedComment feedComment);
        void commentListFail();
        void commentSuc(FeedCommentEntity feedComment);
        /**
         * Called once a send finishes, whether or not it succeeded.
         */
        void commentComplete();
    }
}
