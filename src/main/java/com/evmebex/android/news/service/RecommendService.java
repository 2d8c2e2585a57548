/*
 * Retrofit interface that posts tag_id and isDetail as URL-encoded form fields to /tagNew/detail
 * and emits the server's BaseHttpResult envelope around a V2TagInfo, leaving the unwrapping to the
 * caller.
 */
package com.evmebex.android.news.service;

import com.evmebex.android.core.parse.entity.base.V2TagInfo;
import com.evmebex.android.lib.retrofit.BaseHttpResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RecommendService {
    @FormUrlEncoded
    @POST("/tagNew/detail")
    Observable<BaseHttpResult<V2TagInfo>> getSecretaryDetail(@Field("tag_id") String tag_id,
                                                             @Field("isDetail") String isDetail);
}
