package com.bytedance.applog;

import android.util.Log;

/**
 * Stand-in for the ByteDance AppLog game events (ad attribution, outside code no registry
 * serves): it sends nothing and logs each event under the tag "AppLog".
 */
public class GameReportHelper {
    public static void onEventLogin(String method, boolean success) {
        Log.i(AppLog.TAG, "login " + method + " " + success);
    }

    public static void onEventRegister(String method, boolean success) {
        Log.i(AppLog.TAG, "register " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int count, String channel,
                                       String currency, boolean success, int amount) {
        Log.i(AppLog.TAG, "purchase " + type + " " + name + " " + id + " x" + count + " " + channel
                + " " + currency + amount + " " + success);
    }

    public static void onEventUpdateLevel(int level) {
        Log.i(AppLog.TAG, "update_level " + level);
    }

    public static void onEventCreateGameRole(String roleId) {
        Log.i(AppLog.TAG, "create_gamerole " + roleId);
    }
}
