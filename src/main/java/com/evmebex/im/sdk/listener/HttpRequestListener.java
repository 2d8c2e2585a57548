package com.evmebex.im.sdk.listener;

/**
 * 
 * @ClassName: HttpRequestListener
 * @Description: HTTP请求结果监听器
 * 
 */
public interface HttpRequestListener<T> {

	/** 请求成功 */
	public void onSuccess(final T t);

	/** 请求失败 */
	public void onFailure(final Integer code, final String msg);

}
