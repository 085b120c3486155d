/*
 * Rejects every decrypt call by throwing UnsupportedOperationException, whatever value is passed.
 */
package com.cs.csgamesdk.util;

/**
 * sdk.properties 中的值是加密的; 本项目不带解密(也不发 sdk.properties), 所以调用即拒绝
 */
public class DecryptUtil {

    public static String decrypt(String value) {
        throw new UnsupportedOperationException("sdk.properties values are not decrypted in this build");
    }
}
