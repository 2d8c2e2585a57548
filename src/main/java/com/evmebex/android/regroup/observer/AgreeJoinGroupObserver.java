/*
 * Adapts an RxJava stream of untyped results to an ObserverCallback: items and completion pass
 * through unchanged, while each error becomes an integer code plus a message. The Disposable saved
 * in onSubscribe is the one cancel disposes, so a caller can stop delivery early. While no
 * callback is set, every event is dropped.
 */
package com.evmebex.android.regroup.observer;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.lib.retrofit.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class AgreeJoinGroupObserver implements Observer<Object> {

    private Disposable disposable;
    private ObserverCallback mObserverCallback;

    /**
     * The callback may be set or replaced at any time; events that arrive while it is null are
     * lost, not queued.
     */
    public void setObserverCallback(ObserverCallback listener) {
        this.mObserverCallback = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(Object object) {
        if (mObserverCallback != null) {
            mObserverCallback.onNext(object);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Any NullPointerException, including the one RxJava 2 raises when a map function returns
        // null, reaches the callback as onNext(null) instead of onError, and no onComplete follows
        // it.
        if (e instanceof NullPointerException) {
            if (mObserverCallback != null) {
                mObserverCallback.onNext(null);
            }
        } else if (e instanceof SocketTimeoutException) {
            String errorMsg = MyApplication.getInstance().getString(R.string.a_0977);
            if (mObserverCallback != null) {
                mObserverCallback.onError(-10001, errorMsg);
            }
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            String errorMsg = MyApplication.getInstance().getString(R.string.a_1439);
            if (mObserverCallback != null) {
                mObserverCallback.onError(-10002, errorMsg);
            }
        } else if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            if (mObserverCallback != null) {
                mObserverCallback.onError(exception.getErrorCode(), exception.getMessage());
            }
        } else {
            if (mObserverCallback != null) {
                // e.getMessage() can be null, so the callback may receive -11000 with a null
                // message.
                mObserverCallback.onError(-11000, e.getMessage());
            }
        }
    }

    @Override
    public void onComplete() {
        if (mObserverCallback != null) {
            mObserverCallback.onComplete();
        }
    }

    /**
     * 这个方法有时候要主动调用,特别是在页面销毁的时候,否则还是会收到响应
     */
    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * onError receives either a fixed local code (-10001, -10002 or -11000) or the code carried by
     * an ApiException.
     */
    public interface ObserverCallback {
        void onNext(Object object);

        void onError(int code, String msg);

        void onComplete();
    }
}
