/*
 * Pairs a presenter and a view for a paged list of hot comments. One request serves feed sources
 * and one serves news sources, and both share the same result callbacks.
 */
package com.evmebex.android.reyard.contract;

import com.evmebex.android.core.services.entitys.HotCommentEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

public interface YardHotCommentContract {
    interface Presenter extends MvpPresenter<View>{
        void reqHotCommentList(String sourceId,int page);
        void reqNewsHotCommentList(String sourceId,int page);
    }
    interface View extends MvpView{
        void commentListSuc(HotCommentEntity hotComment);
        void commentListFail();
    }
}
