/*
 * Decrypts Base64-encoded AES/CBC strings through one lazily created shared instance. The
 * constructor hashes the passphrase from buildKey with SHA-256 into a 32-byte key and reuses its
 * first 16 bytes as the IV, so both stay fixed for the life of the process. decrypt fetches that
 * instance, and aesDecrypt returns the input unchanged on any failure, so bad input comes back
 * exactly as it was passed in.
 */
package com.lannevel.adx.sdk.base;

import android.os.Build;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesParser {

    private SecretKeySpec keySpec;
    private IvParameterSpec ivSpec;
    private static final String[] LETTERS = {
            "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m",
            "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
    /**
     * Set from buildKey during static initialization; this works because LETTERS is declared above
     * it, and static fields initialize in textual order, so the table is already filled when
     * buildKey reads it.
     */
    private static final String KEY = buildKey();
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile AesParser instance;
    private AesParser() {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] keyBytes = sha.digest(KEY.getBytes("UTF-8"));
            keySpec = new SecretKeySpec(keyBytes, "AES");
            ivSpec = new IvParameterSpec(Arrays.copyOfRange(keyBytes, 0, 16));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static AesParser getInstance() {
        if (instance == null) {
            synchronized (AesParser.class) {
                if (instance == null) {
                    instance = new AesParser();
                }
            }
        }
        return instance;
    }

    private String aesDecrypt(String src) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] result;
            // java.util.Base64 exists only from API 26, so older devices fall back to
            // android.util.Base64 with DEFAULT flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                byte[] decoded = java.util.Base64.getDecoder().decode(src);
                result = cipher.doFinal(decoded);
            } else {
                byte[] decoded = android.util.Base64.decode(src, android.util.Base64.DEFAULT);
                result = cipher.doFinal(decoded);
            }
            return new String(result);
        } catch (Exception e) {
            e.printStackTrace();
            return src;
        }
    }

    public static String decrypt(String src) {
        return getInstance().aesDecrypt(src);
    }


    // assembles the AES passphrase from the letter table
    public static String buildKey() {
        StringBuilder key = new StringBuilder();
        key.append(LETTERS[7]).append(LETTERS[0]).append(LETTERS[15]).append(LETTERS[10]);
        key.append(LETTERS[13]).append(LETTERS[0]).append(LETTERS[12]).append(LETTERS[4]);
        key.append(LETTERS[11]).append(LETTERS[8]).append(LETTERS[18]).append(LETTERS[19]);
        key.append(LETTERS[2]).append(LETTERS[14]).append(LETTERS[12]).append(LETTERS[12]);
        return key.toString();
    }
}
