/*
 * Loads the signed-in user's joined items page by page for MyJoinContract.View and keeps the first
 * page in a local database. attachView builds one LoadingObserver that receives every network
 * reply and uses the page set by getMeJoinFromWork to replace the list or append to it. Unlike
 * MyFeedPersenter, every page is shown at once from the accumulated list. Page 1 is also stored as
 * one JSON row per item through intsertDataDB, which rereads the table after the batch insert
 * succeeds. attachView must run before getMeJoinFromWork.
 */
package com.evmebex.android.me.presenter;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.impl.ResultCallBack;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.me.bean.DataBean.DBJoinBean;
import com.evmebex.android.me.bean.MyJoinBean;
import com.evmebex.android.me.contract.MyJoinContract;
import com.evmebex.android.me.model.MeMyFeedModel;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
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

public class MyJoinPersenter extends MvpBasePresenter<MyJoinContract.View> implements MyJoinContract.Presenter {
    private MeMyFeedModel meMyFeedModel=new MeMyFeedModel();
    /**
     * Shared by all requests, so cancelRequest in cancelRequestOnDestroy and getMeJoinFromWork
     * stops whichever one is running.
     */
    private LoadingObserver observer;
    /**
     * Page of the latest request, read by the observer when its reply comes back.
     */
    private int page;
    /**
     * Accumulates items across pages and is what the view is given after each network reply.
     */
    private ArrayList<MyJoinBean> myJoinBeanArrayList=new ArrayList<>();


    @Override
    public void cancelRequestOnDestroy() {
        if (observer != null) {
            observer.cancelRequest();
        }
    }

    @Override
    public void attachView(MyJoinContract.View view) {
        super.attachView(view);
        observer = new LoadingObserver<ArrayList<MyJoinBean>>(getMvpView(), new LoadingObserver.ObserverOnNextListener<ArrayList<MyJoinBean>>() {
            @Override
            public void observerOnNext(ArrayList<MyJoinBean> value) {
                if (isViewAttached()) {
                    getMvpView().completeRefresh();
                    if(value!=null){
                        if (value.isEmpty()) {
                            getMvpView().completeLoadMore();
                            getMvpView().closeLoadMore();
                        }
                        // Example: 20 items on page 1 and then 20 on page 2 give the view a
                        // 40-item list, and a new page 1 starts again from its own items.
                        if (page == 1) {
                            myJoinBeanArrayList.clear();
                        }
                        myJoinBeanArrayList.addAll(value);
                        getMvpView().notifyData(myJoinBeanArrayList);
                        getMvpView().refrshUI();
                        if(page==1){
                            // Each item is serialized separately and tagged with the current user
                            // id, so getMeJoinFromDB can turn each row back into one MyJoinBean.
                            Gson gson=new Gson();
                            // An empty first page skips the write and clears the previously
                            // cached list from the database.
                            if(!value.isEmpty()){
                            List<DBJoinBean> dbJoinBeens=new ArrayList<>();
                                for(MyJoinBean joinBean:value){
                                    String joinJson=gson.toJson(joinBean);
                                    DBJoinBean dbJoinBean=new DBJoinBean();
                                    dbJoinBean.setJoinJson(joinJson);
                                    dbJoinBean.setUserId(UserInfoUtils.getUserId());
                                    dbJoinBeens.add(dbJoinBean);
                                }
                                intsertDataDB(dbJoinBeens);
                            }else{
                                DaoUtils.getmyJoinManagerInstance().deldectAllMyJoin();
                            }

                        }
                    }else{
                        // A null reply is treated as the end of data. On page 1 the list is
                        // emptied and shown, and the cache is left unchanged.
                        if(page==1){
                            myJoinBeanArrayList.clear();
                            getMvpView().notifyData(myJoinBeanArrayList);
                        }
                        getMvpView().completeLoadMore();
                        getMvpView().closeLoadMore();
                    }

                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if(isViewAttached()){
                    // -10001 shows the message and the no-network-error state, -10002 shows only
                    // the no-network state, and any other code only shows a toast.
                    if (e.getErrorCode() == -10001) {
                        ToastUtil.show(e.getErrorMsg());
                        getMvpView().noNewWorkError();
                    } else if (e.getErrorCode() == -10002) {
                        getMvpView().noNewWork();
                    } else {

                        ToastUtil.show(e.getErrorMsg());
                    }
                    getMvpView().completeRefresh();
                    getMvpView().completeLoadMore();
                    getMvpView().closeLoadMore();
                }

            }
        });

    }

    @Override
    public MyJoinContract.View getMvpView() {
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
    public void getMeJoinFromWork(int page) {
        // A refresh drops any pending load-more first, so its reply is never read with page 1.
        if (page == 1) observer.cancelRequest();
        // Only the page is stored. The user id is read from UserInfoUtils when the request is
        // sent.
        this.page=page;
        meMyFeedModel.getMyJoinList(UserInfoUtils.getUserId(),page,observer);
    }

    @Override
    public void getMeJoinFromDB() {
        // Rebuilds each cached row with fastjson on the io scheduler and delivers the list on the
        // main thread. An empty or missing table emits nothing.
        Observable.create(new ObservableOnSubscribe<ArrayList<MyJoinBean>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<MyJoinBean>> e) throws Exception {
                List<DBJoinBean> joinBeen=DaoUtils.getmyJoinManagerInstance().getJoinList();
                if(joinBeen!=null&&!joinBeen.isEmpty()){
                    ArrayList<MyJoinBean> myJoinBeens=new ArrayList<>();
                    int size = joinBeen.size();
                    for(int i=0;i<size;i++){
                        MyJoinBean myJoinBean= JSON.parseObject(joinBeen.get(i).getJoinJson(),MyJoinBean.class);
                        myJoinBeens.add(myJoinBean);
                    }
                    e.onNext(myJoinBeens);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<MyJoinBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ArrayList<MyJoinBean> value) {
                if(isViewAttached()){
                    // Gives the view the cached list only, without updating myJoinBeanArrayList,
                    // so a later page still appends to the network list.
                    getMvpView().notifyData(value);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void intsertDataDB(List<DBJoinBean> dbJoinBeens) {
        // The table is emptied before the batch insert, and the read-back waits for
        // succeedCallBack so it sees the new rows. Only succeedCallBack is handled here, so no
        // read-back follows unless that callback fires.
        DaoUtils.getmyJoinManagerInstance().deldectAllMyJoin();
        DaoUtils.getmyJoinManagerInstance().insertMultObject(dbJoinBeens, new ResultCallBack() {
            @Override
            public void succeedCallBack() {
            getMeJoinFromDB();
            }
        });
    }
}
