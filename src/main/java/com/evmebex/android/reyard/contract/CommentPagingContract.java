package com.evmebex.android.reyard.contract;

import com.evmebex.android.core.services.entitys.FeedComment;
import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * Contract for posting a yard comment and paging the comment list.
 */
public interface CommentPagingContract {

    interface Presenter extends MvpPresenter<View>{
        /**
         * The target user id and name identify who is being replied to.
         */
        void reqYardComment(String sourceId, String yardId, String commentContent, String toUserId, String toUserName);

        /**
         * Pages through comments filtered by the type string.
         */
        void reqCommentPraiseList(String type, int page);
    }
    /**
     * Loading callbacks bracket each list request.
     */
    interface View extends MvpView{
        void commentSuc(FeedCommentEntity feedCommentEntity);
        void reqCommentListSuccess(FeedComment feedComment);
        void reqCommentListError(String text);
        void showLoadingCommentList();
        void dismissLoadingCommentList();
    }
}
