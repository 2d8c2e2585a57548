/*
 * Declares Retrofit endpoints that return RxJava Observables: a streamed file download and a
 * form-encoded post of device details.
 */
package com.evmebex.android.mvpbase.service;

import com.evmebex.android.lib.retrofit.BaseHttpResult;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface CommonService {


    /**
     * Streaming leaves the body unbuffered, and the Range header can ask for part of the file at
     * the caller-supplied URL.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Header("Range") String range, @Url String fileUrl);

    @FormUrlEncoded
    @POST("/download/log")
    Observable<BaseHttpResult<Object>> downloadLog(@Field("model") String model, @Field("mac") String mac, @Field("network") String network);
}
