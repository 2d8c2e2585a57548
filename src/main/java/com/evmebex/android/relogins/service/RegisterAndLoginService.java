/*
 * Declares the HTTP calls for account checks, password login, password reset and email
 * registration, each bound by Retrofit annotations to a path under /loyouser. GET methods put
 * their arguments in the query string, while methods marked @FormUrlEncoded send them as form
 * fields in a POST body. Every call returns an RxJava Observable of BaseHttpResult, and its type
 * argument decides how the response data is parsed; Object leaves that data untyped. login and
 * interLogin post the same fields to the same path and differ only in the result type they parse
 * into.
 */
package com.evmebex.android.relogins.service;

import com.evmebex.android.core.services.entitys.LoginService;
import com.evmebex.android.lib.retrofit.BaseHttpResult;
import com.evmebex.android.relogins.entity.LoginResultEntity;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;
import com.evmebex.android.relogins.entity.ValidatePhoneResultEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RegisterAndLoginService {
    /**
     * 手机号或邮箱验证
     */
    @GET("/loyouser/validatePhone")
    Observable<BaseHttpResult<ValidatePhoneResultEntity>> loginValidatePhone(@Query("identity") String identity);
    /**
     * 验证账号和密码
     */
    @FormUrlEncoded
    @POST("/loyouser/login")
    Observable<BaseHttpResult<ValidatePasswordResultEntity>> loginValidatePassword(@Field("identity") String identity,@Field("password") String password);

    /**
     * 获取验证码
     */
    @GET("/loyouser/forgetSendCode")
    Observable<BaseHttpResult<Object>> sendForgetCode(@Query("identity") String identity,@Query("type") int type);
    /**
     * 验证验证码和密码
     */
    @FormUrlEncoded
    @POST("/loyouser/forgetValidateCode")
    Observable<BaseHttpResult<ValidatePasswordResultEntity>> validateForgetCode(@Field("identity") String identity,@Field("code") String code,@Field("password") String password);
    /**
     * 邮箱注册 发送邮箱验证码
     */
    @FormUrlEncoded
    @POST("/loyouser/registerExt")
    Observable<BaseHttpResult<Object>> emailValidate(@Field("identity") String identity,
                                                     @Field("type") int type);

    /**
     * 邮箱注册激活
     */
    @FormUrlEncoded
    @POST("/loyouser/registerExtValidate")
    Observable<BaseHttpResult<LoginResultEntity>> emailRegister(@Field("identity") String identity,
                                                                @Field("password") String password,
                                                                @Field("type") int type,
                                                                @Field("a1") String a1,
                                                                @Field("a2") String a2,
                                                                @Field("a3") String a3,
                                                                @Field("a4") String a4,
                                                                @Field("a5") String a5,
                                                                @Field("a6") String a6,
                                                                @Field("a7") String a7,
                                                                @Field("platform") String platform);


    /**
     * 登陆
     */
    @FormUrlEncoded
    @POST("/loyouser/loginExt")
    Observable<BaseHttpResult<LoginService.ResultLoginService>> login(@Field("identity") String identity,
                                                                      @Field("password") String password,
                                                                      @Field("type") int type,
                                                                      @Field("avatar") String avatar,
                                                                      @Field("nickname") String nickname,
                                                                      @Field("gender") int gender,
                                                                      @Field("a1") String a1,
                                                                      @Field("a2") String a2,
                                                                      @Field("a3") String a3,
                                                                      @Field("a4") String a4,
                                                                      @Field("a5") String a5,
                                                                      @Field("a6") String a6,
                                                                      @Field("a7") String a7,
                                                                      @Field("platform") String platform);
    /**
     * 登陆，返回 LoginResultEntity
     */
    @FormUrlEncoded
    @POST("/loyouser/loginExt")
    Observable<BaseHttpResult<LoginResultEntity>> interLogin(@Field("identity") String identity,
                                                             @Field("password") String password,
                                                             @Field("type") int type,
                                                             @Field("avatar") String avatar,
                                                             @Field("nickname") String nickname,
                                                             @Field("gender") int gender,
                                                             @Field("a1") String a1,
                                                             @Field("a2") String a2,
                                                             @Field("a3") String a3,
                                                             @Field("a4") String a4,
                                                             @Field("a5") String a5,
                                                             @Field("a6") String a6,
                                                             @Field("a7") String a7,
                                                             @Field("platform") String platform);


}
