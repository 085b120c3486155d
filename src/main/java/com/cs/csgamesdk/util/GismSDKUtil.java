/*
 * Gates GISM report logs behind OPEN. init sets OPEN when KuaishouSDKUtil.getConfig finds
 * GISM_APPID.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * gism sdk。每个上报只在 OPEN 时进行; init 在配置了 GISM_APPID 时置 OPEN
 */
public class GismSDKUtil {

    public static boolean OPEN = false;

    private static final String GISM_APPID = "GISM_APPID";

    public static void init(Context context, String channel) {
        // Worked out again on each init call. A missing key sets OPEN back to false.
        OPEN = !TextUtils.isEmpty(KuaishouSDKUtil.getConfig(context, GISM_APPID));
        Log.e("stat", OPEN ? "初始化gism channel:" + channel : "gism init  null");
    }

    public static void onLaunchApp() {
        // With OPEN still false, as it is before init, nothing is logged.
        if (OPEN) {
            L.e("stat", "gism启动");
        }
    }

    public static void logRegister(String type) {
        if (OPEN) {
            L.e("stat", "gism注册 " + type);
        }
    }

    public static void logPay(String amount) {
        if (OPEN) {
            L.e("stat", "gism支付统计 " + amount);
        }
    }
}
