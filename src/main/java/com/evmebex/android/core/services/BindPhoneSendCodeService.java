/*
 * Requests a phone binding code with a GET to /loyouser/getBindCode and maps the reply onto a
 * ServiceGetCodeObject that holds the code and its expiry.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.entitys.ServiceGetCodeObject;

import java.util.HashMap;

import org.json.JSONObject;

public class BindPhoneSendCodeService extends BaseService {
	public BindPhoneSendCodeService(Context context){
		super(context);
	}
	public BindPhoneSendCodeService(Context context,IVolleyRequestResult callback) {
		super(context, callback);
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
	public String makeUrl() {
		return "/loyouser/getBindCode?" + makeParams();
	}
	@Override
	public String makeOriginUrl() {
		return "/loyouser/getBindCode";
	}
	/**
	 * The phone number is sent under the key identity, and the int type is sent as text, so type 2
	 * becomes "2".
	 */
	public void setParams(String phone, int type) {
		mParams = new HashMap<String, String>();
		mParams.put("identity", phone);
		mParams.put("type", type+"");		
	}
	
	@Override
	public Object makeObject(Object data) {
		ServiceGetCodeObject gec = null;
		// A null reply or an empty JSON array gives null. Any other value is cast to an org.json
		// JSONObject, and a missing expireTime reads as 0. The expiry is scaled by 1000, so 60 is
		// stored as 60000.
		if (data == null || data.toString().equalsIgnoreCase("[]")) {
			gec = null;
		} else {
			JSONObject codeInfo = (JSONObject)data;
			gec = new ServiceGetCodeObject();
			gec.setCode(codeInfo.optString("code"));
			gec.setExpireTime(codeInfo.optLong("expireTime") * 1000);
		}
		return gec;
	}

}
