/*
 * Reads and writes the current user's nickname, avatar and update time through
 * UserInfoSettingUtil, using keys that end with the current user id. Because of that suffix, each
 * logged-in user sees only their own stored values. getGroupCardById chooses the name shown in a
 * group: the group's alias if it is set, and otherwise the user's nickname. The setters store ""
 * in place of null.
 */
package com.evmebex.android.utils;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.db.utils.GroupUtils;

public class CardUtils {
	private static final String USER_AVATAR_KEY = "user_avatar";
	private static final String USER_NAME_KEY = "hx_user_nick";
	private static final String USER_UPDATE_TIME_KEY = "update_time";
	/**
	 * An empty id, an unknown group, and an empty alias all fall back to getmNickName().
	 */
	public static String getGroupCardById(String group_id){
		if(StringUtils.isEmptyOrNull(group_id)){
			return getmNickName();
		}
		DBGroupBean bean = GroupUtils.getGroupById(group_id);
		String card = "";

		if (bean != null) {
			if (!StringUtils.isEmptyOrNull(bean.getAlias())) {
				card = bean.getAlias();
			} else {
				card = getmNickName();
			}
		} else {
			card = getmNickName();
		}
		return card;
	}
	public static String getmNickName() {
		// The key is USER_NAME_KEY followed by the user id, for example "hx_user_nick42" for user
		// id "42"; if nothing is stored yet, the string resource a_0127 is returned.
		return UserInfoSettingUtil.readString(
				MyApplication.getInstance().getApplicationContext(),
				USER_NAME_KEY + UserInfoUtils.getUserId(),
				MyApplication.getInstance().getResources()
						.getString(R.string.a_0127));
	}

	/**
	 * This setter is synchronized on the class, while the other accessors are not.
	 */
	public static synchronized void setmNickName(String mNickName) {
		UserInfoSettingUtil.write(MyApplication.getInstance()
				.getApplicationContext(), USER_NAME_KEY
				+ UserInfoUtils.getUserId(), mNickName == null?"":mNickName);
	}

	public static String getmAvatar() {
		return UserInfoSettingUtil.readString(MyApplication.getInstance()
				.getApplicationContext(), USER_AVATAR_KEY
				+ UserInfoUtils.getUserId(), "");
	}
	

	public static void setmAvatar(String mAvatar) {
		UserInfoSettingUtil.write(MyApplication.getInstance()
				.getApplicationContext(), USER_AVATAR_KEY
				+ UserInfoUtils.getUserId(), mAvatar == null?"":mAvatar);
	}
	
	public static String getmUpdateTime(){
		// Returns "" when no update time has been stored for the current user.
		return UserInfoSettingUtil.readString(MyApplication.getInstance().getApplicationContext(), USER_UPDATE_TIME_KEY+UserInfoUtils.getUserId(), "");
	}
	
	public static void setmUpdateTime(String mUpdateTime) {
		UserInfoSettingUtil.write(MyApplication.getInstance().getApplicationContext(), USER_UPDATE_TIME_KEY+UserInfoUtils.getUserId(), mUpdateTime == null?"":mUpdateTime);
	}
	

}
