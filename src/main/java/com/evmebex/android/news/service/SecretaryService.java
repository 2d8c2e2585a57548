/*
 * Declares the same form-encoded POST to /tagNew/detail as RecommendService. PublicModel builds it
 * with Retrofit and maps the returned BaseHttpResult<V2TagInfo> through HttpResultFunc.
 */
package com.evmebex.android.news.service;

import com.evmebex.android.core.parse.entity.base.V2TagInfo;
import com.evmebex.android.lib.retrofit.BaseHttpResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SecretaryService {
    @FormUrlEncoded
    @POST("/tagNew/detail")
    Observable<BaseHttpResult<V2TagInfo>> getSecretaryDetail(@Field("tag_id") String tag_id,
                                                             @Field("isDetail") String isDetail);
}
