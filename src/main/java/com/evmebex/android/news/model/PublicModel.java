/*
 * Fetches a tag's detail record through a lazily built Retrofit SecretaryService, strips the HTTP
 * result envelope with HttpResultFunc, and hands the resulting Observable to
 * BaseModel.makeSubscribe so the caller's observer receives the V2TagInfo.
 */
package com.evmebex.android.news.model;

import com.evmebex.android.core.parse.entity.base.V2TagInfo;
import com.evmebex.android.lib.retrofit.HttpResultFunc;
import com.evmebex.android.mvpbase.BaseModel;
import com.evmebex.android.mvpbase.retrofitUtil.RetrofitHolder;
import com.evmebex.android.news.service.SecretaryService;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class PublicModel extends BaseModel {
    /**
     * Sent as the isDetail form field on every detail request this model makes.
     */
    public final static String IS_DETAIL = "1";
    private SecretaryService mService;

    /**
     * Synchronized so that concurrent first calls create only one service instance; later calls
     * reuse mService.
     */
    private synchronized SecretaryService getService() {
        if (mService == null) {
            mService = RetrofitHolder.getRetrofitInstance().create(SecretaryService.class);
        }
        return mService;
    }

    public void getSecretaryDetail(final String tag_id, Observer<V2TagInfo> observer) {
        Observable<V2TagInfo> objectObservable = getService().getSecretaryDetail(tag_id,
                PublicModel.IS_DETAIL)
                .map(new HttpResultFunc<V2TagInfo>());
        makeSubscribe(objectObservable, observer);
    }
}
