/*
 * Pairs a presenter and a view for posting a comment on a yard feed and for loading its comment
 * list page by page.
 */
package com.evmebex.android.reyard.contract;

import com.evmebex.android.core.services.entitys.FeedComment;
import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

public interface CommentPagingContract {

    interface Presenter extends MvpPresenter<View>{
        /**
         * The at-comment id and the picture url go with the text; a successful post comes back
         * through commentSuc.
         */
        void reqYardComment(String feedId, String yardId, String content, String atCommentId, String picUrl);

        void reqCommentPraiseList(String feedId, int pageNum);
    }
    interface View extends MvpView{
        void commentSuc(FeedCommentEntity feedCommentEntity);
        void reqCommentListSuccess(FeedComment feedComment);
        void reqCommentListError(String text);
        /**
         * Loading show and dismiss hooks for the list are declared apart from its success and
         * error callbacks.
         */
        void showLoadingCommentList();
        void dismissLoadingCommentList();
    }
}
