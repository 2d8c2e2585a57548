/*
 * Declares the Retrofit endpoints for logging out and for fetching splash configuration. Each is a
 * GET whose query parameters carry the user id and token, and each returns an RxJava Observable of
 * a BaseHttpResult. For the splash call, that result wraps a list of V2SplashConfigEntity
 * requested with p_width and p_height.
 */
package com.evmebex.android.main.service;

import com.evmebex.android.core.parse.entity.base.V2SplashConfigEntity;
import com.evmebex.android.lib.retrofit.BaseHttpResult;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MainService {

    /**
     * 退出登录
     */
    @GET("/profile/logout")
    Observable<BaseHttpResult<Object>> logout(@Query("user_id") String user_id, @Query("token") String token);

    /**
     * 闪屏信息获取
     */
    @GET("/upgrade/splash")
    Observable<BaseHttpResult<ArrayList<V2SplashConfigEntity>>> upgradeSplash(@Query("user_id") String user_id,
                                                                              @Query("token") String token,
                                                                              @Query("p_width") String p_width,
                                                                              @Query("p_height") String p_height);

}
