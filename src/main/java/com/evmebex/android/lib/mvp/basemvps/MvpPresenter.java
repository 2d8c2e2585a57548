package com.evmebex.android.lib.mvp.basemvps;

/**
 * @功能描述:MVP Presenter接口
 */
public interface MvpPresenter<V extends MvpView> {

    /**
     * 绑定View
     */
    void attachView(V view);

    /**
     * 解绑View
     */
    void detachView();

    /**
     * 页面销毁时取消还在进行的请求
     */
    void cancelRequestOnDestroy();
}
