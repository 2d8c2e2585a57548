/*
 * Bundles several other services into one POST to /apiList/request and hands each part of the
 * reply back to the service it came from. Commands are added with addComboCmds. buildParams then
 * copies each command's method name and parameter map into a single methods field, so the commands
 * and their own parameters must be set before buildParams runs. When the reply arrives, makeObject
 * looks up each command's section by method name and calls that command's callback with the
 * command's own parsed result.
 */
package com.evmebex.android.core.services;

import android.content.Context;
import android.util.Log;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.im.sdk.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 联合接口，一个URL完成多个请求
 * 	调用addComboCmds接口添加要联合调用的接口
 */
public class ComboService extends BaseService {
	/**
	 * Commands are kept in the order they are sent and answered. Duplicates are kept, and each one
	 * is encoded and answered separately.
	 */
	private ArrayList<BaseService> cmds;
	private Context context;
	
	public ComboService(Context context) {
		super(context);
		cmds = new ArrayList<BaseService>();
	}

	public ComboService(Context context,
			IVolleyRequestResult mIVolleyRequestResult) {
		super(context, mIVolleyRequestResult);
		this.context = context;
		cmds = new ArrayList<BaseService>();		
	}

	@Override
	public METHOD getRequestMethod() {
		return METHOD.POST_STRING;
	}

	@Override
	public String makeFileKey() {
		return null;
	}

	@Override
	public String makeUrl() {
		return "/apiList/request";
	}
	@Override
	public String makeOriginUrl() {
		return "/apiList/request";
	}
	/**
	 * Shared fields such as channel, time zone, language, platform "2" and app version come from
	 * the application. No methods key is added when no command yields a name.
	 */
	public void buildParams(String userId, String token) {
		mParams = new HashMap<String, String>();
		mParams.put("user_id", userId);
		mParams.put("token", token);
		mParams.put("appfrom", MyApplication.getInstance().getChannel());
		mParams.put("time_zone", MyApplication.getInstance().getTime_zone());
		mParams.put("region", MyApplication.getInstance().getCurr_language());
		mParams.put("platform", "2");
		mParams.put("appver", SysUtils.getVersion());
		mParams.put("version_code", SysUtils.getVersionCode()+"");
		Log.e("", "language   ====   "+MyApplication.getInstance().getCurr_language());
		
		if (cmds != null) {
			JSONArray array = new JSONArray();
			for (BaseService cmd : cmds) {
				if (cmd == null) {
					continue;
				}
				String methodName = getMethodName(cmd);
				if (StringUtils.isEmptyOrNull(methodName)) {
					continue;
				}
				JSONObject json = new JSONObject();
				try {
					json.put("method", methodName);
					
					HashMap<String, String> params = cmd.getParamMap();
					if (params != null) {
						Set<String> keys = params.keySet();
						JSONObject paramsJson = new JSONObject();
						for (String k : keys) {
							paramsJson.put(k, params.get(k));
						}
						// Each command's parameters are nested as a JSON string, not an object,
						// for example "params":"{\"user_id\":\"7\"}". A command with no parameter
						// map is sent with its method name only.
						json.put("params", paramsJson.toString());
					}
					array.put(json);
				} catch (Exception e) {
				}
			}
			if (array.length() > 0) {
				mParams.put("methods", array.toString());
			}
		}
	}
	
	/**
	 * Derives the method key from the command's URL. A GET URL "/bind/relate?user_id=7" is cut at
	 * "?" to give "bind_relate", and a POST URL "/friends/delete" gives "friends_delete". Other
	 * request methods give null.
	 */
	private String getMethodName(BaseService cmd) {
		String url = cmd.makeUrl();
		if (StringUtils.isEmptyOrNull(url)) {
			return null;
		}
		if (cmd.getRequestMethod() == METHOD.GET_STRING) {
			return url.substring(1, url.indexOf("?")).replace("/", "_");
		}else if (cmd.getRequestMethod() == METHOD.POST_STRING) {
			return url.substring(1, url.length()).replace("/", "_");
		}
		return null;
	}
	
	public void addComboCmds(BaseService cmd) {
		if (cmd != null) {
			if (cmds == null) {
				cmds = new ArrayList<BaseService>();
			}
			cmds.add(cmd);
		}
	}
	
	public void removeComboCmds(BaseService cmd) {
		if (cmd != null) {
			if (cmds == null) {
				cmds = new ArrayList<BaseService>();
			}else {
				cmds.remove(cmd);
			}
		}
	}
	
	public void clearComboCmds() {
		if (cmds == null) {
			cmds = new ArrayList<BaseService>();
		}else {
			cmds.clear();
		}
	}

	@Override
	public Object makeObject(Object data) {
		// Each command's failure is caught on its own, so the rest are still answered. A missing
		// section reaches the callback as a success with null data. The combo itself always
		// returns null.
		if (data instanceof JSONObject && cmds != null) {
			try {
				JSONObject jsonData = new JSONObject(data.toString());
				for (BaseService cmd : cmds) {
					try {
					String methodName = getMethodName(cmd);
					L.i("解析ComboCmds:" + methodName);
					Object cmdData = jsonData.opt(methodName);
					if (cmdData == null) {
						if (cmd.getCallback() != null) {
							cmd.getCallback().onRequestSuccess(true, null, new IVolleyRequestResult.ErrorMessage(context));
						}
					}else {
						if (cmd.getCallback() != null) {
							cmd.getCallback().onRequestSuccess(true, cmd.makeObject(cmdData), new IVolleyRequestResult.ErrorMessage(context));
						}
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
}
