package com.evmebex.im.sdk.http;

import com.evmebex.im.sdk.listener.HttpFileRequestListener;
import com.evmebex.im.sdk.listener.HttpRequestListener;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.request.AbstractRequest;

import java.util.List;

/**
 *
 * @ClassName: HttpFactory
 * @Description: 外部必须提供的工厂
 * 
 */
public interface HttpFactory {
	
    /** appKey */
    String getAppKeyString();

    /** appToken */
    String getAppToken();
	
    /** 获取签名 */
    public String getSignString(long timestamp);

    /** 获取签名 */
    public String getSignString(List<NameValuePair> nvps, String secret, long timestamp, boolean isJson);
    
    /** 上传图片 */
    public <T> AbstractRequest<?> uploadImage(String imagePath, String imageName, HttpFileRequestListener<T> listener);
    
    /** 上传音频 */
    public <T> AbstractRequest<?> uploadVoice(String VoicePath, HttpFileRequestListener<T> listener);
    
	/** 通用参数列表 */
	List<NameValuePair> getBaseParams();

    /** 系统接口根地址（非IM） */
    ApiRoot getApiRoot();

    /** IM内部接口根地址 */
    ApiRoot getImApiRoot();
	
    /** token */
    ApiRoot getTokenApiRoot();
    
    /** 新系统接口根地址 */
    ApiRoot getNewImApiRoot();
	
    /** 获取IM的登录Token */
    public void getIMToken(HttpRequestListener<String> listener);

}
