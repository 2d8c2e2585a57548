/*
 * Declares the HTTP endpoints for sending and checking verification codes, registering, binding a
 * phone, setting a wished-for game, logging out and binding game roles, as a Retrofit interface
 * whose implementation Retrofit generates at runtime. Each method returns an RxJava Observable
 * wrapping a BaseHttpResult, and the payload type differs per endpoint. Methods marked only @GET
 * put every parameter into the query string. Methods marked @FormUrlEncoded @POST send their
 * @Field parameters as a form body. Every path starts with a slash, so Retrofit resolves it
 * against the host of the configured base URL instead of appending it to the base path.
 */
package com.evmebex.android.rebindgames.service;

import com.evmebex.android.core.parse.entity.base.V2GameInfoResult;
import com.evmebex.android.lib.retrofit.BaseHttpResult;
import com.evmebex.android.rebindgames.entity.BindGameSuccessEntity;
import com.evmebex.android.rebindgames.entity.RegisterResultEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Holds no state, so user_id and token go with each call instead of being kept anywhere; logout,
 * setWishGame, bindPhone and bindGameWithNoData take both, while the two role-binding calls take
 * user_id without a token. validateRegisterCode and bindPhone share the identity, code and
 * confirm_bind parameters. bindGameRole and bindGameRoleRelate have identical parameter lists and
 * result types and differ only in path. setWishGame returns a raw Map payload, so its fields are
 * not typed.
 */
public interface BindGameAndRegisterService {

    /**
     * 注册发验证码
     * @param identity
     * @param type
     * @return
     */
    @GET("/loyouser/registerSendCode") Observable<BaseHttpResult<Object>> sendRegisterCode(@Query("identity") String identity,
                                                                          @Query("type") int type);

    /**
     * 注册验证识别码
     * @param identity
     * @param code
     * @param confirm_bind
     * @return
     */
    @FormUrlEncoded
    @POST("/loyouser/registerValidateSendCode") Observable<BaseHttpResult<Object>> validateRegisterCode(@Field("identity") String identity,
                                                                                      @Field("code") String code,
                                                                                      @Field("confirm_bind") int confirm_bind);


    /**
     * 注册提交数据
     * @param identity 手机号或邮箱
     * @param code 验证码
     * @param password 密码
     * @param wishGame 想玩什么游戏
     * @param registerUnSupportGameId 游戏列表不存在的游戏id
     * @return
     */
    @FormUrlEncoded
    @POST("/loyouser/registerValidateCode") Observable<BaseHttpResult<RegisterResultEntity>> registerCalidateCode(@Field("nationCode") String nationCode,
                                                                               @Field("identity") String identity,
                                                                               @Field("code") String code,
                                                                               @Field("password") String password,
                                                                               @Field("wishGame") String wishGame,
                                                                               @Field("a1") String a1,
                                                                               @Field("a2") String a2,
                                                                               @Field("a3") String a3,
                                                                               @Field("a4") String a4,
                                                                               @Field("a5") String a5,
                                                                               @Field("a6") String a6,
                                                                               @Field("a7") String a7,
                                                                               @Field("registerUnSupportGameId") String registerUnSupportGameId,
                                                                               @Field("platform") String platform,
                                                                               @Field("bindId") String bindId);

    /**
     * 绑定无游戏数据的游戏
     * @param userId
     * @param token
     * @param gameId
     * @return
     */
    @FormUrlEncoded
    @POST("/loyouser/noDataGameBind") Observable<BaseHttpResult<V2GameInfoResult>> bindGameWithNoData(@Field("user_id") String userId,
                                                             @Field("token") String token,
                                                             @Field("game_id") String gameId);


    /**
     * 退出登录
     * @param userId
     * @param token
     * @return
     */
    @GET("/profile/logout") Observable<BaseHttpResult<Object>> logout(@Query("user_id") String userId,
                                                      @Query("token") String token);

    /**
     * 设置想玩的游戏
     * @param userId
     * @param token
     * @param wishGame
     * @return
     */
    @GET("/profile/setWishGame") Observable<BaseHttpResult<Map>> setWishGame(@Query("user_id") String userId,
                                                             @Query("token") String token,
                                                             @Query("wishGame") String wishGame);


    /**
     * 绑定手机
     * @param identity
     * @param userId
     * @param token
     * @param code
     * @param confirm_bind
     * @return
     */
    @GET("/profile/bindPhone") Observable<BaseHttpResult<Object>>  bindPhone(@Query("identity") String identity,
                                                               @Query("user_id") String userId,
                                                               @Query("token") String token,
                                                               @Query("code") String code,
                                                               @Query("confirm_bind") int confirm_bind);

    /**
     * 发送绑定验证码
     * @param identity
     * @param type
     * @return
     */
    @GET("/loyouser/getBindCode") Observable<BaseHttpResult<Object>> sendBindValidateCode(@Query("identity") String identity,
                                                                          @Query("type") int type);


    /**
     * 游戏绑定
     * @param userId
     * @param gameId
     * @param regionId
     * @param realmId
     * @param bindId
     * @param userBindId
     * @param name
     * @return
     */
    @GET("/bind/bind") Observable<BaseHttpResult<BindGameSuccessEntity>> bindGameRole(@Query("user_id") String userId,
                                                                       @Query("gameId") String gameId,
                                                                       @Query("regionId") String regionId,
                                                                       @Query("realmId") String realmId,
                                                                       @Query("bindId") String bindId,
                                                                       @Query("userBindId") String userBindId,
                                                                       @Query("name") String name);


    /**
     * 关联游戏角色
     */
    @GET("/bind/relate") Observable<BaseHttpResult<BindGameSuccessEntity>> bindGameRoleRelate(@Query("user_id") String userId,
                                                                 @Query("gameId") String gameId,
                                                                 @Query("regionId") String regionId,
                                                                 @Query("realmId") String realmId,
                                                                 @Query("bindId") String bindId,
                                                                 @Query("userBindId") String userBindId,
                                                                 @Query("name") String name);
}
