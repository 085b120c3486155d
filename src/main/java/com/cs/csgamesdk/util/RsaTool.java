/*
 * Encrypts a string with a built-in Base64 X.509 RSA public key. Long input is split into chunks
 * small enough for one RSA operation each. The ciphertext blocks are joined and returned as one
 * unwrapped Base64 string. Any crypto failure is rethrown as IllegalStateException.
 */
package com.cs.csgamesdk.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 请求数据的 RSA 加密: RSA/ECB/PKCS1Padding, 1024 位公钥, 明文 UTF-8 按 117 字节分段,
 * 密文块依次拼接后 Base64(不换行)
 */
public class RsaTool {

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCN7Ndam2P8+QB+q1sf8gF4zgItx3KKxvazhwLontptjJM9TjtzmUlN9+i5FZoXEgEMgzCo6F6SY2RL/IiSkyn8fV1NmIHODG4j6IwREBIEqQd/54FCo+LJHW2ZBzCUgg7lG+ZFSnqpgI1HFIbuDG/qy4jGJdK+TIn8ItK2e8uw9QIDAQAB";

    /**
     * PKCS#1 v1.5 padding takes 11 bytes, so a 1024-bit key (128 bytes) leaves 117 bytes of
     * plaintext per block.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    public static String encrypt(String data) {
        try {
            // The key is decoded and parsed again on every call; nothing is cached.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] plain = data.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < plain.length; i += MAX_ENCRYPT_BLOCK) {
                // Worked example: 300 bytes split into 117, 117 and 66, giving three 128-byte
                // blocks, or 384 bytes. Empty input skips the loop and yields "".
                out.write(cipher.doFinal(plain, i, Math.min(MAX_ENCRYPT_BLOCK, plain.length - i)));
            }
            // 384 ciphertext bytes encode to 512 Base64 characters with no line breaks.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (GeneralSecurityException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
