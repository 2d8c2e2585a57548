/*
 * Defers a subclass's first data load until the fragment both has a view and has been marked
 * visible to the user, whichever comes second. It then calls onFirstLoaded once per instance.
 */
package com.evmebex.android.mvpbase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

// Fragment采用懒加载的方式（减少Fragment内部的一些数据请求事件）

public abstract class BaseLazyMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseMvpFragment<V, P> {

    private boolean mIsViewCreated = false;
    private boolean mIsVisibleToUser = false;
    /**
     * Never reset, so destroying and recreating the view does not trigger a second load.
     */
    protected boolean mIsFirstLoad = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsViewCreated = true;
        // 如果fragmentvisible 此时是显示 没有进行第一刷
        if (mIsVisibleToUser) {
            firstLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mIsVisibleToUser starts false and only this method changes it, so a fragment that never
        // receives a true hint never loads.
        mIsVisibleToUser = isVisibleToUser;
        // 判断Fragment显示出来了且view已创建
        if (mIsVisibleToUser && mIsViewCreated) {
            firstLoad();
        }
    }


    private void firstLoad() {
        if (!mIsFirstLoad) {
            mIsFirstLoad = true;
            onFirstLoaded();
        }
    }


    @Override
    public void onDestroyView() {
        // view销毁之前重置view已创建的标记
        mIsViewCreated = false;
        super.onDestroyView();
    }

    // 第一次加载数据（只调用一次）
    public abstract void onFirstLoaded();



}
