/*
 * Loads the user's stored messages a page at a time for the message screen. getDataFromDB reads
 * one page of rows on an IO thread, parses each row's JSON into a message bean and appends it to a
 * list kept across calls. It then hands the whole list to the view on the main thread. Load-more
 * state is ended from the IO thread through endLoadMore, which posts to the main thread, and a
 * read or parse failure ends it through onError. Page 1 starts the list over, so pages are
 * expected in order from 1.
 */
package com.evmebex.android.me.presenter;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.me.bean.DataBean.DBMsgBean;
import com.evmebex.android.me.bean.MeMyMessageCTTBean;
import com.evmebex.android.me.contract.MyMessageContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyMessagePersenter extends MvpBasePresenter<MyMessageContract.View> implements MyMessageContract.Presenter{
    /**
     * Holds the messages from every page loaded since the last page-1 request. The same list
     * object goes to the view each time, so it holds all pages so far, not just the newest one.
     */
    private ArrayList<MeMyMessageCTTBean> meMyMessageCTTBeens=new ArrayList<>();
    @Override
    public void cancelRequestOnDestroy() {

    }

    @Override
    public void attachView(MyMessageContract.View view) {
        super.attachView(view);
    }

    @Override
    public MyMessageContract.View getMvpView() {
        return super.getMvpView();
    }

    @Override
    public boolean isViewAttached() {
        return super.isViewAttached();
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public void getDataFromDB(int page) {
        // Page 1 means a fresh load, so earlier pages are dropped. Any other page number appends
        // to what is already held.
        if(page==1) {
            meMyMessageCTTBeens.clear();
        }
        Observable.create(new ObservableOnSubscribe<ArrayList<MeMyMessageCTTBean>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<MeMyMessageCTTBean>> e) throws Exception {
                // Runs on the IO thread chosen by subscribeOn below, so the database read stays
                // off the main thread.
                List<DBMsgBean> dbMsgBeen =DaoUtils.getmyMessageManagerInstance().getMsgLimtList(page);
                if(dbMsgBeen != null && !dbMsgBeen.isEmpty()) {
                    int size = dbMsgBeen.size();
                    // This branch and the empty branch below both end the load-more spinner, so it
                    // never stays stuck whichever branch runs. A page with fewer than 10 rows is
                    // treated as the last one. For example, 7 rows closes load-more, while exactly
                    // 10 leaves it open for another page.
                    endLoadMore(size < 10);
                    for (int i = 0; i < size; i++) {
                        // If parsing throws, RxJava routes the exception to onError. Rows already
                        // appended from this page stay in the list.
                        MeMyMessageCTTBean meMyMessageCTTBean=JSON.parseObject(dbMsgBeen.get(i).getMsgJson(),MeMyMessageCTTBean.class);
                        meMyMessageCTTBeens.add(meMyMessageCTTBean);
                    }
                    e.onNext(meMyMessageCTTBeens);
                    e.onComplete();
                }else{
                    // A null or empty page means there is nothing more to load, so no onNext is
                    // sent and the view keeps its current list.
                    endLoadMore(true);
                    e.onComplete();
                }
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<MeMyMessageCTTBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<MeMyMessageCTTBean> value) {
                        // The view may have been detached while the page was being read on the IO
                        // thread.
                        if(isViewAttached()){
                            getMvpView().notifyData(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed read or parse still ends the load-more spinner.
                        if(isViewAttached()){
                            getMvpView().completeLoadMore();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Ends the load-more spinner, and closes load-more after the last page, on the main thread,
     * since the page is read on an IO thread.
     */
    private void endLoadMore(boolean lastPage) {
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if(isViewAttached()){
                    getMvpView().completeLoadMore();
                    if(lastPage) {
                        getMvpView().closeLoadMore();
                    }
                }
            }
        });
    }
}
