package com.evmebex.android.mvpbase;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Model基类：请求在io线程执行，结果回到主线程
 */
public class BaseModel {

    protected <T> void makeSubscribe(Observable<T> observable, Observer<T> observer) {
        if (observable == null || observer == null) {
            return;
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
