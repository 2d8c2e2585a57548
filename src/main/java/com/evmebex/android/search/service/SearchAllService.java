package com.evmebex.android.search.service;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 搜索
 */
public interface SearchAllService {
    /**
     * 搜索用户
     */
    @GET("/search/user")
    Observable<ResponseBody> appSearchFriends(@Query("user_id") String userId, @Query("name") String keyWord, @Query("token")String token);

	/**
	 * 第一次搜索
	 */
	@GET("/search/all")
	Observable<ResponseBody> appSearch(@Query("user_id") String userId, @Query("name") String keyWord, @Query("token")String token);

	/**
	 * 搜索所有频道
	 * @param type 搜索类型
	 * @param page 当前页
	 */
	@GET("/search/more")
	Observable<ResponseBody> appSearchAll(@Query("user_id") String userId, @Query("name") String keyWord, @Query("token")String token,@Query("type") int type,@Query("page") int page);
}
