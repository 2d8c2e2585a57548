/*
 * Singleton for reporting actions on the game-area channel, such as home entries, banners,
 * functions and modules. Each method creates a new GameAreaClubSelfAction with the given context
 * and forwards its arguments to the matching record call. No state is kept between calls, and the
 * singleton has no fields of its own.
 */
package com.evmebex.android.utils;

import android.content.Context;

import com.evmebex.android.clickaction.selfaction.GameAreaClubSelfAction;

/**
 * 数据上报 首页 banner,功能，模块
 *
 */
public class CameAreaClubSelfActionUtils {

	/**
	 * The holder class creates the instance on the first getInstance call.
	 */
	private static class SingletonHolder {
		private static final CameAreaClubSelfActionUtils INSTANCE = new CameAreaClubSelfActionUtils();

	}

	private CameAreaClubSelfActionUtils() {

	}

	public static final CameAreaClubSelfActionUtils getInstance() {

		return SingletonHolder.INSTANCE;
	}

	/** 上报进入首页总开关 次数 */

	public void recordHome(Context mContext, String gameid) {
		// A new GameAreaClubSelfAction is built on every call and is not reused.
		GameAreaClubSelfAction mGameAreaClubSelfAction = new GameAreaClubSelfAction(
				mContext);
		mGameAreaClubSelfAction.recordHome(gameid);

	}

	/** 上报频道广告 id 及开关 */

	public void recordBanner(Context mContext, String gameid, String bannerId) {
		GameAreaClubSelfAction mGameAreaClubSelfAction = new GameAreaClubSelfAction(
				mContext);
		mGameAreaClubSelfAction.recordBanner(gameid,bannerId);

	}

	/** 上报频道功能 id 及开关 */

	public void recordFunction(Context mContext, String gameid,
			String functionId) {
		GameAreaClubSelfAction mGameAreaClubSelfAction = new GameAreaClubSelfAction(
				mContext);
		mGameAreaClubSelfAction.recordFunction(gameid, functionId);

	}

	/** 上报频道模块 id 及次数及流向ID */
	public void recordModule(Context mContext, String gameid,
			String moduleType, String detailId) {
		// Forwards the module type and the detail id along with the game id.
		GameAreaClubSelfAction mGameAreaClubSelfAction = new GameAreaClubSelfAction(
				mContext);
		mGameAreaClubSelfAction.recordModule(gameid, moduleType, detailId);
	}
}
