package com.evmebex.android.chat.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情的文字和图片对应：经典表情是文字里的unicode表情字符(图片emoji_十六进制码点)，
 * 老约狗表情是"[lyg_eeN]"这样的文字(图片lyg_eeN)。文字里认识的表情都换成图片显示。
 */
public class SmileUtils {

	// 老约狗表情的文字，表情面板按字段名反射取值，所以字段名要和图片名一致
	public static final String lyg_ee1 = "[lyg_ee1]";
	public static final String lyg_ee2 = "[lyg_ee2]";
	public static final String lyg_ee3 = "[lyg_ee3]";
	public static final String lyg_ee4 = "[lyg_ee4]";
	public static final String lyg_ee5 = "[lyg_ee5]";
	public static final String lyg_ee6 = "[lyg_ee6]";
	public static final String lyg_ee7 = "[lyg_ee7]";
	public static final String lyg_ee8 = "[lyg_ee8]";
	public static final String lyg_ee9 = "[lyg_ee9]";
	public static final String lyg_ee10 = "[lyg_ee10]";
	public static final String lyg_ee11 = "[lyg_ee11]";
	public static final String lyg_ee12 = "[lyg_ee12]";
	public static final String lyg_ee13 = "[lyg_ee13]";
	public static final String lyg_ee14 = "[lyg_ee14]";
	public static final String lyg_ee15 = "[lyg_ee15]";
	public static final String lyg_ee16 = "[lyg_ee16]";

	private static final int EVMEBEX_COUNT = 16;

	/** 经典表情的码点：U+1F600到U+1F637，再加赞、踩和红心，共59个 */
	private static final int[] CLASSIC_EMOJI;

	static {
		int[] extra = {0x1F44D, 0x1F44E, 0x2764};
		CLASSIC_EMOJI = new int[0x1F637 - 0x1F600 + 1 + extra.length];
		int i = 0;
		for (int cp = 0x1F600; cp <= 0x1F637; cp++) {
			CLASSIC_EMOJI[i++] = cp;
		}
		for (int cp : extra) {
			CLASSIC_EMOJI[i++] = cp;
		}
	}

	/** 表情文字 -> 图片名 */
	private static final Map<String, String> emoticons = new LinkedHashMap<>();
	private static final List<String> emojiCache = new ArrayList<>();
	private static final Pattern pattern;

	static {
		for (int cp : CLASSIC_EMOJI) {
			String text = new String(Character.toChars(cp));
			emojiCache.add(text);
			emoticons.put(text, emojiResourceName(cp));
		}
		for (int n = 1; n <= EVMEBEX_COUNT; n++) {
			emoticons.put("[lyg_ee" + n + "]", "lyg_ee" + n);
		}
		StringBuilder regex = new StringBuilder();
		for (String key : emoticons.keySet()) {
			if (regex.length() > 0) {
				regex.append('|');
			}
			regex.append(Pattern.quote(key));
		}
		pattern = Pattern.compile(regex.toString());
	}

	private static String emojiResourceName(int unicode) {
		return "emoji_" + Integer.toHexString(unicode);
	}

	/**
	 * 经典表情列表，每项是一个表情字符
	 */
	public static List<String> getEmojiCache() {
		return Collections.unmodifiableList(emojiCache);
	}

	/**
	 * 是否是认识的表情文字
	 */
	public static boolean containsKey(String key) {
		return emoticons.containsKey(key);
	}

	/**
	 * unicode表情码点对应的图片，没有时为0
	 */
	public static int getEmojiResource(Context context, int unicode) {
		return context.getResources().getIdentifier(emojiResourceName(unicode), "drawable", context.getPackageName());
	}

	/**
	 * 在spannable里把认识的表情文字换成图片；已经是图片的地方不再处理
	 *
	 * @return 是否加了表情图片
	 */
	public static boolean addEmojiSmiles(Context context, Spannable spannable) {
		boolean hasChanges = false;
		int size = (int) (context.getResources().getDisplayMetrics().density * 20);
		Matcher matcher = pattern.matcher(spannable);
		while (matcher.find()) {
			if (hasImageSpan(spannable, matcher.start(), matcher.end())) {
				continue;
			}
			int resId = context.getResources().getIdentifier(emoticons.get(matcher.group()), "drawable", context.getPackageName());
			if (resId == 0) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			drawable.setBounds(0, 0, size, size);
			spannable.setSpan(new EmojiconSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			hasChanges = true;
		}
		return hasChanges;
	}

	private static boolean hasImageSpan(Spannable spannable, int start, int end) {
		for (ImageSpan span : spannable.getSpans(start, end, ImageSpan.class)) {
			// getSpans也返回只在边上相接的span，这里只算真正重叠的
			if (spannable.getSpanStart(span) < end && spannable.getSpanEnd(span) > start) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 带表情图片的文字
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = new SpannableString(text == null ? "" : text);
		addEmojiSmiles(context, spannable);
		return spannable;
	}
}
