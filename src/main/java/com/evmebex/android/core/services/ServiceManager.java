/*
 * Routes BaseService requests through a lazily created singleton that owns two Volley queues: one
 * on HttpsStack for a fixed https host and one on OkHttpStack for all other URLs. addRequest
 * checks call frequency, connectivity and request creation, reporting each failure to the
 * service's callback as an unsuccessful result. It then records the service in mPendingServices
 * under its key and queues the Volley request. requestFinished and removeRequest drop entries from
 * that map, and destroy cancels and stops both queues.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.ErrorCode;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.http.HttpsStack;
import com.evmebex.android.core.http.OkHttpStack;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.im.sdk.util.L;

import java.util.HashMap;

public class ServiceManager {

    private static volatile ServiceManager mInstance = null;

    private Context mContext = null;

    private RequestQueue mQueue = null;
    private RequestQueue mHttpsQueue = null;

    /**
     * Holds services under getKey() from the time they are queued until they finish or are
     * removed. A second service with the same key replaces the first.
     */
    private HashMap<Long, BaseService> mPendingServices;

    /**
     * Guards mPendingServices, including its replacement by null in destroy() and by a new map in
     * requestFinished.
     */
    private Object mLock = new Object();

    private static final RequestQueue.RequestFilter ALL_REQUESTS = new RequestQueue.RequestFilter() {
        @Override
        public boolean apply(Request<?> request) {
            return true;
        }
    };

    private ServiceManager() {
        mContext = MyApplication.getInstance().getApplicationContext();
        mPendingServices = new HashMap<>();
        initIfNeeded();
    }

    /**
     * Recreates any queue left null by destroy(), so the manager works again after a destroy. Only
     * mPendingServices stays null.
     */
    private void initIfNeeded() {
        if (mHttpsQueue == null) {
            mHttpsQueue = Volley.newRequestQueue(mContext, new HttpsStack(mContext));
            mHttpsQueue.start();
        }
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(mContext, new OkHttpStack(mContext));
            mQueue.start();
        }
    }

    /**
     * Double-checked lazy creation. mInstance is volatile, so other threads see a fully built
     * object.
     */
    public static ServiceManager getInstance() {
        if (mInstance == null) {
            synchronized (ServiceManager.class) {
                if (mInstance == null) {
                    mInstance = new ServiceManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Removes the entry and returns true when the key was pending, and returns false otherwise, so
     * a second call for the same key returns false. If destroy() had nulled the map, an empty map
     * is created first, which also lets addRequest register requests again.
     */
    public boolean requestFinished(long key) {
        synchronized (mLock) {
            if (mPendingServices == null) {
                mPendingServices = new HashMap<>();
            }
            if (mPendingServices.containsKey(key)) {
                mPendingServices.remove(key);
                return true;
            }
            return false;
        }
    }

    /**
     * Clears the pending map under mLock, then cancels and stops each queue outside the lock.
     * Failures are logged and the queue is still dropped, so initIfNeeded can rebuild it later.
     */
    public void destroy() {
        synchronized (mLock) {
            if (mPendingServices != null) {
                mPendingServices.clear();
            }
            mPendingServices = null;
        }
        if (mQueue != null) {
            try {
                // A filter matching every request is passed to cancelAll.
                mQueue.cancelAll(ALL_REQUESTS);
                mQueue.stop();
            } catch (Exception e) {
                if (e != null) {
                    L.e(e.getMessage() == null ? "" : e.getMessage());
                }
            }
            mQueue = null;
        }
        if (mHttpsQueue != null) {
            try {
                mHttpsQueue.cancelAll(ALL_REQUESTS);
                mHttpsQueue.stop();
            } catch (Exception e) {
                if (e != null) {
                    L.e(e.getMessage() == null ? "" : e.getMessage());
                }
            }
            mHttpsQueue = null;
        }
    }

    /**
     * Behaves the same as addRequest(request, false), so the frequency check is skipped.
     */
    public void addRequest(BaseService request) {
        addRequest(request, false);
    }


    public void addRequest(BaseService request, boolean checkFrequent) {
        // This runs before the null check, so queues dropped by destroy() are rebuilt even for a
        // null request.
        initIfNeeded();
        if (request == null) {
            L.i("request is null");
            return;
        }
        // checkFrequency is consulted only when checkFrequent is true. A rejected call reports
        // REQUEST_TOO_FREQUENT through onRequestSuccess with false and no data, and nothing is
        // queued.
        if (checkFrequent && !request.checkFrequency()) {
            IVolleyRequestResult callback = request.getCallback();
            if (callback != null) {
                callback.onRequestSuccess(false, null,
                        new IVolleyRequestResult.ErrorMessage(mContext, ErrorCode.REQUEST_TOO_FREQUENT, ErrorCode
                                .parse(mContext, ErrorCode.REQUEST_TOO_FREQUENT)));
            }
            L.i("调用过于频繁");
            return;
        }
        // Connectivity is checked before getRequest(), so an offline call never builds the Volley
        // request, and the callback gets NETWORK_UNAVAILABLE.
        if (!SysUtils.isNetWorkConnected()) {
            IVolleyRequestResult callback = request.getCallback();
            if (callback != null) {
                callback.onRequestSuccess(false, null,
                        new IVolleyRequestResult.ErrorMessage(mContext, ErrorCode.NETWORK_UNAVAILABLE, ErrorCode
                                .parse(mContext, ErrorCode.NETWORK_UNAVAILABLE)));
            }
            L.i("网络不通");
            return;
        }
        Request r = request.getRequest();
        // A null Volley request is reported as NO_REQUEST and is not queued.
        if (r == null) {
            IVolleyRequestResult callback = request.getCallback();
            if (callback != null) {
                callback.onRequestSuccess(false, null,
                        new IVolleyRequestResult.ErrorMessage(mContext, ErrorCode.NO_REQUEST, ErrorCode
                                .parse(mContext, ErrorCode.NO_REQUEST)));
            }
            L.i("没有传入回调对象");
            return;
        }
        // Once destroy() has run, mPendingServices stays null, so requests are silently dropped with no
        // callback.
        synchronized (mLock) {
            if (mPendingServices == null) {
                return;
            }
            // Registration and queueing happen under one lock, so destroy()'s map clear cannot
            // land between the put and the add.
            mPendingServices.put(request.getKey(), request);
            // For example, a URL beginning with the fixed https prefix goes to mHttpsQueue, while
            // any other URL, even one on a different https host, goes to mQueue.
            if (checkIsHttps(r)) {
                mHttpsQueue.add(r);
            } else {
                mQueue.add(r);
            }
        }
    }




    /**
     * 检查网址是否是https
     */

    private static boolean checkIsHttps(Request request) {
        // A null URL returns false, so such requests use the OkHttpStack queue.
        if (request.getUrl() != null && request.getUrl().startsWith("https://appv2.example")) {
            return true;
        }
        return false;
    }

    /**
     * Only the bookkeeping entry is removed, and the Volley request stays in its queue. A null
     * request, a null map or an unknown key does nothing.
     */
    public void removeRequest(BaseService request) {
        synchronized (mLock) {
            if (request == null) {
                return;
            }
            if (mPendingServices == null) {
                return;
            }
            if (mPendingServices.containsKey(request.getKey())) {
                mPendingServices.remove(request.getKey());
            }
        }
    }

}
