/*
 * Records "yard" analytics events. Each public method fills five positional parameters a1 to a5
 * through setParams and then calls the inherited onRecord, so a call records one event. a1 is
 * always one of the event keys, and a2 is always passed as "". Callers can pass the public
 * EVENT_KEY_STAT_* values as a type or page argument.
 */
package com.evmebex.android.clickaction.selfaction;

import android.content.Context;

import java.util.HashMap;

public class YardSelfAction extends BaseSelfCountAction {
	private static final String EVENT_KEY_HOME = "home";
	private static final String EVENT_KEY_FORUM = "forum";
	private static final String EVENT_KEY_SORTING = "sorting";
	private static final String EVENT_KEY_FRIEND = "friend"; // 添加好友
	private static final String EVENT_KEY_CHAT = "chat"; // 打开聊天
	private static final String EVENT_KEY_STATISTICS = "statistics"; // 统计打开页面的动作
	public static final String EVENT_KEY_STAT_NEW = "new"; // 切换到动态界面
	public static final String EVENT_KEY_STAT_REPLY = "reply"; // 切换到回复界面
	public static final String EVENT_KEY_STAT_HOT = "hot"; // 切换到热门界面
	public static final String EVENT_KEY_STAT_COMMENT = "comment"; // 切换到评论界面
	public static final String EVENT_KEY_STAT_HOME1 = "home1";
	public static final String EVENT_KEY_STAT_HOME2 = "home2";
	public static final String EVENT_KEY_STAT_HOME3 = "home3";

	private final String eventId = "yard";

	public YardSelfAction(Context mContext) {
		super(mContext);
	}

	public void yardHomePage(String type) {
		setParams(EVENT_KEY_HOME, "", type,"", "");
			onRecord();
	}

	public void yardEvery(String yardid) {
			setParams(EVENT_KEY_FORUM, "", yardid, "", "");
			onRecord();
	}

	public void yardTheSorting(String yardid, String monmentid,
			String mTheSorting) {
			setParams(EVENT_KEY_SORTING, "", yardid, monmentid,
					mTheSorting);
			onRecord();
	}

	public void yardAddFriend(String yardid, String monmentid) {
			setParams(EVENT_KEY_FRIEND, "", yardid, monmentid, "");
			onRecord();
	}

	public void yardChat(String yardid, String monmentid) {
			setParams(EVENT_KEY_CHAT, "", yardid, monmentid, "");
			onRecord();
	}

	/**
	 * The layout here differs from the other events: a3 is left empty, the yard type goes in a4
	 * and the page in a5, while the other methods put their id in a3.
	 */
	public void yardPage(String yardtype, String page) {
			setParams(EVENT_KEY_STATISTICS, "", "", yardtype, page);
			onRecord();
	}

	/**
	 * Each call replaces the whole map, so no value from the previous event carries over. It must
	 * run before onRecord, which reads params.
	 */
	public void setParams(String a1, String a2, String a3, String a4,
			String a5) {
		params = new HashMap<String, String>();
		params.put("a1", a1);
		params.put("a2", a2);
		params.put("a3", a3);
		params.put("a4", a4);
		params.put("a5", a5);
	}

	@Override
	public String getEventId() {
		return eventId;
	}

}
