/*
 * Loads the paged recommended-yard feed, keeping every loaded item in mYardItemList and mirroring
 * the first page into a local database cache stored under type "1". getYardRecommendData records
 * the page and starts the request through the shared LoadingObserver built in attachView. The
 * success callback starts a new list on page 1, appends the items, and tells the view where the
 * new ones begin. Empty or failed responses step mPage back by one so the same page can be
 * requested again. getYardItemList falls back to the cache on an io thread when the in-memory list
 * is empty, and getRemoveYardItem drops one feed item and rewrites the cache.
 */
package com.evmebex.android.reyard.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.reyard.bean.YardBean;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.reyard.bean.dbbean.DbYearBean;
import com.evmebex.android.reyard.contract.YardRecommendContract;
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

public class YardRecommendPresenter extends MvpBasePresenter<YardRecommendContract.View> implements YardRecommendContract.Presenter {
    /**
     * Created in attachView and reused by every fetch, each of which first cancels the previous
     * request.
     */
    private LoadingObserver observer;
    /**
     * The page of the latest request: set before the request is sent and decremented when that
     * page comes back empty or fails.
     */
    private int mPage;
    /**
     * Every item loaded so far, in page order; page 1 replaces it with a new list object.
     */
    protected ArrayList<YardItemBean> mYardItemList = null;

    public YardRecommendPresenter() {
        mYardItemList = new ArrayList<>();
    }

    @Override
    public void attachView(YardRecommendContract.View view) {
        super.attachView(view);
        observer = new LoadingObserver(getMvpView(),
                new LoadingObserver.ObserverOnNextListener<YardBean>() {
                    @Override
                    public void observerOnNext(YardBean value) {
                        if (isViewAttached()) {
                            if (value != null && value.getGame_list() != null) {
                                if (mPage == 1) {
                                    // A new list is created rather than the old one being cleared,
                                    // so a list reference the view already holds keeps its old
                                    // items.
                                    mYardItemList = new ArrayList<>();
                                    // Only the first page is cached, and it replaces whatever the
                                    // cache held before.
                                    intYardRecomItemDB(JSONArray.toJSONString(value.getGame_list()), "1");
                                }

                                mYardItemList.addAll(value.getGame_list());
                                // Index of the first new item: with 20 items already loaded and a
                                // page of 10 arriving, the size becomes 30 and addIndex is 30 - 10
                                // = 20; on page 1 it is 0.
                                int addIndex = 0;
                                if (mYardItemList.size() > 0) {
                                    addIndex = mYardItemList.size() - value.getGame_list().size();
                                }
                                getMvpView().notifyData(addIndex, mYardItemList, value.getTimestamp());
                                // With a non-empty list this calls notifyData a second time, from
                                // index 0 with an empty timestamp; with an empty list it reads the
                                // cache instead.
                                getYardItemList();
                            } else {
                                // A null body or null game_list counts as no data: the page is
                                // stepped back and the view receives the reduced page number.
                                mReductionPage();
                                getMvpView().dateNull(mPage);
                            }
                        }
                    }
                }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if (isViewAttached()) {
                    // Codes -10001 and -10002 differ only in which view method they call, and both
                    // finish both load-more and refresh; any other code calls dataFail and
                    // closeLoadMore instead.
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
        // Never goes below 0: a failed page 1 becomes 0, and 0 stays 0.
        if (mPage > 0) {
            mPage--;
        }
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (observer != null) {
            observer.cancelRequest();
        }
    }

    @Override
    public void getYardRecommendData(int page, String timestamp) {
        // The page is recorded even when the view is detached and no request is sent.
        this.mPage = page;
        if (isViewAttached()) {
            if (observer != null) {
                observer.cancelRequest();
            }
            YardALLModel.getInstance().getYardRecommendData(page + "", timestamp, observer);
        }
    }

    @Override
    public void getYardItemList() {

        // Items in memory take priority, and the cache is read only when the list is empty.
        if (mYardItemList != null && mYardItemList.size() != 0) {
            int addIndex = 0;
            getMvpView().notifyData(addIndex, mYardItemList, "");

        } else {

            Observable.create(new ObservableOnSubscribe<ArrayList<YardItemBean>>() {
                @Override
                public void subscribe(ObservableEmitter<ArrayList<YardItemBean>> e) throws Exception {
                    // This runs on an io thread because of subscribeOn, and onNext is delivered on
                    // the main thread.
                    DbYearBean mDbYearBean = YardUtils.getYradInfo("1");
                    if (mDbYearBean != null && !TextUtils.isEmpty(mDbYearBean.getYard())) {
                        // emit the cached items; they are appended to the list in onNext
                        ArrayList<YardItemBean> cachedItems = (ArrayList<YardItemBean>) JSON.parseArray(mDbYearBean.getYard(), YardItemBean.class);
                        e.onNext(cachedItems);
                    }
                    e.onComplete();

                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ArrayList<YardItemBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ArrayList<YardItemBean> cachedItems) {
                            // The list is normally empty on this path, so addIndex works out to 0
                            // and the whole cache is shown; items that arrived first are kept.
                            if (mYardItemList.size() != 0) {
                                return;
                            }
                            mYardItemList.addAll(cachedItems);
                            int addIndex = 0;
                            if (mYardItemList.size() > 0) {
                                addIndex = mYardItemList.size() - cachedItems.size();
                            }
                            getMvpView().notifyData(addIndex, mYardItemList, "");

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    @Override
    public ArrayList<YardItemBean> getRemoveYardItem(String mFeedid) {
        // Returns null without touching the cache when there is nothing loaded.
        if (mYardItemList != null && mYardItemList.size() > 0) {
            // zLen is fixed before the loop, and the break right after the removal means only the
            // first matching item goes and no index shifts past the end.
            for (int z = 0, zLen = mYardItemList.size(); z < zLen; z++) {
                if (mYardItemList.get(z).getFeedinfo() != null && !TextUtils.isEmpty(mYardItemList.get(z).getFeedinfo().getFeed_id())) {
                    // Items with no feed info or an empty id are skipped, so they can never match.
                    if (mYardItemList.get(z).getFeedinfo().getFeed_id().equals(mFeedid)) {
                        mYardItemList.remove(z);
                        break;
                    }
                }
            }
            // The cache is rewritten with the whole list, including items from later pages, even
            // when no item matched.
            intYardRecomItemDB(JSONArray.toJSONString(mYardItemList), "1");
            return mYardItemList;
        }

        return null;
    }

    @Override
    public void intYardRecomItemDB(String mStrYardItem, String type) {
        //删除缓存，
        YardUtils.delectYradType("1");

        // The existing type "1" row has already been deleted, whatever type is passed in, so a
        // null or empty string leaves the cache with no row.
        DbYearBean mDbYearBean = new DbYearBean();
        mDbYearBean.setType(type);
        mDbYearBean.setUserid(UserInfoUtils.getUserId());
        mDbYearBean.setYard(mStrYardItem);
        // An empty list serialized by fastjson gives a non-empty string, so it is still inserted
        // as a row.
        if (!TextUtils.isEmpty(mStrYardItem)) {
            YardUtils.insert(mDbYearBean);
        }

    }
}
