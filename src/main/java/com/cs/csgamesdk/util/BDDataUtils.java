package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * 百度行为上报。只在 initBDSDK 找到 BD_APPID 配置时上报
 */
public class BDDataUtils {

    private static boolean sOpen = false;

    private static final String BD_APPID = "BD_APPID";

    public static void initBDSDK(Context context) {
        sOpen = !TextUtils.isEmpty(KuaishouSDKUtil.getConfig(context, BD_APPID));
        Log.e("stat", sOpen ? "初始化百度行为上报" : "bd init  null");
    }

    public static void bdLogAction(String actionType) {
        if (sOpen) {
            L.e("stat", "百度行为上报 " + actionType);
        }
    }
}
