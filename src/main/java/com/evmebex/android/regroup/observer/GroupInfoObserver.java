/*
 * Forwards one DBGroupInfoBean result from an RxJava stream to an ObserverCallback and converts
 * stream errors into a code and a message the callback can show. The subscription handle saved in
 * onSubscribe lets cancel stop delivery. If no callback has been set, items, errors and completion
 * are all discarded.
 */
package com.evmebex.android.regroup.observer;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class GroupInfoObserver implements Observer<DBGroupInfoBean> {

    /**
     * The Disposable is set by onSubscribe and read only by cancel.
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
    public void onNext(DBGroupInfoBean noticeBean) {
        if (mObserverCallback != null) {
            mObserverCallback.onNext(noticeBean);
        }
    }

    @Override
    public void onError(Throwable e) {
        // This branch goes to onNext, not onError: a NullPointerException, such as the one RxJava
        // 2 signals when map produces null, reaches the callback as a null DBGroupInfoBean, and
        // onComplete is never called after it.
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
                // The server-side code and the exception's message pass through unchanged, so
                // these codes can overlap with the local ones only if the server sends them.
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
     * Each method mirrors one Observer event; onNext may receive null through the
     * NullPointerException path in onError.
     */
    public interface ObserverCallback {
        void onNext(DBGroupInfoBean noticeBean);

        void onError(int code, String msg);

        void onComplete();
    }
}
