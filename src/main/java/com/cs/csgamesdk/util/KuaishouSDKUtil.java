/*
 * Gates Kuaishou report logs behind OPEN, which init sets when KS_APPID can be found. It also
 * provides getConfig, the lookup that the GDT and GISM helpers use for their own keys. That lookup
 * first tries sdk.properties through ShanyanSDKUtil, then the app's manifest meta-data.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

/**
 * 快手媒体上报。每个上报只在 OPEN 时进行; init 在配置了 KS_APPID 时置 OPEN
 */
public class KuaishouSDKUtil {

    public static boolean OPEN = false;

    private static final String KS_APPID = "KS_APPID";

    public static void init(Context context, String channel) {
        // Worked out again on each init, so a second call without the key turns reporting off.
        OPEN = !TextUtils.isEmpty(getConfig(context, KS_APPID));
        Log.e("stat", OPEN ? "初始化快手 channel:" + channel : "kuaishou init  null");
    }

    public static void logAppActive() {
        if (OPEN) {
            L.e("stat", "快手激活");
        }
    }

    public static void logRegister() {
        if (OPEN) {
            L.e("stat", "快手注册");
        }
    }

    public static void logPay(String amount) {
        if (OPEN) {
            L.e("stat", "快手支付统计 " + amount);
        }
    }

    public static void kuaishouOnResume(Activity activity) {
        // The lifecycle hooks log only after a successful init.
        if (OPEN) {
            L.e("stat", "kuaishou onResume");
        }
    }

    public static void kuaishouOnPause(Activity activity) {
        if (OPEN) {
            L.e("stat", "kuaishou onPause");
        }
    }

    /**
     * sdk.properties 中的值, 同 ShanyanSDKUtil.getProperties
     */
    public static String getProperties(Context context, String key) {
        return ShanyanSDKUtil.getProperties(context, key);
    }

    /**
     * 媒体 SDK 的配置: 先 sdk.properties, 没有时 manifest meta-data; 都没有为 null
     */
    static String getConfig(Context context, String key) {
        // A value from the properties file wins. Meta-data is read only when the properties value
        // is null or empty.
        String value = getProperties(context, key);
        if (TextUtils.isEmpty(value)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // metaData is null when the manifest declares no meta-data. toString also accepts
                // non-string values, so a numeric meta-data value comes back as its decimal text.
                Object meta = appInfo.metaData == null ? null : appInfo.metaData.get(key);
                value = meta == null ? null : meta.toString();
            } catch (PackageManager.NameNotFoundException e) {
                // A package that cannot be found counts as "not configured", and the result is
                // null.
                value = null;
            }
        }
        return value;
    }
}
