/*
 * Fetches configuration with a GET to /misc/cfg and parses the data into a MiscCfg with fastjson.
 * Empty results are treated as null.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.entitys.MiscCfg;

import java.util.HashMap;

public class MiscCfgService extends BaseService {

	private Context mContext = null;

	public MiscCfgService(Context context) {
		super(context);
		mContext = context;
	}

	public MiscCfgService(Context context, IVolleyRequestResult callback) {
		super(context, callback);
	}

	public void setParams(String user_id, String token, String act_id) {
		// The map holds two entries: user_id and token.
		mParams = new HashMap<String, String>();
		mParams.put("user_id", user_id);
		mParams.put("token", token);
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
	public Object makeObject(Object dataJson) {
		MiscCfg result = null;
		// A null body, "[]" or "{}" (any case) leaves the result null without calling the parser.
		if (dataJson == null || dataJson.toString().equalsIgnoreCase("[]")
				|| dataJson.toString().equalsIgnoreCase("{}")) {
		} else {
			// Unlike the group admins service, a fastjson error here is caught and printed, and
			// null is returned.
			try {
				result = JSON.parseObject(dataJson.toString(), MiscCfg.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public String makeUrl() {
		return "/misc/cfg?" + makeParams();
	}

	@Override
	public String makeOriginUrl() {
		return "/misc/cfg";
	}

}
