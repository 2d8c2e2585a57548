package com.evmebex.android.mvpbase.retrofitUtil;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.services.BaseService;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.utils.ClientInfoUtils;
import com.evmebex.android.utils.UserInfoUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients. The default one talks to the legacy API host (setting "api_address"),
 * the Pluto one to the new API (setting "new_api_address"); a client is rebuilt when its setting
 * changes. Every request carries the identity headers the Volley services send, because several
 * Retrofit calls have no user_id or token parameter.
 */
public class RetrofitHolder {

    private static OkHttpClient sClient;
    private static Retrofit sRetrofit;
    private static Retrofit sPlutoRetrofit;

    public static synchronized Retrofit getRetrofitInstance() {
        String baseUrl = SettingUtil.readString(MyApplication.appContext, "api_address", "https://api.example") + "/";
        if (sRetrofit == null || !sRetrofit.baseUrl().toString().equals(baseUrl)) {
            sRetrofit = newRetrofit(baseUrl);
        }
        return sRetrofit;
    }

    public static synchronized Retrofit getPlutoRetrofitInstance() {
        String baseUrl = SettingUtil.readString(MyApplication.appContext, "new_api_address", "https://new-api.example/api") + "/";
        if (sPlutoRetrofit == null || !sPlutoRetrofit.baseUrl().toString().equals(baseUrl)) {
            sPlutoRetrofit = newRetrofit(baseUrl);
        }
        return sPlutoRetrofit;
    }

    private static Retrofit newRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private static OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    long time = System.currentTimeMillis();
                    Request.Builder builder = chain.request().newBuilder();
                    header(builder, "Auth-Appkey", "<APP_KEY>");
                    header(builder, "Auth-Timestamp", time + "");
                    header(builder, "Auth-Sign", BaseService.buildNewSha1(time));
                    header(builder, "userId", UserInfoUtils.getUserId());
                    header(builder, "Client-Info", ClientInfoUtils.getClientInfoUtils());
                    header(builder, "cookie", SettingUtil.readString(MyApplication.appContext, "cookie", ""));
                    header(builder, "X-Branch", SettingUtil.readString(MyApplication.appContext, "X-Branch", "working"));
                    header(builder, "X-Env", "prod");
                    header(builder, "Auth-TimeZone", MyApplication.getInstance().getTime_zone());
                    Request request = builder.build();
                    return chain.proceed(request);
                }
            }).build();
        }
        return sClient;
    }

    private static void header(Request.Builder builder, String name, String value) {
        if (value != null) {
            builder.header(name, value);
        }
    }
}
