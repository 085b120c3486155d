/*
 * Gates GDT report logs behind the OPEN flag. init sets OPEN from whether GDT_APPID is found
 * through KuaishouSDKUtil.getConfig.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * 广点通sdk。每个上报只在 OPEN 时进行; init 在配置了 GDT_APPID 时置 OPEN
 */
public class GDTSDKUtil {

    public static boolean OPEN = false;

    private static final String GDT_APPID = "GDT_APPID";

    public static void init(Context context, String channel) {
        // Worked out again on each init. An empty or null value turns reporting off, even if it
        // was on before.
        OPEN = !TextUtils.isEmpty(KuaishouSDKUtil.getConfig(context, GDT_APPID));
        Log.e("stat", OPEN ? "初始化广点通 channel:" + channel : "gdt init  null");
    }

    public static void logStartApp(Context context) {
        // OPEN is false until init finds a value, so calls made before init log nothing.
        if (OPEN) {
            L.e("stat", "广点通启动");
        }
    }

    public static void logRegister(Context context) {
        if (OPEN) {
            L.e("stat", "广点通注册");
        }
    }

    public static void pay(String amount, String productName) {
        if (OPEN) {
            L.e("stat", "广点通支付统计 " + amount + " " + productName);
        }
    }
}
