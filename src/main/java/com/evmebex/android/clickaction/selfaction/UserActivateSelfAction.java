/*
 * Builds the "active_user" analytics event, whose only parameter "a1" lists the game ids from the
 * lists returned by getV2GameInfo and getLikeV2GameInfo. The ids are joined with "&". setParams
 * must run before the inherited recording code reads params.
 */
package com.evmebex.android.clickaction.selfaction;

import android.content.Context;

import com.evmebex.android.core.parse.entity.base.V2GameInfoEntity;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.dao.V2GameInfoEntityManager;

import java.util.HashMap;
import java.util.List;

public class UserActivateSelfAction extends BaseSelfCountAction {

	private final String eventId = "active_user";

	public UserActivateSelfAction(Context mContext) {
		super(mContext);

	}

	@Override
	public String getEventId() {
		return eventId;
	}

	public void setParams() {
		params = new HashMap<String, String>();
		params.put("a1", getActiveUserGameIds());
	}

	/**
	 * Ids from the first list come first, then ids from the second, with duplicates kept. For
	 * example, lists [5] and [9, 5] give "5&9&5&", and the trailing "&" is then cut to give
	 * "5&9&5". If both lists are null or empty, the result is "".
	 */
	public String getActiveUserGameIds() {
		String userGameIdsStr = "";
		DaoUtils.getV2GameInfoEntityManagerInstance();
		List<V2GameInfoEntity> playV2GameInfo = V2GameInfoEntityManager.getV2GameInfo();
		DaoUtils.getV2GameInfoEntityManagerInstance();
		List<V2GameInfoEntity> likeV2GameInfo = V2GameInfoEntityManager.getLikeV2GameInfo();
		if (playV2GameInfo != null || likeV2GameInfo != null) {
			StringBuffer sb = new StringBuffer();
			if (playV2GameInfo != null) {
				for (V2GameInfoEntity entity : playV2GameInfo) {
					sb.append(entity.getGame_id()).append("&");
				}
			}
			if (likeV2GameInfo != null) {
				for (V2GameInfoEntity entity : likeV2GameInfo) {
					sb.append(entity.getGame_id()).append("&");
				}
			}
			userGameIdsStr = sb.toString();
		}
		if (userGameIdsStr.length() > 0) {
			userGameIdsStr = userGameIdsStr.substring(0, userGameIdsStr
					.length() - 1);
		}
		return userGameIdsStr;
	}

}
