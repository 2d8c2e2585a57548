/*
 * Loads a user's feed page by page for MyFeedContract.View and caches the first page in the local
 * database. attachView builds a single LoadingObserver that receives every network reply. That
 * observer reads the page and userId stored by getMeFeedFromWork to decide whether to replace the
 * list or append to it. Page 1 replies are serialized to JSON, written through intsertDataDB and
 * then shown by reading them back with getMeFeedFromDB, while later pages go to the view straight
 * from the accumulated list. attachView must run before getMeFeedFromWork, which uses the observer
 * without a null check.
 */
package com.evmebex.android.me.presenter;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.me.bean.DataBean.DBFeedBean;
import com.evmebex.android.me.contract.MyFeedContract;
import com.evmebex.android.me.model.MeMyFeedModel;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.reyard.bean.YardBean;
import com.evmebex.android.reyard.bean.YardItemBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyFeedPersenter extends MvpBasePresenter<MyFeedContract.View> implements MyFeedContract.Presenter {
    private MeMyFeedModel meMyFeedModel=new MeMyFeedModel();
    /**
     * Created in attachView and reused for every request, so cancelRequest stops whichever request
     * is running.
     */
    private LoadingObserver observer;
    /**
     * page and userId belong to the latest request and are read by the observer when its reply
     * arrives.
     */
    private int page;
    private String userId;
    /**
     * Holds game_list items across pages and is cleared when a page 1 reply arrives.
     */
    private ArrayList<YardItemBean> yardBeanArrayList=new ArrayList<>();


    @Override
    public void cancelRequestOnDestroy() {
        // The null check covers a destroy that happens before attachView.
        if (observer != null) {
            observer.cancelRequest();
        }
    }

    @Override
    public void attachView(MyFeedContract.View view) {
        super.attachView(view);

        observer = new LoadingObserver<YardBean>(getMvpView(), new LoadingObserver.ObserverOnNextListener<YardBean>() {
            @Override
            public void observerOnNext(YardBean value) {
                // Replies that arrive after the view is detached are dropped.
                if (isViewAttached()) {
                    getMvpView().isColseLoadMoreing();
                    getMvpView().completeRefresh();
                    ArrayList<YardItemBean> gameList=value!=null?value.getGame_list():null;
                    if(value!=null&&gameList!=null){
                        // An empty page ends load-more but is still merged below, so an empty page
                        // 1 leaves the list empty.
                        if (gameList.isEmpty()) {
                            getMvpView().completeLoadMore();
                            getMvpView().closeLoadMore();

                        }
                        if (page == 1) {
                            yardBeanArrayList.clear();
                        }
                        yardBeanArrayList.addAll(gameList);
                        // Page 1 is not sent to the view here. intsertDataDB rewrites the cache,
                        // and getMeFeedFromDB reads it back and notifies the view. The list still
                        // keeps page 1 so later pages append: 10 items on page 1 and 5 on page 2
                        // give notifyData 15 items.
                        if(page==1){
                            Gson gson=new Gson();
                            String joinJson=gson.toJson(value);
                            intsertDataDB(joinJson,userId);
                        }else{
                            getMvpView().notifyData(yardBeanArrayList);
                            getMvpView().refrshUI();
                        }
                    }else{
                        getMvpView().completeRefresh();
                        getMvpView().completeLoadMore();
                        getMvpView().closeLoadMore();
                        if (page == 1) {
                            yardBeanArrayList.clear();
                            getMvpView().notifyData(yardBeanArrayList);
                        }
                        getMvpView().refrshUI();
                    }
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if(isViewAttached()){
                    // -10001 shows the message and the no-network-error state, -10002 shows only
                    // the no-network state with no toast, and any other code only shows a toast.
                    if (e.getErrorCode() == -10001) {
                        ToastUtil.show(e.getErrorMsg());
                        getMvpView().noNewWorkError();
                    } else if (e.getErrorCode() == -10002) {
                        getMvpView().noNewWork();
                    } else {

                        ToastUtil.show(e.getErrorMsg());
                    }
                    getMvpView().isColseLoadMoreing();
                    getMvpView().completeRefresh();
                    getMvpView().completeLoadMore();
                    getMvpView().closeLoadMore();
                }
            }
        });




    }

    @Override
    public MyFeedContract.View getMvpView() {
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
    public void getMeFeedFromWork(int page, String userId) {
        // page and userId are stored so the shared observer can tell, when the response arrives,
        // whether it is a first page and whose cache to write.
        // Any pending request is dropped first, so a reply is never read with another request's page.
        observer.cancelRequest();
        this.page=page;
        this.userId=userId;
        meMyFeedModel.getMyFeedListData(userId,page,observer);
    }

    @Override
    public void getMeFeedFromDB(final String userId) {
        // Reads the cache on the io scheduler and delivers on the main thread. Only the first row
        // for userId is used, and when no row exists nothing is emitted, so the view keeps its
        // data.
        Observable.create(new ObservableOnSubscribe<YardBean>() {
            @Override
            public void subscribe(ObservableEmitter<YardBean> e) throws Exception {
                List<DBFeedBean> feedBeans= DaoUtils.getmyFeedManagerInstance().getFeedList(userId);
                if(feedBeans!=null&&!feedBeans.isEmpty()){
                    DBFeedBean dbFeedBean=feedBeans.get(0);
                   YardBean yardBean= JSON.parseObject(dbFeedBean.getJsonFeed(),YardBean.class);
                   e.onNext(yardBean);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<YardBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(YardBean value) {
                if(isViewAttached()){
                    // Shows the cached page's own game_list, not yardBeanArrayList.
                    getMvpView().notifyData(value.getGame_list());
                    getMvpView().refrshUI();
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
    public void intsertDataDB(String feedJson,String userId) {
        // Every cached row for this user is deleted before the insert, so the user keeps at most
        // the one row written here. Empty JSON only clears the rows.
        DaoUtils.getmyFeedManagerInstance().deldectAllMyFeed(userId);
        if(!StringUtils.isEmptyOrNull(feedJson)){
            DBFeedBean dbFeedBean=new DBFeedBean();
            dbFeedBean.setJsonFeed(feedJson);
            dbFeedBean.setUserId(userId);
            DaoUtils.getmyFeedManagerInstance().insertObject(dbFeedBean);
        }

       // The read-back runs even when nothing was inserted, in which case it emits nothing.
       getMeFeedFromDB(userId);
    }
}
