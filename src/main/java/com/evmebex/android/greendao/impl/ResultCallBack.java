package com.evmebex.android.greendao.impl;

/**
 * Told when an asynchronous batch write of the data managers has run.
 */
public interface ResultCallBack {

    void succeedCallBack();
}
