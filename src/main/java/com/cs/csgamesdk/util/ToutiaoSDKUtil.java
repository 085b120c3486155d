/*
 * Wraps the bytedance AppLog SDK for lifecycle, login, register, purchase, level and role-creation
 * reporting, all gated by the static switch_sdk flag. initToutiao resolves an ad id, first from
 * the sdk.properties asset and then from manifest meta-data. Only a nonzero id turns the flag on
 * and initializes AppLog with that id and the channel. Each reporting and lifecycle method does
 * nothing while the flag is false, so these methods take effect only after a successful
 * initToutiao or openTTSwitch(true). The app key and app name readers follow the same order of
 * properties first, then manifest, and decrypt property values with DecryptUtil.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ToutiaoSDKUtil {

    /**
     * Public and static: initToutiao sets it from the ad id, and openTTSwitch can overwrite it at
     * any time.
     */
    public static boolean switch_sdk = false;

    /**
     * These keys are used both as sdk.properties entries and as manifest meta-data names.
     */
    private static final String TT_APPKEY = "TT_APPKEY";
    private static final String TT_APPNAME = "TT_APPNAME";
    private static final String APPGAME_ADID = "APPGAME_ADID";

    public static void initToutiao(Context mContext, String Channel) {
        // Zero means neither the properties asset nor the manifest supplied an id, so reporting
        // stays off.
        int adid = getAdid(mContext);
        if (adid == 0) {
            Log.e("stat", "toutiao init  null");
            switch_sdk = false;
        } else {
            switch_sdk = true;
            if (switch_sdk) {
                Log.e("stat", "初始化头条");
                // The numeric id becomes AppLog's app id string, for example 123456 becomes
                // "123456".
                InitConfig config = new InitConfig("" + adid, Channel);
                config.setUriConfig(0);
                config.setEnablePlay(true);
                config.setAutoStart(true);
                AppLog.init(mContext, config);
            }
        }
    }

    public static void toutiaoOnResume(Context context) {
        if (switch_sdk) {
            Log.e("stat", "toutiao onResume");
            AppLog.onResume(context);
        }
    }

    public static void toutiaoOnPause(Context context) {
        if (switch_sdk) {
            Log.e("stat", "toutiao onPause");
            AppLog.onPause(context);
        }
    }

    /**
     * Sets the flag directly, without checking whether AppLog was initialized.
     */
    public static void openTTSwitch(boolean shouldCall) {
        switch_sdk = shouldCall;
    }

    public static void collectToutiaoLogin(String tag) {
        if (switch_sdk) {
            L.e("stat", "统计头条登录");
            // The tag is the first argument of the login event, and success is fixed to true.
            GameReportHelper.onEventLogin(tag, true);
        }
    }

    public static void setUserUniqueID(String channeluser) {
        if (switch_sdk) {
            L.e("stat", "统计头条setUserUniqueID");
            AppLog.setUserUniqueID(channeluser);
        }
    }

    public static void collectToutiaoRegister(String tag) {
        if (switch_sdk) {
            L.e("stat", "统计头条注册");
            GameReportHelper.onEventRegister(tag, true);
        }
    }

    /**
     * product_id fills the first three purchase arguments, and count and currency_type follow. The
     * next argument is a fixed yuan sign. amount is parsed as a double and truncated to an int, so
     * "6.99" is reported as 6, and a non-numeric amount throws NumberFormatException.
     */
    public static void collectToutiaoPay(String product_id, int count, String currency_type, String amount) {
        if (switch_sdk) {
            L.e("stat", "头条支付统计");
            GameReportHelper.onEventPurchase(product_id, product_id, product_id, count, currency_type, "¥", true, (int) Double.parseDouble(amount));
        }
    }

    public static void roleUpdate(int level) {
        if (switch_sdk) {
            GameReportHelper.onEventUpdateLevel(level);
        }
    }

    public static void createRole(String rolename) {
        if (switch_sdk) {
            GameReportHelper.onEventCreateGameRole(rolename);
        }
    }

    /**
     * Reads the properties value first. A result of 0 falls through to manifest meta-data, where a
     * missing key gives 0 and any exception, such as a missing meta-data bundle, also ends in 0.
     */
    public static int getAdid(Context context) {
        int adid = getPropertiesADID(context);
        //如果Properties配置文件中不存在，则查找Manifest文件
        if (adid == 0) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                adid = appInfo.metaData.getInt(APPGAME_ADID);
            } catch (Exception e) {
                adid = 0;
            }
        }
        return adid;
    }

    //优先Properties
    private static String getPropAppKey(Context context) {
        // A missing or unreadable asset gives "", and so does a blank TT_APPKEY entry; a non-blank
        // entry is returned decrypted.
        String appKey = "";
        Properties pro = new Properties();
        try {
            AssetManager am = context.getAssets();
            InputStream is = am.open("sdk.properties");
            pro.load(is);
            is.close();
        } catch (IOException e) {
            return appKey;
        }
        if (TextUtils.isEmpty(pro.getProperty(TT_APPKEY, "").trim())) {
            appKey = "";
        } else {
            appKey = DecryptUtil.decrypt(pro.getProperty(TT_APPKEY, "").trim());
            Log.e("stat", "prokey:" + appKey);
        }
        return appKey;
    }

    public static String getAppkey(Context context) {
        // When the properties lookup gives an empty key, the manifest is read. An exception there
        // leaves "", but a missing meta-data key returns getString's null.
        String appkey = getPropAppKey(context);
        //如果Properties配置文件中不存在，则查找Manifest文件
        if (TextUtils.isEmpty(appkey)) {
            appkey = "";
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                appkey = appInfo.metaData.getString(TT_APPKEY);
                Log.e("stat", "prokey:" + appkey);
            } catch (Exception e) {
            }

        }
        return appkey;
    }

    //先读取Properties
    private static int getPropertiesADID(Context context) {
        // Works like getPropAppKey, but the decrypted text is parsed with Integer.valueOf, so it
        // must decrypt to a decimal integer.
        int adid = 0;
        Properties pro = new Properties();
        try {
            AssetManager am = context.getAssets();
            InputStream is = am.open("sdk.properties");
            pro.load(is);
            is.close();
        } catch (IOException e) {
            return adid;
        }
        if (TextUtils.isEmpty(pro.getProperty(APPGAME_ADID, "").trim())) {
            adid = 0;
        } else {
            adid = Integer.valueOf(DecryptUtil.decrypt(pro.getProperty(APPGAME_ADID, "").trim()));
            Log.e("stat", "proadid:" + adid);
        }
        return adid;
    }

    //先读取Properties
    private static String getTTAppNamePro(Context context) {
        // Falls back to getTTAppNameXml both when the asset can't be read and when the entry is
        // blank.
        Properties pro = new Properties();
        try {
            AssetManager am = context.getAssets();
            InputStream is = am.open("sdk.properties");
            pro.load(is);
            is.close();
        } catch (IOException e) {
            return getTTAppNameXml(context);
        }
        if (TextUtils.isEmpty(pro.getProperty(TT_APPNAME, "").trim())) {
            return getTTAppNameXml(context);
        } else {
            String ttAppName = DecryptUtil.decrypt(pro.getProperty(TT_APPNAME, "").trim());
            Log.e("stat", "ttappname:" + ttAppName);
            return ttAppName;
        }
    }

    //先从Manifest读取头条app_name，若没有，则读取当前应用名称
    private static String getTTAppNameXml(Context context) {
        // Reads manifest meta-data first. An exception or an empty value falls back to the app
        // name from DevicesUtil.
        String ttappname;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            ttappname = appInfo.metaData.getString(TT_APPNAME);
        } catch (Exception e) {
            ttappname = DevicesUtil.getAppName(context);
            return ttappname;
        }
        if (TextUtils.isEmpty(ttappname)) {
            ttappname = DevicesUtil.getAppName(context);
        } else {
            Log.e("stat", "ttappname:" + ttappname);
        }
        return ttappname;
    }
}
