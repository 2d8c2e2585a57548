package com.evmebex.android.reyard.presenter;

import com.evmebex.android.core.services.entitys.HotCommentEntity;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.reyard.contract.YardHotCommentContract;
import com.evmebex.android.reyard.model.YardMomentDetailModel;
import com.evmebex.android.utils.UserInfoUtils;

/**
 * Presenter for the hot comments page of a moment or of a news article, one page per request.
 */
public class YardHotCommentPresenter extends MvpBasePresenter<YardHotCommentContract.View>
        implements YardHotCommentContract.Presenter {

    private LoadingObserver hotCommentObserver;

    @Override
    public void attachView(YardHotCommentContract.View view) {
        super.attachView(view);
        hotCommentObserver = new LoadingObserver<HotCommentEntity>(getMvpView(), new LoadingObserver.ObserverOnNextListener<HotCommentEntity>() {
            @Override
            public void observerOnNext(HotCommentEntity value) {
                if (isViewAttached()) {
                    getMvpView().commentListSuc(value);
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (isViewAttached()) {
                    ToastUtil.show(e.getErrorMsg());
                    getMvpView().commentListFail();
                }
            }
        });
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (hotCommentObserver != null) hotCommentObserver.cancelRequest();
    }

    @Override
    public void reqHotCommentList(String sourceId, int page) {
        if (hotCommentObserver != null) hotCommentObserver.cancelRequest();
        YardMomentDetailModel.getInstance().reqHotCommentList(UserInfoUtils.getUserId(), UserInfoUtils.getToken(),
                sourceId, page, hotCommentObserver);
    }

    @Override
    public void reqNewsHotCommentList(String sourceId, int page) {
        if (hotCommentObserver != null) hotCommentObserver.cancelRequest();
        YardMomentDetailModel.getInstance().reqNewsHotCommentList(UserInfoUtils.getUserId(), UserInfoUtils.getToken(),
                sourceId, page, hotCommentObserver);
    }
}
