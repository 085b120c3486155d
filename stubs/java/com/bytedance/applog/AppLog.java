package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ByteDance AppLog SDK (ad attribution, outside code no registry serves): it
 * sends nothing and logs the events it is given under the tag "AppLog".
 */
public class AppLog {
    static final String TAG = "AppLog";

    public static void init(Context context, InitConfig config) {
        Log.i(TAG, "init appId=" + config.appId + " channel=" + config.channel);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static void setUserUniqueID(String id) {
        Log.i(TAG, "setUserUniqueID " + id);
    }
}
