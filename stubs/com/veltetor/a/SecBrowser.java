/*
 * Stand-in for the browser's native crypto helper (com.veltetor.a, shipped as a native library, not in this
 * tree): AES (ECB, PKCS5 padding) of the UTF-8 text with the build's key BuildConfig.AES_ENCRYPT_KEY, the
 * cipher text in Base64. A text that cannot be processed gives null.
 */
package com.veltetor.a;

import android.content.Context;
import android.util.Base64;

import com.veltetor.BuildConfig;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecBrowser {

    public static String encryptAES(Context context, String text) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decryptAES(Context context, String text) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(BuildConfig.AES_ENCRYPT_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
