package com.evmebex.android.reyard.presenter;

import android.text.TextUtils;

import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.reyard.bean.CheckCreateRightResultBean;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.reyard.contract.YardDetailContract;
import com.evmebex.android.reyard.model.YardDetailModel;

import java.util.Map;

/**
 * Presenter for a yard's page: its info, the right to post in it, and following or unfollowing
 * it.
 */
public class YardDetailPresenter extends MvpBasePresenter<YardDetailContract.View>
        implements YardDetailContract.Presenter {

    private LoadingObserver mYardInfoObserver;
    private LoadingObserver mCreateRightObserver;
    private LoadingObserver mLinkYardObserver;

    @Override
    public void attachView(YardDetailContract.View view) {
        super.attachView(view);
        mYardInfoObserver = new LoadingObserver<MyFocusonYardBean>(getMvpView(), new LoadingObserver.ObserverOnNextListener<MyFocusonYardBean>() {
            @Override
            public void observerOnNext(MyFocusonYardBean value) {
                if (isViewAttached() && value != null) {
                    getMvpView().getYardInfoSuccess(value);
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (isViewAttached()) {
                    getMvpView().showError(e.getErrorMsg());
                }
            }
        });
        mCreateRightObserver = new LoadingObserver<CheckCreateRightResultBean>(getMvpView(), new LoadingObserver.ObserverOnNextListener<CheckCreateRightResultBean>() {
            @Override
            public void observerOnNext(CheckCreateRightResultBean value) {
                if (!isViewAttached()) {
                    return;
                }
                if (value == null || value.getCreate_right() == 1) {
                    getMvpView().goToNewFeed();
                } else if (!TextUtils.isEmpty(value.getMsg())) {
                    ToastUtil.show(value.getMsg());
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                ToastUtil.show(e.getErrorMsg());
            }
        });
        mLinkYardObserver = new LoadingObserver<Map>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Map>() {
            @Override
            public void observerOnNext(Map value) {
                if (isViewAttached()) {
                    getMvpView().linkYardSuccess();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                ToastUtil.show(e.getErrorMsg());
                if (isViewAttached()) {
                    getMvpView().linkYardError();
                }
            }
        });
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (mYardInfoObserver != null) mYardInfoObserver.cancelRequest();
        if (mCreateRightObserver != null) mCreateRightObserver.cancelRequest();
        if (mLinkYardObserver != null) mLinkYardObserver.cancelRequest();
    }

    @Override
    public void getYardInfo(String yardId) {
        mYardInfoObserver.cancelRequest();
        YardDetailModel.getInstance().getYardInfo(yardId, mYardInfoObserver);
    }

    @Override
    public void checkCreateRight(String yardId) {
        mCreateRightObserver.cancelRequest();
        YardDetailModel.getInstance().checkCreateRight(yardId, mCreateRightObserver);
    }

    /**
     * isLink 1 follows the yard, 0 unfollows it (del_flag "1").
     */
    @Override
    public void linkYard(String yardId, int isLink) {
        mLinkYardObserver.cancelRequest();
        YardDetailModel.getInstance().getYardForumLinkyard(yardId, "", isLink == 1 ? "" : "1", mLinkYardObserver);
    }
}
