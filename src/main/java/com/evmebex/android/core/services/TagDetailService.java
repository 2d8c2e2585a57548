/*
 * Requests one tag's details with a GET to /tagNew/detail and maps the reply into a V2TagInfo with
 * fastjson. setParams fills mParams, and makeUrl appends the output of makeParams after a ?.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.parse.entity.base.V2TagInfo;

import java.util.HashMap;

/**
 * 标签详情
 */
public class TagDetailService extends BaseService {

	public TagDetailService(Context context) {
		super(context);
	}

	public TagDetailService(Context context, IVolleyRequestResult iVolleyRequestResult) {
		super(context, iVolleyRequestResult);
	}

	public void setParams(String userId, String token, String tagId, int isDetail) {
		mParams = new HashMap<String, String>();
		mParams.put("user_id", userId);
		mParams.put("token", token);
		mParams.put("tag_id", tagId);
		// isDetail is sent as its decimal text, so 1 becomes "1"; any int is accepted unchanged.
		mParams.put("isDetail", "" + isDetail);
	}

	@Override
	public String makeFileKey() {
		return null;
	}

	@Override
	public METHOD getRequestMethod() {
		return METHOD.GET_STRING;
	}

	@Override
	public Object makeObject(Object data) {
		V2TagInfo result = null;
		// An empty object or array reply, compared as text, gives null rather than an empty
		// V2TagInfo.
		if(data != null && !data.toString().equalsIgnoreCase("[]") 
				&& !data.toString().equalsIgnoreCase("{}")) {
			String dataStr = data.toString();

			result = JSON.parseObject(dataStr, V2TagInfo.class);
		}
		return result;
	}

	@Override
	public String makeUrl() {
		return "/tagNew/detail" + "?" + makeParams();
	}

	@Override
	public String makeOriginUrl() {
		return "/tagNew/detail";
	}
}
