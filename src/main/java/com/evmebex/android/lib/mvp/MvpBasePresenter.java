package com.evmebex.android.lib.mvp;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

import java.lang.ref.WeakReference;

/**
 * Presenter基类：弱引用持有View，页面销毁后不会再回调到已销毁的View
 */
public abstract class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private WeakReference<V> mViewRef;

    @Override
    public void attachView(V view) {
        mViewRef = new WeakReference<V>(view);
    }

    @Override
    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    public V getMvpView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    /**
     * View已绑定并且还存活
     */
    public boolean isViewAttached() {
        V view = getMvpView();
        return view != null && view.isAlived();
    }
}
