package com.evmebex.android.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.mvpbase.BaseFragment;

/**
 * MainActivity 各个tab页的基类：加载getFragmentResourceId的布局，依次调用initHeader、initViews；
 * 通过getHandler把跳转请求交给MainActivity(见MainCommunicateHandler)
 */
public abstract class BaseMainFragment extends BaseFragment implements View.OnClickListener {

    protected abstract int getFragmentResourceId();

    protected abstract void initViews(View rootView);

    /**
     * 标题栏，默认没有
     */
    protected void initHeader(View rootView) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getFragmentResourceId(), container, false);
        initHeader(rootView);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * MainActivity的消息处理器，没有附着到MainActivity时为null
     */
    public Handler getHandler() {
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).getCommunicateHandler();
        }
        return null;
    }
}
