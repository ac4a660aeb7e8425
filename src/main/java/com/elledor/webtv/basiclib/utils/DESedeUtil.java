/*
 * encrypt and decrypt each build a fresh Cipher from the same derived key, so text that encrypt
 * produced with a key comes back from decrypt with that same key. Every failure, such as bad
 * padding after a wrong key or input that is not Base64, is rethrown as IllegalStateException.
 */
package com.elledor.webtv.basiclib.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES加解密（DESede/ECB/PKCS5Padding，密文为Base64）。密钥取key的UTF-8字节，不足24位补0，超出截断。
 */
public class DESedeUtil {
    private static final String ALGORITHM = "DESede/ECB/PKCS5Padding";

    public static String encrypt(String key, String plain) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("3DES加密失败", e);
        }
    }

    public static String decrypt(String key, String cipherText) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("3DES解密失败", e);
        }
    }

    private static SecretKeySpec secretKey(String key) {
        // For example, a 30-byte key keeps its first 24 bytes and a 16-byte key gains 8 zero
        // bytes. Length is counted in UTF-8 bytes, so 8 three-byte Chinese characters already fill
        // the key.
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24), "DESede");
    }
}
