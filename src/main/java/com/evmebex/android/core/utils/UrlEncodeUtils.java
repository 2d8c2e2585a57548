package com.evmebex.android.core.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * UTF-8 的URL编码
 */
public class UrlEncodeUtils {

    private static final Pattern ENCODED = Pattern.compile(".*%[0-9A-Fa-f]{2}.*", Pattern.DOTALL);

    public static String encode(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * 字符串是否已经是UTF-8 URL编码过的(含有%XX并且能按UTF-8解码)
     */
    public static boolean isUtf8Url(String str) {
        if (str == null || !ENCODED.matcher(str).matches()) {
            return false;
        }
        try {
            URLDecoder.decode(str, "UTF-8");
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
