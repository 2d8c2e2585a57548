package com.evmebex.android.core.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密(ECB/PKCS5Padding)，结果做Base64，用于上传密码和设备信息
 */
public class DESUtils {

    /**
     * @param key  密钥，取前8个字节
     * @param data 明文
     * @return Base64密文，失败时返回空串
     */
    public static String encode(String key, String data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] keyBytes = new byte[8];
            byte[] src = key.getBytes("UTF-8");
            System.arraycopy(src, 0, keyBytes, 0, Math.min(src.length, 8));
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] out = cipher.doFinal(data.getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
