/*
 * Builds one client-description string: space-separated "tag/value" pairs wrapped in " (" and ")".
 * The pairs describe the app version and channel, device identifiers, model and screen, OS,
 * network, time zone, region, user id and token. Some values are DES-encoded with the key constant
 * before they are appended. Optional values are left out when they are empty. Spaces are removed
 * from values because a space separates the pairs.
 */
package com.evmebex.android.utils;

import android.os.Build;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.DESUtils;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;

public class ClientInfoUtils {
	
	/**
	 * This constant is the key for every DESUtils.encode call in this class.
	 */
	private static final String key ="YOUR_DES_KEY";
	
	/**
	 * The method is synchronized on the class, so concurrent callers build their strings one at a
	 * time.
	 */
	public static synchronized String getClientInfoUtils() {
		StringBuilder sb = new StringBuilder();
		sb.append(" (");
		sb.append("LYG;");
		sb.append(" id/2003");
		sb.append(" v/" + SysUtils.getVersion());
		sb.append(" f/" + MyApplication.getInstance().getChannel());

		// The IMEI is DES-encoded before its emptiness check, so the check looks at the encoded
		// result.
		String uuid = DESUtils.encode(key,SysUtils
				.getLocalImei(MyApplication.getInstance()
						.getApplicationContext()));
		if (!StringUtils.isEmptyOrNull(uuid)) {
			sb.append(" uuid/" + uuid.replaceAll(" ", ""));
		}

		String uuid2 = SysUtils.getComprehensiveId(MyApplication
				.getInstance().getApplicationContext());
		if (!StringUtils.isEmptyOrNull(uuid2)) {
			sb.append(" uuid2/" + uuid2.replaceAll(" ", ""));
		}

		String uuid1 = SysUtils.getIdentity(MyApplication.getInstance()
				.getApplicationContext());
		if (!StringUtils.isEmptyOrNull(uuid1)) {
			sb.append(" uuid1/" + uuid1.replaceAll(" ", ""));
		}

		String mac = SysUtils.getLocalMacAddress(MyApplication.getInstance()
				.getApplicationContext());
		if (!StringUtils.isEmptyOrNull(mac)) {
			sb.append(" mac/" + mac.replaceAll(" ", ""));
		}

		String aid = SysUtils.getLocalAndroidId(MyApplication.getInstance()
				.getApplicationContext());
		if (!StringUtils.isEmptyOrNull(aid)) {
			sb.append(" aid/" + aid.replaceAll(" ", ""));
		}
		String jixing = Build.MODEL;
		if (!StringUtils.isEmptyOrNull(jixing)) {
			// Spaces are removed from the model name before it is encoded, not afterwards.
			sb.append(" b/" + (DESUtils.encode(key,jixing.replaceAll(" ", ""))));
		}
		// The resolution is always appended, for example "1080*1920" (width*height) before
		// encoding.
		String res = SysUtils.getScreen_width() + "*" + SysUtils.getScreen_height();
		sb.append(" res/" + (DESUtils.encode(key,res)));
		// lt is the current time in whole seconds, not milliseconds.
		sb.append(" lt/" + System.currentTimeMillis() / 1000);
		sb.append(" os/Android");
		// Build.VERSION.SDK gives the API level as a string.
		String osv = android.os.Build.VERSION.SDK;
		if (!StringUtils.isEmptyOrNull(osv)) {
			sb.append(" osv/" + osv.replaceAll(" ", ""));
		}
		String net = SysUtils.getNetworkTypeName();
		if (!StringUtils.isEmptyOrNull(net)) {

			sb.append(" net/" + net.replaceAll(" ", ""));
		}
		sb.append(" tz/" + MyApplication.getInstance().getTime_zone());
		sb.append(" region/" + MyApplication.getInstance().getCurr_language());
		sb.append(" p/2");

		// uid and t are added only when a user id or token is present.
		if (!StringUtils.isEmptyOrNull(UserInfoUtils.getUserId()))
			sb.append(" uid/" + UserInfoUtils.getUserId());

		String car = SysUtils.getNetworkOperatorName(MyApplication
				.getInstance().getApplicationContext());
		if (!StringUtils.isEmptyOrNull(car)) {
			sb.append(" car/" + (DESUtils.encode(key,car.replaceAll(" ", ""))));
		}

		sb.append(" vc/" + SysUtils.getVersionCode());

		if (!StringUtils.isEmptyOrNull(UserInfoUtils.getToken()))
			sb.append(" t/" + UserInfoUtils.getToken());

		sb.append(")");

		return sb.toString();
	}
	
}
