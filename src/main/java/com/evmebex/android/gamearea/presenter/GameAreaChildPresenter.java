/*
 * Drives a game-area list screen with three kinds of request: first load, refresh and next page.
 * All three go through GameAreaModel.reqGameAreaData, and each has its own LoadingObserver, so a
 * reply lands on the matching success or failure callback of the view. attachView must run before
 * any request, because it builds the observers. Requests made while no view is attached are
 * dropped without a call. insertFirstData writes a result to the local database off the main
 * thread.
 */
package com.evmebex.android.gamearea.presenter;

import com.evmebex.android.gamearea.contract.GameAreaChildContract;
import com.evmebex.android.gamearea.dao.GameAreaDao;
import com.evmebex.android.gamearea.entity.GameAreaEntity;
import com.evmebex.android.gamearea.model.GameAreaModel;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GameAreaChildPresenter extends MvpBasePresenter<GameAreaChildContract.View> implements GameAreaChildContract.Presenter {

    private LoadingObserver initObserver;
    private LoadingObserver refreshObserver;
    private LoadingObserver moreObserver;

    @Override
    public void cancelRequestOnDestroy() {

    }


    @Override
    public void attachView(GameAreaChildContract.View view) {
        super.attachView(view);
        // Each listener checks isViewAttached again on delivery, because the response can arrive
        // after the view has been detached. The observers are built from the view that is current
        // at attach time.
        initObserver=new LoadingObserver<GameAreaEntity>(getMvpView(), new LoadingObserver.ObserverOnNextListener<GameAreaEntity>() {
            @Override
            public void observerOnNext(GameAreaEntity value) {
                if(isViewAttached()){
                    getMvpView().initBackSuc(value);
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if(isViewAttached()){
                    getMvpView().initBackFail(e.getMessage());
                }
            }
        });
        // Refresh has the same shape as init but reports to refreshBackSuc and refreshBackFali, so
        // the view can treat a reload differently from the first load.
        refreshObserver=new LoadingObserver<GameAreaEntity>(getMvpView(), new LoadingObserver.ObserverOnNextListener<GameAreaEntity>() {
            @Override
            public void observerOnNext(GameAreaEntity value) {
                if(isViewAttached()){
                    getMvpView().refreshBackSuc(value);
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if(isViewAttached()){
                    getMvpView().refreshBackFali(e.getMessage());
                }
            }
        });
        // Replies to paging requests go to moreBackSuc and moreBackFail, so appended pages stay
        // apart from first-page results.
        moreObserver=new LoadingObserver<GameAreaEntity>(getMvpView(), new LoadingObserver.ObserverOnNextListener<GameAreaEntity>() {
            @Override
            public void observerOnNext(GameAreaEntity value) {
                if(isViewAttached()){
                    getMvpView().moreBackSuc(value);
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                if(isViewAttached()){
                    getMvpView().moreBackFail(e.getMessage());
                }
            }
        });
    }

    @Override
    public void reqInitData(String gameId, int isSwitch) {
        if(isViewAttached()){
            // Init and refresh both ask for page 1 with an empty last_time. They differ only in
            // which observer receives the answer.
            GameAreaModel.getInstance().reqGameAreaData(gameId,isSwitch,"",1,initObserver);
        }
    }

    @Override
    public void reqRefreshData(String gameId, int isSwitch) {
        if(isViewAttached()){
            GameAreaModel.getInstance().reqGameAreaData(gameId,isSwitch,"",1,refreshObserver);
        }
    }

    @Override
    public void reqMoreData(String gameId, String last_time, int page) {
        if(isViewAttached()){
            // Paging always sends isSwitch 2 and passes on the caller's last_time and page number.
            // The model also forces 2 when gameId is empty.
            GameAreaModel.getInstance().reqGameAreaData(gameId,2,last_time,page,moreObserver);
        }
    }

    @Override
    public void insertFirstData(final GameAreaEntity value, final String gameId) {
        // The DAO insert runs on Schedulers.io() to keep the database write off the main thread.
        // The subscriber does nothing with any event, so the caller is not told when the write
        // finishes.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> observable) throws Exception {
                GameAreaDao.insertGameContent(value,gameId);
                observable.onNext(true);
                observable.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean flag) {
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
