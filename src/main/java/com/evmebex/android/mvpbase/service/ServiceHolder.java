package com.evmebex.android.mvpbase.service;

import com.evmebex.android.mvpbase.retrofitUtil.RetrofitHolder;

/**
 * Gives the Retrofit services: getService on the legacy API host, getPlutoService on the new API
 * (group and friend endpoints), getDownloadService for downloads (absolute URLs) and their log.
 */
public class ServiceHolder {

    private static ServiceHolder sInstance;

    public static synchronized ServiceHolder getInstance() {
        if (sInstance == null) {
            sInstance = new ServiceHolder();
        }
        return sInstance;
    }

    public <T> T getService(Class<T> service) {
        return RetrofitHolder.getRetrofitInstance().create(service);
    }

    public <T> T getPlutoService(Class<T> service) {
        return RetrofitHolder.getPlutoRetrofitInstance().create(service);
    }

    public <T> T getDownloadService(Class<T> service) {
        return RetrofitHolder.getRetrofitInstance().create(service);
    }
}
