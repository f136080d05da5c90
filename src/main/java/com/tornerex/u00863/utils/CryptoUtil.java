package com.tornerex.u00863.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * 암호화
 */
public class CryptoUtil {
    private static final String ALGORITHM = "PBEWithMD5AndDES";
    private static final char[] PASSWORD = "u00863-mart".toCharArray();
    private static final byte[] SALT = {(byte) 0x3a, (byte) 0x91, (byte) 0x5c, (byte) 0x07, (byte) 0xe4, (byte) 0x2b, (byte) 0x68, (byte) 0xd3};
    private static final int ITERATION_COUNT = 20;

    /**
     * PBE 암호화
     * @param text - 평문
     * @return Base64 로 인코딩한 암호문, 빈 문자열이면 ""
     */
    public static String encryptoPBE(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new PBEKeySpec(PASSWORD)),
                    new PBEParameterSpec(SALT, ITERATION_COUNT));
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("PBE ERROR");
            return "";
        }
    }
}
