/*
 * Loads a page of replies to one comment with a GET to /feed/commentReplyList, taking the query
 * string from makeParams, and parses the reply into FeedCommentRelplyList with fastjson. Unlike
 * the other setParams methods here, the user id and token are read from UserInfoUtils rather than
 * passed in, so the stored login state decides who asks.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.entitys.FeedCommentRelplyList;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.HashMap;

/**
 * 评论回复列表
 * 
 */
public class FeedcommentReplyListService extends BaseService {

	public FeedcommentReplyListService(Context context) {
		super(context);
	}

	public FeedcommentReplyListService(Context context,
			IVolleyRequestResult request2) {
		super(context, request2);
	}

	/**
	 * yard_id 符分割ID,
		user_id String 用户ID,
		token, String 发帖必须参数 , 
		feed_id String 帖子ID,
		comment_id String 评论ID,
		page int 页码，不调用可参数"
	 * **/
	public void setParams(String yard_id,String feed_id, String comment_id, int page) {
		mParams = new HashMap<String, String>();
		mParams.put("user_id", UserInfoUtils.getUserId());
		mParams.put("token", UserInfoUtils.getToken());
		// Appending "" turns a null id into the text null, and page 3 into "3".
		mParams.put("feed_id", feed_id + "");
		mParams.put("yard_id", yard_id + "");
		mParams.put("comment_id", comment_id + "");
		mParams.put("page", page + "");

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
		if (data == null)
			return null;
		String jsondata = data.toString();
		// Any reply shorter than 6 characters, such as [] or {}, is treated as empty.
		if (jsondata.length() < 6) {
			return null;
		}
		return JSON.parseObject(jsondata, FeedCommentRelplyList.class);

	}

	@Override
	public String makeUrl() {
		return "/feed/commentReplyList?" + makeParams();
	}

	@Override
	public String makeOriginUrl() {
		return "/feed/commentReplyList";
	}
}
