package com.evmebex.android.mvpbase;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * MVP的Fragment基类：onCreate时创建并绑定Presenter，onDestroy时解绑
 */
public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseFragment {

    protected P mPresenter;

    public abstract P createPresenter();

    @SuppressWarnings("unchecked")
    public V getMvpView() {
        return (V) this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(getMvpView());
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.cancelRequestOnDestroy();
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
