/*
 * Posts a reply to a feed at /feed/commentPost and turns a JSON object reply into a
 * FeedCommentEntity through fastjson. setParams fills the text fields, while setFileParams hands a
 * separate map to the inherited mFileParams, and makeFileKey gives null.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.core.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 回复帖子服务类
 * 
 */
public class FeedCommentService extends BaseService {

	public FeedCommentService(
			Context context, IVolleyRequestResult request) {
		super(context, request);
	}

	public FeedCommentService(
			Context context) {
		super(context);
	}

	@Override
	public METHOD getRequestMethod() {
		return METHOD.POST_STRING;
	}

	@Override
	public String makeUrl() {
		return "/feed/commentPost";
	}

	@Override
	public String makeOriginUrl() {
		return "/feed/commentPost";
	}

	public void setFileParams(HashMap<String, String> fileParams) {
		this.mFileParams = fileParams;
	}

	public void setParams(String user_id, String token, String feed_id,
			String content, String at_comment_id, String pic_url) {
		// user_id and token always go in, even when null; the other four are added only when
		// StringUtils.isEmptyOrNull does not flag them.
		mParams = new HashMap<String, String>();
		mParams.put("user_id", user_id);
		mParams.put("token", token);

		if (!StringUtils.isEmptyOrNull(feed_id)) {
			mParams.put("feed_id", feed_id);
		}
		if (!StringUtils.isEmptyOrNull(content)) {
			mParams.put("content", content);
		}
		if (!StringUtils.isEmptyOrNull(at_comment_id)) {
			mParams.put("at_comment_id", at_comment_id);
		}
		if (!StringUtils.isEmptyOrNull(pic_url)) {
			mParams.put("pic_url", pic_url);
		}
	}

	@Override
	public String makeFileKey() {
		return null;
	}

	@Override
	public Object makeObject(Object dataJson) {
		// The reply must be an org.json JSONObject whose text has at least 3 characters, so an
		// empty object, which prints as {}, gives null instead of an empty entity.
		if (dataJson != null && dataJson.toString().length() >= 3 && dataJson instanceof JSONObject) {
			return JSON.parseObject(dataJson.toString(), FeedCommentEntity.class);
		}
		return null;
	}
}
