/*
 * Drives the splash screen's background work through a SplashModel created in the constructor.
 * attachView builds two observers, one for logout and one for the splash-config upgrade, and the
 * public methods pass them to the model. The observers exist only after attachView, so logout and
 * upgradeSplash must be called after the view is attached. A non-empty upgrade result refreshes
 * the splash files and the config cache, while an empty or null result clears both.
 */
package com.evmebex.android.main.presenter;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.parse.entity.base.V2SplashConfigEntity;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.main.contract.ReSplashContract;
import com.evmebex.android.main.model.SplashModel;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.utils.FileUtils;
import com.evmebex.android.utils.SplashConfigUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class ReSplashPresenter extends MvpBasePresenter<ReSplashContract.View> implements ReSplashContract.Presenter {

    private LoadingObserver<Object> mLogoutObserver;
    private Observer<ArrayList<V2SplashConfigEntity>> mUpgradeSplashObserver;
    private SplashModel mModel;

    public ReSplashPresenter(){
        mModel = new SplashModel();
    }

    @Override
    public void attachView(ReSplashContract.View view) {
        super.attachView(view);
        // Logout results and errors are both ignored. The observer is kept so that the request can
        // be cancelled.
        mLogoutObserver = new LoadingObserver<>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object o) {

            }
        }, new LoadingObserver.ObserverOnErrorListener(){
            @Override
            public void observerOnError(ApiException e) {

            }
        });
        mUpgradeSplashObserver = new Observer<ArrayList<V2SplashConfigEntity>>() {
            Disposable mDisposable;
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }
            @Override
            public void onNext(ArrayList<V2SplashConfigEntity> v2SplashConfigEntities) {
                // A null list and an empty list take the same path, which clears both the config
                // cache and the stored splash files.
                if (v2SplashConfigEntities!= null && !v2SplashConfigEntities.isEmpty()){
                    // Collects one picture URL per entity, in list order. The same list goes to
                    // the file clear and to the download, and the entities are cached only after
                    // both calls return.
                    ArrayList<String> picUrls = new ArrayList<>();
                    int length = v2SplashConfigEntities.size();
                    for (int i = 0; i < length; i++){
                        picUrls.add(v2SplashConfigEntities.get(i).getPic());
                    }
                    FileUtils.clearSplashFiles(MyApplication.getInstance().getApplicationContext(), picUrls);
                    FileUtils.downloadSplashFiles(MyApplication.getInstance().getApplicationContext(), picUrls, v2SplashConfigEntities);
                    SplashConfigUtils.addSplashCache(v2SplashConfigEntities);
                }else{
                    SplashConfigUtils.clearSplashCache();
                    FileUtils.clearSplashFiles(MyApplication.getInstance().getApplicationContext(), null);
                }
            }
            // A failed upgrade changes nothing, so the cache and files from the last successful
            // result remain as they were.
            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onComplete() {

            }
        };
    }

    @Override
    public void cancelRequestOnDestroy() {
        // Only the logout request is cancelled here. An upgrade request still in progress is not
        // touched.
        if (mLogoutObserver!=null){
            mLogoutObserver.cancelRequest();
        }
    }

    @Override
    public void logout() {
        // Any earlier logout request is cancelled through the same observer before a new one is
        // sent.
        if (mLogoutObserver!=null) {
            mLogoutObserver.cancelRequest();
        }
        mModel.logout(mLogoutObserver);
    }

    @Override
    public void upgradeSplash(int wPx, int hPx) {
        mModel.upgradeSplash(wPx, hPx, mUpgradeSplashObserver);
    }
}
