/*
 * Loads the paged "near" feed list, keeps the merged items in memory and caches the first page as
 * JSON in a local greenDAO table under type "2" for the current user. getYardNearList records the
 * requested page and starts a request, the observer built in attachView appends results or rolls
 * the page back on failure, and getYardNearItemList shows the cached list on a background thread
 * only while nothing is loaded yet. mYardNearItemList is shared by the network callback, the cache
 * loader and getRemoveYardItem, and each of them writes to it. attachView must run before
 * getYardNearList, because the request is handed the observer that attachView creates.
 */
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
import com.evmebex.android.reyard.contract.YardNearContract;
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

public class YardNearPresenter extends MvpBasePresenter<YardNearContract.View> implements YardNearContract.Presenter {
    private LoadingObserver mYardNearObserver;
    /**
     * Created in the constructor and replaced on each page-1 success, so later calls such as
     * size() can rely on it not being null.
     */
    protected ArrayList<YardItemBean> mYardNearItemList = null;
    /**
     * Page of the request in progress; set before sending and lowered by one on failure, so the
     * view gets the page that is actually loaded.
     */
    private int mPage;

    public YardNearPresenter() {
        mYardNearItemList = new ArrayList<YardItemBean>();
    }

    @Override
    public void attachView(YardNearContract.View view) {
        super.attachView(view);
        mYardNearObserver = new LoadingObserver<YardBean>(getMvpView(), new LoadingObserver.ObserverOnNextListener<YardBean>() {
            @Override
            public void observerOnNext(YardBean value) {
                if (isViewAttached()) {
                    // A reply without a game list counts as a failed page: the page is rolled back
                    // and the view is told there is no data.
                    if (value == null || value.getGame_list() == null) {
                        mReductionPage();
                        getMvpView().dateNull(mPage);
                    } else {
                        // Page 1 is a refresh: it starts a new list and replaces the cache with
                        // just that page, while later pages are appended and are not cached.
                        if (mPage == 1) {
                            mYardNearItemList = new ArrayList<YardItemBean>();
                            intYardNearItemDB(JSONArray.toJSONString(value.getGame_list()));

                        }
                        mYardNearItemList.addAll(value.getGame_list());
                        // The server timestamp is saved under "YardNearred" and passed to the view
                        // on every successful page, not only on page 1.
                        SettingUtil.write(getMvpView().getContext(), "YardNearred", value.getTimestamp());
                        getMvpView().notifyData(mYardNearItemList, value.getTimestamp());
                    }
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (isViewAttached()) {
                    // The first two error codes finish both load-more and refresh; any other error
                    // calls closeLoadMore instead and reports dataFail.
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

    /**
     * Never goes below zero: a failed page 1 gives 0, and a failed page 0 stays 0.
     */
    private void mReductionPage() {
        if (mPage > 0)
            mPage--;
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (mYardNearObserver != null) {
            mYardNearObserver.cancelRequest();
        }
    }

    /**
     * 删除已删除的item
     */
    @Override
    public ArrayList<YardItemBean> getRemoveYardItem(String mFeedid) {
        // Returns null when nothing is loaded, so callers must handle null as well as a list.
        if (mYardNearItemList != null && mYardNearItemList.size() > 0) {
            int size = mYardNearItemList.size();
            for (int i = 0; i < size; i++) {
                if (mYardNearItemList.get(i).getFeedinfo() != null && !TextUtils.isEmpty(mYardNearItemList.get(i).getFeedinfo().getFeed_id())) {
                    if (mYardNearItemList.get(i).getFeedinfo().getFeed_id().equals(mFeedid)) {
                        // Only the first item with a matching feed id is removed; the break also
                        // ends the loop before the shrunken size can be exceeded.
                        mYardNearItemList.remove(i);
                        break;
                    }
                }
            }
            // The cache is rewritten from the whole remaining list, so after a removal it may hold
            // more than page 1; for example, three items on two pages minus one become two cached
            // items.
            intYardNearItemDB(JSONArray.toJSONString(mYardNearItemList));
            return mYardNearItemList;
        }
        return null;

    }

    @Override
    public void getYardNearList(String cityCode, int page, String timeStamp) {
        // Stored before the request so the callbacks know which page they answer; a rollback
        // starts from this value.
        this.mPage = page;
        if (mYardNearObserver != null) {
            // The same observer is reused for each page, so any request still in flight is
            // cancelled first, and its reply never reaches the list.
            mYardNearObserver.cancelRequest();
        }
        YardALLModel.getInstance().getYardNearListData(cityCode, page + "", timeStamp, mYardNearObserver);
    }

    @Override
    public void getYardNearItemList() {
        //获取数据库悦圈缓存的数据
        if (mYardNearItemList == null || mYardNearItemList.size() == 0) {
            // Reads the first row of type "2" for the current user on the io scheduler, parses its
            // JSON into items and delivers them on the main thread.
            Observable.create(new ObservableOnSubscribe<ArrayList<YardItemBean>>() {
                @Override
                public void subscribe(ObservableEmitter<ArrayList<YardItemBean>> e) throws Exception {
                    DbYearBean mDbYearBean = null;
                    List<DbYearBean> mDbYearlist;
                    QueryBuilder<DbYearBean> queryBuilder = DaoUtils.getmYradManagerInstance().getQueryBuilder(DbYearBean.class);
                    mDbYearlist = queryBuilder.where(DbYearBeanDao.Properties.Type.eq("2"), DbYearBeanDao.Properties.Userid.eq(UserInfoUtils.getUserId())).list();
                    if (mDbYearlist != null && !mDbYearlist.isEmpty()) {
                        mDbYearBean = mDbYearlist.get(0);
                    }
                    if (mDbYearBean != null && !TextUtils.isEmpty(mDbYearBean.getYard())) {
                        // The stored string is the JSON array written by intYardNearItemDB, parsed
                        // back into YardItemBean objects.
                        ArrayList<YardItemBean> cachedList = (ArrayList<YardItemBean>) JSON.parseArray(mDbYearBean.getYard(), YardItemBean.class);
                        e.onNext(cachedList);
                    }
                    // With no row or an empty string, the stream completes without onNext, so the
                    // view gets nothing from the cache.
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
                            // This runs on the main thread. It does not check whether the view is
                            // still attached, and database or parse errors are swallowed by the
                            // empty onError.
                            // Items that arrived from the network first are kept; the cache is not
                            // appended after them.
                            if (mYardNearItemList.size() != 0) {
                                return;
                            }
                            mYardNearItemList.addAll(value);
                            getMvpView().notifyData(mYardNearItemList, "");
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Items already in memory are shown straight away with an empty timestamp, skipping
            // the database.
            getMvpView().notifyData(mYardNearItemList, "");
        }
    }

    /**
     * 缓存
     */
    @Override
    public void intYardNearItemDB(String mStrYardItem) {
        // Rows of type "2" are removed first, so the table holds at most the one row written
        // below.
        YardUtils.delectYradType("2");
        DbYearBean mDbYearBean = new DbYearBean();
        mDbYearBean.setType("2");
        mDbYearBean.setYard(mStrYardItem);
        mDbYearBean.setUserid(UserInfoUtils.getUserId());
        // With an empty string the old rows are still removed and nothing is inserted, which
        // leaves the cache empty.
        if (!TextUtils.isEmpty(mStrYardItem))
            YardUtils.insert(mDbYearBean);
    }
}
