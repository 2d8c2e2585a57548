/*
 * Sends a chat report as a POST to /setting/chatReport with whichever of the five fields are
 * filled in. The reply is never parsed, so makeObject always gives null.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import java.util.HashMap;

public class SettingChatReportService extends BaseService{

		public SettingChatReportService(Context context) {
			super(context);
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
			return "/setting/chatReport";
		}
		
		@Override
		public String makeOriginUrl() {
			return "/setting/chatReport";
		}
		
		/**
		 * Each field is added only when it is neither null nor empty; equalsIgnoreCase against an
		 * empty string matches only the empty string, so a null or empty report_id, for example,
		 * leaves that key out.
		 */
		public void setParams(String user_id,String token,String content,String type,String report_id)
		{
			mParams = new HashMap<String, String>();
			if(user_id != null && !user_id.equalsIgnoreCase(""))
				mParams.put("user_id", user_id);
			if(token != null && !token.equalsIgnoreCase(""))
				mParams.put("token", token);
			if(content != null && !content.equalsIgnoreCase(""))
				mParams.put("content", content);
			if(type != null && !type.equalsIgnoreCase(""))
				mParams.put("type", type);
			if(report_id != null && !report_id.equalsIgnoreCase(""))
				mParams.put("report_id", report_id);
		}

		@Override
		public Object makeObject(Object data) {
			Object result = null;
			
			return result;
		}
}
