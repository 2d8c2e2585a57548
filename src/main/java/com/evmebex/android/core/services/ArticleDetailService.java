/*
 * Requests one article's detail with a signed GET to /article/detail and parses the reply's data
 * into a V2NewsDetailEntity. setParams must run before BaseService.getRequest, because the query
 * string and the signature are both built from mParams.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.parse.entity.base.V2NewsDetailEntity;

import java.util.HashMap;

public class ArticleDetailService extends BaseService {

	public ArticleDetailService(Context context, IVolleyRequestResult callback) {
		super(context, callback);
	}

	public ArticleDetailService(Context context) {
		super(context);
	}

	/**
	 * Replaces mParams with a new map; builtBaseParams later overwrites the user_id given here
	 * with UserInfoUtils.getUserId().
	 */
	public void setParams(String user_id, String token, String article_id) {
		mParams = new HashMap<String, String>();
		mParams.put("user_id", user_id);
		mParams.put("token", token);
		mParams.put("id", article_id);
	}

	@Override
	public METHOD getRequestMethod() {

		return METHOD.GET_STRING;
	}

	@Override
	public String makeUrl() {
		return "/article/detail" + "?" + makeParams();
	}

	@Override
	public String makeOriginUrl() {
		return "/article/detail";
	}

	@Override
	public String makeFileKey() {

		return null;
	}

	@Override
	public Object makeObject(Object dataJson) {
		// Null data, or data whose text is shorter than three characters, gives null instead of a
		// parse.
		if (null != dataJson && dataJson.toString().length() >= 3) {
			String dateJsonStr = dataJson.toString();
			return JSON.parseObject(dateJsonStr, V2NewsDetailEntity.class);
		}

		return null;
	}

	

}
