/*
 * Pairs a presenter and a view for a news item's comments: loading them by page and sending a new
 * one with a tag id and an image url.
 */
package com.evmebex.android.reyard.contract;

import com.evmebex.android.core.services.entitys.FeedComment;
import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

public interface NewsCommentContract {
    interface Presenter extends MvpPresenter<View>{
        void reqNewsCommentList(String newId,int pageNum);
        /**
         * A sent comment comes back through commentSuc, and commentComplete is declared as a
         * separate callback.
         */
        void reqSendComment(String newsId, String tagId, String commentStr,String imgetUrl);
    }
    interface View extends MvpView{
        void commentListSuc(FeedComment feedComment);
        void commentListFail();
        void commentSuc(FeedCommentEntity feedComment);
        void commentComplete();
    }
}
