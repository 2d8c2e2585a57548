/*
 * Delivers a GroupMembersBean from an RxJava stream to an ObserverCallback, mapping each failure
 * type to a code and message: timeouts to -10001, connection and host lookup failures to -10002,
 * ApiException to its own code, and anything else to -11000. cancel disposes the handle kept from
 * onSubscribe. Events are dropped while the callback is null.
 */
package com.evmebex.android.regroup.observer;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.regroup.bean.GroupMembersBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class GroupMembersObserver implements Observer<GroupMembersBean> {
    private Disposable disposable;
    private ObserverCallback mObserverCallback;
    /**
     * The callback can be swapped at any point; only events arriving after the swap reach the new
     * one.
     */
    public void setObserverCallback(ObserverCallback listener) {
        this.mObserverCallback = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(GroupMembersBean bean) {
        if (mObserverCallback != null) {
            mObserverCallback.onNext(bean);
        }
    }

    @Override
    public void onError(Throwable e) {
        // The callback treats a NullPointerException as an empty member result, onNext(null),
        // rather than as a failure; RxJava 2 raises one when a map step returns null, and
        // onComplete does not follow.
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
                // An exception that matches none of the branches above ends up here, with a
                // message that may be null.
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
        // The null and isDisposed guards let this run before subscription or repeatedly without
        // effect.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public interface ObserverCallback {
        void onNext(GroupMembersBean bean);

        void onError(int errorCode, String msg);

        void onComplete();
    }
}
