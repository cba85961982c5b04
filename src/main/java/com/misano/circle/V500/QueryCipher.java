/*
 * Both directions share one cipher builder, so encrypt and decrypt must be given the same iv
 * string. Either method returns null instead of throwing on any failure.
 */
package com.misano.circle.V500;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 业务query的对称加密：AES/CBC/PKCS5Padding，密钥为AppConfig.queryKey（16位），向量由调用方给出（16位），
 * 密文以URL安全的Base64文本传输。服务端用decrypt读回。
 */
public class QueryCipher {

    public static String encrypt(String query, String iv) {
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(query.getBytes(Charset.UTF8.getValue()));
            // URL_SAFE swaps + and / for - and _, and NO_WRAP keeps one line, so the text fits a
            // URL parameter; decrypt reads it with the same flags.
            return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String text, String iv) {
        try {
            byte[] bytes = cipher(Cipher.DECRYPT_MODE, iv).doFinal(Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP));
            return new String(bytes, Charset.UTF8.getValue());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher cipher(int mode, String iv) throws Exception {
        // AES accepts only 16, 24 or 32 key bytes, so a queryKey of another UTF-8 length makes
        // init fail and both public methods return null.
        SecretKeySpec key = new SecretKeySpec(AppConfig.getInstance().queryKey.getBytes(Charset.UTF8.getValue()), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // CBC needs a 16-byte IV; an iv whose UTF-8 form has another length makes init throw.
        cipher.init(mode, key, new IvParameterSpec(iv.getBytes(Charset.UTF8.getValue())));
        return cipher;
    }
}
