package com.evmebex.im.sdk.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 
 * @ClassName: HttpResult
 * @Description: 接口返回结果 {"errorCode":0,"errorMessage":"...","data":...}, data保留为JSON文本
 * 
 */
public class HttpResult implements Serializable {

	private static final long serialVersionUID = -2963183625208771845L;

	private Integer code;

	private String message;

	private String data;

	/**
	 * Returns null when the text is not a JSON object.
	 */
	public static HttpResult fromString(String text) {
		HttpResult result = null;
		try {
			JSONObject jsonObject = JSON.parseObject(text);
			if (jsonObject != null) {
				result = new HttpResult();
				result.code = jsonObject.getInteger("errorCode");
				result.message = jsonObject.getString("errorMessage");
				result.data = jsonObject.getString("data");
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	public boolean isSuccess() {
		return code != null && code.intValue() == 0;
	}

	public Integer getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getData() {
		return data;
	}

}
