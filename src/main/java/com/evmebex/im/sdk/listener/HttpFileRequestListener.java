package com.evmebex.im.sdk.listener;

/**
 * 
 * @ClassName: HttpFileRequestListener
 * @Description: HTTP上传文件请求结果监听器
 */
public interface HttpFileRequestListener<T> extends HttpRequestListener<T> {

	/** 上传进度 */
	public void onProgressing(final long finished, final long length);
	
	/** 取消请求操作 */
	public void onCancel(final T t);

}
