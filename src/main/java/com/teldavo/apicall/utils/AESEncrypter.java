package com.teldavo.apicall.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the web-service values: AES/ECB/PKCS5Padding with the key's UTF-8 bytes cut or zero-padded to 16 bytes,
 * Base64 text. NetworkUtils and HttpUrlApiRequest both use it, so both talk to the same services.
 */
public class AESEncrypter {

    private final SecretKeySpec keySpec;

    public AESEncrypter(String encryptionKey) {
        byte[] key = new byte[16];
        byte[] keyBytes = encryptionKey.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(keyBytes, 0, key, 0, Math.min(keyBytes.length, key.length));
        keySpec = new SecretKeySpec(key, "AES");
    }

    public String encrypt(String value) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /**
     * @throws Exception when the text is not Base64 of a value encrypted with this key
     */
    public String decrypt(String value) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        return new String(cipher.doFinal(Base64.decode(value.trim(), Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    /**
     * Lower-case hex SHA-1 of the UTF-8 text (the checksum parameter).
     */
    public static String getSHA1(String value) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(value.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
