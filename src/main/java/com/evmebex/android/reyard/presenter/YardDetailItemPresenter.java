package com.evmebex.android.reyard.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.reyard.bean.YardBean;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.reyard.bean.dbbean.DbYearBean;
import com.evmebex.android.reyard.contract.YardDetailItemContract;
import com.evmebex.android.reyard.db.utils.YardUtils;
import com.evmebex.android.reyard.model.YardDetailModel;
import com.evmebex.android.utils.UserInfoUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Presenter for one tab of a yard's feed (list type 1 new replies, 2 new posts, 3 hot). The first
 * page of each tab is cached in the local database per yard, under the type "yard_detail_" plus
 * the list type.
 */
public class YardDetailItemPresenter extends MvpBasePresenter<YardDetailItemContract.View>
        implements YardDetailItemContract.Presenter {

    private static final String CACHE_TYPE = "yard_detail_";

    private LoadingObserver mYardDetailObserver;

    @Override
    public void attachView(YardDetailItemContract.View view) {
        super.attachView(view);
        mYardDetailObserver = new LoadingObserver<YardBean>(getMvpView(), new LoadingObserver.ObserverOnNextListener<YardBean>() {
            @Override
            public void observerOnNext(YardBean value) {
                if (isViewAttached()) {
                    getMvpView().getYardDetailSuccess(value);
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
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (mYardDetailObserver != null) {
            mYardDetailObserver.cancelRequest();
        }
    }

    /**
     * Called by the fragment as (yard id, list type, page, timestamp of the last answer).
     */
    @Override
    public void getYardDetailList(String yardId, int listType, int page, String timestamp) {
        if (mYardDetailObserver != null) {
            mYardDetailObserver.cancelRequest();
        }
        YardDetailModel.getInstance().getYardDetailList(yardId, page, timestamp, listType, mYardDetailObserver);
    }

    /**
     * Shows the cached first page, or the first-loading state when nothing is cached.
     */
    @Override
    public void getYardDetailListCache(final String yardId, final int listType) {
        Observable.create(new ObservableOnSubscribe<ArrayList<YardItemBean>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<YardItemBean>> e) throws Exception {
                ArrayList<YardItemBean> cachedList = new ArrayList<>();
                DbYearBean mDbYearBean = YardUtils.getYradInfo(CACHE_TYPE + listType, yardId);
                if (mDbYearBean != null && !TextUtils.isEmpty(mDbYearBean.getYard())) {
                    cachedList = (ArrayList<YardItemBean>) JSON.parseArray(mDbYearBean.getYard(), YardItemBean.class);
                }
                e.onNext(cachedList);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<YardItemBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<YardItemBean> value) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (value != null && !value.isEmpty()) {
                            getMvpView().getYardDetailCacheSuccess(value);
                        } else {
                            getMvpView().showFirstLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().showFirstLoading();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void insertYardDetailListCache(String yardId, int listType, ArrayList<YardItemBean> mYardkList) {
        DbYearBean mDbYearBean = new DbYearBean();
        mDbYearBean.setType(CACHE_TYPE + listType);
        mDbYearBean.setYardid(yardId);
        mDbYearBean.setUserid(UserInfoUtils.getUserId());
        mDbYearBean.setYard(JSONArray.toJSONString(mYardkList));
        YardUtils.insertYardInfo(mDbYearBean);
    }
}
