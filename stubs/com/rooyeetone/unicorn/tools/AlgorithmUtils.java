/*
 * Stand-in for the Rooyee tools library (not served by any registry): a reversible cipher for
 * secrets the app stores, AES under a key of the app's own, as Base64 text.
 */
package com.rooyeetone.unicorn.tools;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AlgorithmUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final SecretKeySpec KEY = new SecretKeySpec("branoro.unicorn!".getBytes(UTF8), "AES");

    public static String encryptString(String plain) {
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, plain.getBytes(UTF8)), Base64.NO_WRAP);
    }

    public static String decryptString(String encrypted) {
        return new String(run(Cipher.DECRYPT_MODE, Base64.decode(encrypted, Base64.NO_WRAP)), UTF8);
    }

    private static byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
