/*
 * Turns RxJava events for an untyped result into ObserverCallback calls: onNext and onComplete are
 * forwarded as they are, and errors are sorted by exception type into a code and a message.
 * onSubscribe keeps the Disposable so that cancel can end the subscription later. With no callback
 * set, nothing is delivered.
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

public class ApplyJoinGroupObserver implements Observer<Object> {

    /**
     * The Disposable stays null until onSubscribe runs, which is why cancel checks for null.
     */
    private Disposable disposable;
    private ObserverCallback mObserverCallback;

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
        // A NullPointerException is reported as a successful null item, for example when RxJava 2
        // rejects a null returned from map; the callback then gets onNext(null) and no onComplete.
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
            // ConnectException and UnknownHostException share code -10002 and one message from
            // string resources, looked up through the application instance when the error occurs.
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
        // Calling this before onSubscribe, or again after disposal, does nothing because of the
        // null and isDisposed checks.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public interface ObserverCallback {
        void onNext(Object object);

        void onError(int code, String msg);

        void onComplete();
    }
}
