/*
 * Converts an org.json user object to V2UserInfoModel by reparsing its text with fastjson; a null
 * input yields null.
 */
package com.evmebex.android.core.parse;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.greendao.model.V2UserInfoModel;

import org.json.JSONObject;

public class ParseUserInfo extends BaseParseJson {
	/**
	 * 将json数据解析成user对象
	 */
	public static V2UserInfoModel parse(JSONObject json) {
		if (json == null) {

			return null;
		}
		return JSON.parseObject(json.toString(),
				V2UserInfoModel.class);
	}
}
