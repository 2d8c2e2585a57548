/*
 * Uploads device details with a POST to /loyouser/extInfo. Each value is DES-encoded by DESUtils
 * before it goes into the map, and the reply is not parsed.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.utils.DESUtils;
import com.evmebex.android.core.utils.StringUtils;

import java.util.HashMap;

public class ExtInfoService extends BaseService {

	public ExtInfoService(Context context) {
		super(context);
	}
	
	public ExtInfoService(Context context,
			IVolleyRequestResult mIVolleyRequestResult) {
		super(context, mIVolleyRequestResult);
	}


	/**
	 * 扩展参数，加密后分别以a1~a7上传
	 * @param mac mac地址
	 * @param androidid androidID
	 * @param imei 设备Ｉmei
	 * @param imsi sim卡imsi
	 * @param jixing 设备机型
	 * @param dpi 屏幕密度
	 * @param sysver 操作系统版本号
	 */
	public void setParams(String mac, String androidid,String imei,String imsi,String jixing,String dpi,String sysver){
		// Values map to keys a1 to a7 in argument order, from mac to sysver, and all are encoded
		// with the same key string. Null or empty values are left out, so a device without an IMSI
		// sends no a4, and the server sees a gap in the numbering.
		mParams = new HashMap<String, String>();
		if (!StringUtils.isEmptyOrNull(mac)){
			mParams.put("a1", DESUtils.encode("YOUR_DES_KEY", mac));
		}
		if (!StringUtils.isEmptyOrNull(androidid)){
			mParams.put("a2", DESUtils.encode("YOUR_DES_KEY", androidid));
		}
		if (!StringUtils.isEmptyOrNull(imei)){
			mParams.put("a3", DESUtils.encode("YOUR_DES_KEY", imei));
		}
		if (!StringUtils.isEmptyOrNull(imsi)){
			mParams.put("a4", DESUtils.encode("YOUR_DES_KEY", imsi));
		}
		if (!StringUtils.isEmptyOrNull(jixing)){
			mParams.put("a5", DESUtils.encode("YOUR_DES_KEY", jixing));
		}
		if (!StringUtils.isEmptyOrNull(dpi)){
			mParams.put("a6", DESUtils.encode("YOUR_DES_KEY", dpi));
		}
		if (!StringUtils.isEmptyOrNull(sysver)){
			mParams.put("a7", DESUtils.encode("YOUR_DES_KEY", sysver));
		}
		// platform is always added as plain, unencoded "2", the same value ComboService sends.
		mParams.put("platform","2");	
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
	public String makeUrl() {
		return "/loyouser/extInfo";
	}

	@Override
	public String makeOriginUrl() {
		
		return "/loyouser/extInfo";
	}

	@Override
	public Object makeObject(Object dataJson) {
		return null;
	}

}
