/*
 * Hashes a string's UTF-8 bytes with MD5 and returns a 32-character lowercase hex string.
 */
package com.cs.csgamesdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要(UTF-8 字节, 小写十六进制), 用于请求签名
 */
public class MD5 {

    public static String getMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff turns a signed byte into 0 to 255, so byte -1 prints as "ff", and
                // %02x pads 10 as "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // A platform without MD5 is treated as a broken state and rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
