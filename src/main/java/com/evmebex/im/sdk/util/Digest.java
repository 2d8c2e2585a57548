package com.evmebex.im.sdk.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 摘要计算, 结果为小写十六进制
 */
public class Digest {

    public static String compute(String text, String algorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            return IMUtil.bytesToHex(bytes);
        } catch (Exception e) {
            L.e("Digest", e.getMessage());
            return null;
        }
    }

    public static String computeMD5(String text) {
        return compute(text, "MD5");
    }
}
