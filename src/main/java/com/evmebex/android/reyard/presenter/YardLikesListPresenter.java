package com.evmebex.android.reyard.presenter;

import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.reyard.contract.YardLikesListContract;
import com.evmebex.android.reyard.model.YardMomentDetailModel;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.List;

/**
 * Presenter for the list of users who liked a moment, pageLimit users per page.
 */
public class YardLikesListPresenter extends MvpBasePresenter<YardLikesListContract.View>
        implements YardLikesListContract.Presenter {

    private int pageLimit = 20;
    private LoadingObserver likesListObserver;

    @Override
    public void attachView(YardLikesListContract.View view) {
        super.attachView(view);
        likesListObserver = new LoadingObserver<List<V2UserInfoModel>>(getMvpView(), new LoadingObserver.ObserverOnNextListener<List<V2UserInfoModel>>() {
            @Override
            public void observerOnNext(List<V2UserInfoModel> value) {
                if (isViewAttached()) {
                    getMvpView().likesListSuc(value);
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (isViewAttached()) {
                    ToastUtil.show(e.getErrorMsg());
                    getMvpView().likesListFail();
                }
            }
        });
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (likesListObserver != null) likesListObserver.cancelRequest();
    }

    @Override
    public void getYardLikesList(String sourceId, int page) {
        if (likesListObserver != null) likesListObserver.cancelRequest();
        YardMomentDetailModel.getInstance().reqYardLikesList(UserInfoUtils.getUserId(), UserInfoUtils.getToken(),
                sourceId, page, pageLimit, likesListObserver);
    }
}
