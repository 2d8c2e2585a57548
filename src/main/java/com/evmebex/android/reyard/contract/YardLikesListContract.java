/*
 * Pairs a presenter and a view for the paged list of users who liked a source. The result arrives
 * as user info models or is reported as a failure.
 */
package com.evmebex.android.reyard.contract;

import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

import java.util.List;

public interface YardLikesListContract {
    interface Presenter extends MvpPresenter<View>{
        void getYardLikesList(String sourceId,int page);
    }
    interface View extends MvpView{
        void likesListSuc(List<V2UserInfoModel> result);
        void likesListFail();
    }
}
