package com.jsgame.master.utils;

/**
 * Stand-in for the JSMaster aggregator SDK's MD5 helper (outside code no registry serves): the
 * same lowercase hex of the UTF-8 bytes as the SDK's own util.MD5, so it hands on to it.
 */
public class MD5 {
    public static String getMD5(String s) {
        return com.cs.csgamesdk.util.MD5.getMD5(s);
    }
}
