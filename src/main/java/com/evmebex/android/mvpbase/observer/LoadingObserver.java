package com.evmebex.android.mvpbase.observer;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.lib.retrofit.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Observer for the presenters' requests: shows the view's loading (or the listener's) while the
 * request runs and hands the result to the listeners. Errors reach the error listener as an
 * ApiException, with the group observers' mapping: a NullPointerException (null data) is
 * onNext(null), -10001 timeout, -10002 no connection, the server's code, otherwise -11000.
 */
public class LoadingObserver<T> implements Observer<T> {

    private MvpView mMvpView;
    private ObserverOnNextListener<T> mOnNextListener;
    private ObserverOnErrorListener mOnErrorListener;
    private ObserverOnLoadingListener mOnLoadingListener;
    private Disposable mDisposable;
    private boolean mLoading;

    public LoadingObserver(MvpView mvpView, ObserverOnNextListener<T> onNextListener,
                           ObserverOnErrorListener onErrorListener) {
        this.mMvpView = mvpView;
        this.mOnNextListener = onNextListener;
        this.mOnErrorListener = onErrorListener;
    }

    public void setOnLoadingListener(ObserverOnLoadingListener listener) {
        this.mOnLoadingListener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
        showLoading();
    }

    @Override
    public void onNext(T value) {
        if (mOnNextListener != null) {
            mOnNextListener.observerOnNext(value);
        }
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        if (e instanceof NullPointerException) {
            onNext(null);
            return;
        }
        ApiException exception;
        if (e instanceof ApiException) {
            exception = (ApiException) e;
        } else if (e instanceof SocketTimeoutException) {
            exception = new ApiException(-10001, MyApplication.getInstance().getString(R.string.a_0977));
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            exception = new ApiException(-10002, MyApplication.getInstance().getString(R.string.a_1439));
        } else {
            exception = new ApiException(-11000, e.getMessage());
        }
        if (mOnErrorListener != null) {
            mOnErrorListener.observerOnError(exception);
        }
    }

    @Override
    public void onComplete() {
        dismissLoading();
    }

    /**
     * Stops the request; call it when the page is destroyed, or the response still arrives.
     */
    public void cancelRequest() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        dismissLoading();
    }

    private void showLoading() {
        mLoading = true;
        if (mOnLoadingListener != null) {
            mOnLoadingListener.onShowLoading();
        } else if (mMvpView != null) {
            mMvpView.showLoading();
        }
    }

    private void dismissLoading() {
        if (!mLoading) {
            return;
        }
        mLoading = false;
        if (mOnLoadingListener != null) {
            mOnLoadingListener.onDismissLoading();
        } else if (mMvpView != null) {
            mMvpView.dismissLoading();
        }
    }

    public interface ObserverOnNextListener<T> {
        void observerOnNext(T value);
    }

    public interface ObserverOnErrorListener {
        void observerOnError(ApiException e);
    }

    public interface ObserverOnLoadingListener {
        void onShowLoading();

        void onDismissLoading();
    }
}
