package com.evmebex.android.mvpbase;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * MVP的Activity基类：onCreate时创建并绑定Presenter，布局设置好之后调用initViews，onDestroy时解绑
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseActivity {

    protected P mPresenter;

    public abstract P createPresenter();

    public abstract void initViews();

    @SuppressWarnings("unchecked")
    public V getMvpView() {
        return (V) this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(getMvpView());
        }
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.cancelRequestOnDestroy();
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
