/*
 * Error and info logging where a null tag or message prints as "null" and does not throw.
 */
package com.cs.csgamesdk.util;

import android.util.Log;

/**
 * 日志工具, tag 与 msg 可为 null
 */
public class L {

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }
}
