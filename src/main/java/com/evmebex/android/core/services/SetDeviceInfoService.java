/*
 * Posts device details to /setting/extInfo: user_id and token, up to seven optional values under
 * the keys a1 to a7, and a fixed platform value of "2". The response is ignored.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.utils.StringUtils;

import java.util.HashMap;

public class SetDeviceInfoService extends BaseService {

	public SetDeviceInfoService(Context context) {
		super(context);
	}

	public SetDeviceInfoService(Context context, IVolleyRequestResult callback) {
		super(context, callback);
	}

	public void setParams(String user_id, String token, String mac, String androidid,
			String imei, String imsi, String jixing, String dpi,String sysver) {
		mParams = new HashMap<String, String>();
		mParams.put("user_id", user_id);
		mParams.put("token", token);
		// Each optional value is sent only when StringUtils reports it as non-empty. For example,
		// passing null for imsi leaves a4 out, while mac still goes under a1 and androidid under
		// a2.
		if (!StringUtils.isEmptyOrNull(mac))
			mParams.put("a1", mac);
		if (!StringUtils.isEmptyOrNull(androidid))
			mParams.put("a2", androidid);
		if (!StringUtils.isEmptyOrNull(imei))
			mParams.put("a3", imei);
		if (!StringUtils.isEmptyOrNull(imsi))
			mParams.put("a4", imsi);
		if (!StringUtils.isEmptyOrNull(jixing))
			mParams.put("a5", jixing);
		if (!StringUtils.isEmptyOrNull(dpi))
			mParams.put("a6", dpi);
		if (!StringUtils.isEmptyOrNull(sysver))
			mParams.put("a7", sysver);

		// platform is put after the optional keys and is sent on every call, whatever the other
		// arguments are.
		mParams.put("platform", "2");
	}

	@Override
	public String makeFileKey() {
		return null;
	}

	@Override
	public METHOD getRequestMethod() {
		return METHOD.POST_STRING;
	}

	@Override
	public Object makeObject(Object dataJson) {
		return null;
	}

	@Override
	public String makeUrl() {
		return "/setting/extInfo";
	}

	@Override
	public String makeOriginUrl() {
		return "/setting/extInfo";
	}

}
