/*
 * Retrofit endpoints for accepting a friend and matching phone contacts; each returns an RxJava
 * Observable that wraps a BaseHttpResult.
 */
package com.evmebex.android.remessages.service;

import com.evmebex.android.core.services.entitys.PhoneContact;
import com.evmebex.android.lib.retrofit.BaseHttpResult;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MessageService {

    /**
     * 添加好友的接口
     */
    @FormUrlEncoded
    @POST("/api/friends/agree")
    Observable<BaseHttpResult<Object>> getFriendadd(@Field("user_id") String userId, @Field("friend_id") String friendId, @Field("token") String token);

    /**
     * With no leading slash, Retrofit resolves this path against the base URL's path; the caller
     * builds the RequestBody.
     */
    @POST("friends/discover")
    Observable<BaseHttpResult<ArrayList<PhoneContact>>> getFriendContactsList(@Body RequestBody body);
}
