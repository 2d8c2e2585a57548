package com.evmebex.android.reyard.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.green.dao.DbYearBeanDao;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.reyard.bean.YardBean;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.reyard.bean.dbbean.DbYearBean;
import com.evmebex.android.reyard.contract.YardFriendContract;
import com.evmebex.android.reyard.db.utils.YardUtils;
import com.evmebex.android.reyard.model.YardALLModel;
import com.evmebex.android.utils.UserInfoUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Presenter for the friends feed. It keeps the loaded items in memory and mirrors the first page
 * into the local database as type "3".
 */
public class YardFriendPresenter extends MvpBasePresenter<YardFriendContract.View> implements YardFriendContract.Presenter {
    private LoadingObserver mYardFriendObserver;
    protected ArrayList<YardItemBean> mYardFriendItemList = null;
    private int mPage;

    public YardFriendPresenter() {
        mYardFriendItemList = new ArrayList<YardItemBean>();
    }

    @Override
    public void attachView(YardFriendContract.View view) {
        super.attachView(view);
        mYardFriendObserver = new LoadingObserver<YardBean>(getMvpView(), new LoadingObserver.ObserverOnNextListener<YardBean>() {
            @Override
            public void observerOnNext(YardBean value) {
                if (isViewAttached()) {
                    if (value == null || value.getGame_list() == null) {
                        mReductionPage();
                        getMvpView().dateNull(mPage);
                    } else {
                        if (mPage == 1) {
                            mYardFriendItemList = new ArrayList<YardItemBean>();
                            intYardFriendItemDB(JSONArray.toJSONString(value.getGame_list()));

                        }
                        mYardFriendItemList.addAll(value.getGame_list());
                        SettingUtil.write(getMvpView().getContext(), "YardFriendred", value.getTimestamp());
                        getMvpView().notifyData(mYardFriendItemList, value.getTimestamp());
                    }
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (isViewAttached()) {
                    if (e.getErrorCode() == -10001) {
                        mReductionPage();
                        getMvpView().requestTimeout(mPage);
                        ToastUtil.show(e.getErrorMsg());
                        getMvpView().completeLoadMore();
                        getMvpView().completeRefresh();
                    } else if (e.getErrorCode() == -10002) {
                        mReductionPage();
                        getMvpView().noNewWork(mPage);
                        ToastUtil.show(e.getErrorMsg());
                        getMvpView().completeLoadMore();
                        getMvpView().completeRefresh();
                    } else {
                        mReductionPage();
                        getMvpView().dataFail(mPage);
                        ToastUtil.show(e.getErrorMsg());
                        getMvpView().closeLoadMore();
                    }
                }
            }

        });
    }

    private void mReductionPage() {
        if (mPage > 0)
            mPage--;
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (mYardFriendObserver != null) {
            mYardFriendObserver.cancelRequest();
        }
    }

    /**
     * 删除已删除的item
     */
    @Override
    public ArrayList<YardItemBean> getRemoveYardItem(String mFeedid) {
        if (mYardFriendItemList != null && mYardFriendItemList.size() > 0) {
            int size = mYardFriendItemList.size();
            for (int i = 0; i < size; i++) {
                if (mYardFriendItemList.get(i).getFeedinfo() != null && !TextUtils.isEmpty(mYardFriendItemList.get(i).getFeedinfo().getFeed_id())) {
                    if (mYardFriendItemList.get(i).getFeedinfo().getFeed_id().equals(mFeedid)) {
                        mYardFriendItemList.remove(i);
                        break;
                    }
                }
            }
            intYardFriendItemDB(JSONArray.toJSONString(mYardFriendItemList));
            return mYardFriendItemList;
        }
        return null;

    }

    @Override
    public void getYardFriendList(int page, String timeStamp) {
        this.mPage = page;
        if (mYardFriendObserver != null) {
            mYardFriendObserver.cancelRequest();
        }
        YardALLModel.getInstance().getYardFriendListData(page + "", timeStamp, mYardFriendObserver);
    }

    @Override
    public void getYardFriendItemList() {
        //获取数据库悦圈缓存的数据
        if (mYardFriendItemList == null || mYardFriendItemList.size() == 0) {
            Observable.create(new ObservableOnSubscribe<ArrayList<YardItemBean>>() {
                @Override
                public void subscribe(ObservableEmitter<ArrayList<YardItemBean>> e) throws Exception {
                    DbYearBean mDbYearBean = null;
                    List<DbYearBean> mDbYearlist;
                    QueryBuilder<DbYearBean> queryBuilder = DaoUtils.getmYradManagerInstance().getQueryBuilder(DbYearBean.class);
                    mDbYearlist = queryBuilder.where(DbYearBeanDao.Properties.Type.eq("3"), DbYearBeanDao.Properties.Userid.eq(UserInfoUtils.getUserId())).list();
                    if (mDbYearlist != null && !mDbYearlist.isEmpty()) {
                        mDbYearBean = mDbYearlist.get(0);
                    }
                    if (mDbYearBean != null && !TextUtils.isEmpty(mDbYearBean.getYard())) {
                        ArrayList<YardItemBean> cachedList = (ArrayList<YardItemBean>) JSON.parseArray(mDbYearBean.getYard(), YardItemBean.class);
                        e.onNext(cachedList);
                    }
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
                            // Items that arrived from the network first are kept; the cache is not
                            // appended after them.
                            if (mYardFriendItemList.size() != 0) {
                                return;
                            }
                            mYardFriendItemList.addAll(value);
                            getMvpView().notifyData(mYardFriendItemList, "");
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            getMvpView().notifyData(mYardFriendItemList, "");
        }
    }

    /**
     * 缓存
     */
    @Override
    public void intYardFriendItemDB(String mStrYardItem) {
        YardUtils.delectYradType("3");
        DbYearBean mDbYearBean = new DbYearBean();
        mDbYearBean.setType("3");
        mDbYearBean.setYard(mStrYardItem);
        mDbYearBean.setUserid(UserInfoUtils.getUserId());
        if (!TextUtils.isEmpty(mStrYardItem))
            YardUtils.insert(mDbYearBean);
    }
}
