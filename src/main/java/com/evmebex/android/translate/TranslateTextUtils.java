/*
 * Stores strings in the default SharedPreferences with an expiry header and reads them back,
 * hiding the header. put writes "<save time in ms, zero-padded to 13 digits>-<lifetime in seconds>
 * " in front of the value. getValue checks that header through hasDateInfo and
 * getDateInfoFromDate, returns null once the lifetime has passed, and otherwise strips the header.
 * A stored string without a valid header never expires and is returned unchanged.
 */
package com.evmebex.android.translate;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Arrays;

public class TranslateTextUtils {
	// 数据分隔符
	private static final char mSeparator = ' ';

	/**
	 * The header is built from the current time, so the lifetime counts from this call; commit()
	 * writes to storage before returning.
	 */
	public static void put(Context mContext, String key, String value,
			int delete_after) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		String v = createValueInfo(delete_after) + value;
		sp.edit().putString(key, v).commit();
	}

	public static String getValue(Context mContext, String key) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		String v = sp.getString(key, "");
		// A missing key reads as "", which has no header, so it is neither overdue nor stripped
		// and "" is returned.
		return isOverdue(v.getBytes()) ? null : clearDateInfo(v);
	}

	/**
	 * 判断缓存的Byte数组是否过期
	 * 
	 * @param data
	 * @return true:过期
	 */
	private static boolean isOverdue(byte[] data) {

		String[] strs = getDateInfoFromDate(data);
		if (strs != null && strs.length == 2) {
			String saveTimeStr = strs[0];
			// Removes the zeros that createValueInfo padded in front of the timestamp before it is
			// parsed.
			while (saveTimeStr.startsWith("0")) {
				saveTimeStr = saveTimeStr
						.substring(1, saveTimeStr.length());
			}
			long saveTime = Long.valueOf(saveTimeStr);
			long deleteAfter = Long.valueOf(strs[1]);
			// Example: saved at 1000000000000 with delete_after 60 is overdue once the clock
			// passes 1000000060000 ms.
			if (System.currentTimeMillis() > saveTime + deleteAfter * 1000) {
				return true;
			}
		}
		return false;
	}

	private static String clearDateInfo(String strInfo) {
		if (strInfo != null && hasDateInfo(strInfo.getBytes())) {
			// Cuts everything up to and including the first space, so spaces inside the value
			// itself survive.
			strInfo = strInfo.substring(strInfo.indexOf(mSeparator) + 1,
					strInfo.length());
		}
		return strInfo;
	}

	/**
	 * 判断是否有存储时间相关信息
	 * 
	 * @param data
	 * @return
	 */
	private static boolean hasDateInfo(byte[] data) {
		// A header needs '-' at index 13 (right after the 13-digit timestamp) and the separator at
		// index 15 or later, which leaves at least one lifetime digit.
		return data != null && data.length > 15 && data[13] == '-'
				&& indexOf(data, mSeparator) > 14;
	}

	private static String[] getDateInfoFromDate(byte[] data) {
		if (hasDateInfo(data)) {
			String saveDate = new String(Arrays.copyOfRange(data, 0, 13));
			String deleteAfter = new String(Arrays.copyOfRange(data, 14,
					indexOf(data, mSeparator)));
			return new String[] { saveDate, deleteAfter };
		}
		return null;
	}

	/**
	 * 查找指定字符在数组中的位置
	 * 
	 * @param data
	 * @param c
	 * @return
	 */
	private static int indexOf(byte[] data, char c) {
		for (int i = 0; i < data.length; i++) {
			if (data[i] == c) {
				return i;
			}
		}
		return -1;
	}

	private static String createValueInfo(int delete_after) {
		String currentTime = System.currentTimeMillis() + "";
		// Padding to 13 digits is what puts '-' at index 13, where hasDateInfo looks for it.
		while (currentTime.length() < 13) {
			currentTime = "0" + currentTime;
		}
		return currentTime + "-" + delete_after + " ";
	}
}
