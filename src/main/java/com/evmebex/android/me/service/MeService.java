package com.evmebex.android.me.service;

import com.evmebex.android.core.parse.entity.base.V2GameInfoResult;
import com.evmebex.android.lib.retrofit.BaseHttpResult;
import com.evmebex.android.me.bean.MyJoinBean;
import com.evmebex.android.reyard.bean.YardBean;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoint paths for the "me" screens; every call returns a cold Observable, so nothing
 * is sent until it is subscribed.
 */
public interface MeService {

	@GET("/profile/bindList")
	Observable<BaseHttpResult<V2GameInfoResult>> getMyRoleList(@Query("user_id") String query_user_id, @Query("token") String token);

	/**
	 * Form-encoded POST, so user_id and page go in the request body rather than the query string.
	 */
	@FormUrlEncoded
	@POST("/forum/myMessageList")
	Observable<BaseHttpResult<ArrayList<MyJoinBean>>> getMyJoinList(@Field("user_id") String user_id, @Field("page") int page);

	/**
	 * user_id and query_user_id are sent as separate fields, so the viewing user and the user
	 * whose feed is listed can differ.
	 */
	@FormUrlEncoded
	@POST("/forum/myFeedList")
	Observable<BaseHttpResult<YardBean>> getMyFeed(@Field("user_id") String user_id, @Field("query_user_id") String query_user_id, @Field("page") int page);


}
