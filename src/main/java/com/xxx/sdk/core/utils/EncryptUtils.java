/*
 * Hashes text and encrypts request bodies. Both md5 and encryptRequest hash UTF-8 bytes through
 * digest, and encryptRequest reads the app key from SdkManager's current config on every call.
 */
package com.xxx.sdk.core.utils;

import com.xxx.sdk.service.SdkManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Wraps checked failures, such as an unknown algorithm name, so callers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // %02x keeps leading zeros, so each byte becomes two lowercase hex digits: 0x0a gives 0a
        // and -1 gives ff.
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    public static String md5(String text) {
        return hex(digest("MD5", text));
    }

    /** AES/ECB/PKCS5Padding with key = MD5 bytes of (appKey + time); Base64 output. */
    public static String encryptRequest(String plain, String time) throws Exception {
        String appKey = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey();
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // An MD5 digest is 16 bytes, so the key is AES-128; decrypting needs the same appKey and
        // time string.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest("MD5", appKey + time), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }
}
