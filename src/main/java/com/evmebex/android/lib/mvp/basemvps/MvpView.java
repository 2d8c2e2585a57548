package com.evmebex.android.lib.mvp.basemvps;

import android.content.Context;

/**
 * @功能描述:MVP View接口
 */

public interface MvpView {
    /**
     * 显示错误信息
     *
     * @param msg 错误信息
     */
    void showError(String msg);

    /**
     * 显示loading
     */
    void showLoading();

    /**
     * 隐藏loading
     */
    void dismissLoading();

    /**
     * 获取context
     */
    Context getContext();

    /**
     * 判断是否alive
     */
    boolean isAlived();
}
