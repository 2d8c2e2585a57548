/*
 * Passes a DBGroupNoticeBean from an RxJava stream on to an ObserverCallback and turns errors into
 * a numeric code and text, picking the branch by exception type. The Disposable received in
 * onSubscribe is kept so that cancel can stop further delivery. When the callback is unset, all
 * events are ignored.
 */
package com.evmebex.android.regroup.observer;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.regroup.bean.dbbean.DBGroupNoticeBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class GroupNoticeObserver implements Observer<DBGroupNoticeBean> {

    private Disposable disposable;
    /**
     * The callback stays null until setObserverCallback is called, and every forwarding step
     * checks it first.
     */
    private ObserverCallback mObserverCallback;

    public void setObserverCallback(ObserverCallback listener) {
        this.mObserverCallback = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(DBGroupNoticeBean notice) {
        if (mObserverCallback != null) {
            mObserverCallback.onNext(notice);
        }
    }

    @Override
    public void onError(Throwable e) {
        // A NullPointerException is handed to the callback as onNext(null), covering the case
        // where RxJava 2 rejects a null value from map; no onComplete comes after it.
        if (e instanceof NullPointerException) {
            if (mObserverCallback != null) {
                mObserverCallback.onNext(null);
            }
        } else if (e instanceof SocketTimeoutException) {
            // Timeouts get code -10001 and a string resource that is looked up through the
            // application instance each time the error occurs.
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
     * errorCode is -10001, -10002 or -11000 for local failures, or the code taken from an
     * ApiException.
     */
    public interface ObserverCallback {
        void onNext(DBGroupNoticeBean noticeBean);

        void onError(int errorCode, String msg);

        void onComplete();
    }
}
