/*
 * Retrofit declaration of the GET /five/clientMain request. Each parameter becomes a query field,
 * and the reply is a BaseHttpResult that wraps a GameAreaEntity.
 */
package com.evmebex.android.gamearea.service;

import com.evmebex.android.gamearea.entity.GameAreaEntity;
import com.evmebex.android.lib.retrofit.BaseHttpResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GameAreaService {

    @GET("/five/clientMain")
    Observable<BaseHttpResult<GameAreaEntity>> reqGameAreaData(@Query("user_id") String user_id, @Query("token") String token, @Query("page") int page, @Query("isSwitch") int isSwitch, @Query("game_id") String game_id, @Query("last_time") String last_time);

}
