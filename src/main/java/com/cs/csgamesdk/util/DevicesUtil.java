/*
 * Reads device and app facts, mostly from Build, PackageManager, resources and system services,
 * and returns them as plain strings or ints for the SDK's reports. Several helpers fall back to ""
 * or 0 instead of throwing. Network state is passed on to NetWorkUtil.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.cs.csgamesdk.http.utils.NetWorkUtil;

/**
 * 设备与应用信息
 */
public class DevicesUtil {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** 设备厂商 */
    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSysVersion() {
        // Adds the "Android " prefix to the release string from Build.VERSION.
        return "Android " + Build.VERSION.RELEASE;
    }

    /** 分辨率, 如 1080x1920 */
    public static String getDisplay(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the resource display metrics, so the result follows the current orientation: width
        // comes first, then height.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /** 运营商名, 取不到时为 "" */
    public static String getCarrierType(Context context) {
        try {
            // Any failure, such as no telephony service, and a null name both give "", so callers
            // always get a string.
            String name = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String buildNetworkState(Context context) {
        // Passes the work to NetWorkUtil.getNetworkType and does no work of its own.
        return NetWorkUtil.getNetworkType(context);
    }

    public static int getVersionCode(Context context) {
        try {
            // Reads this app's own package, and gives 0 if PackageManager cannot find it.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 支付页版本; 本工程没有配置, 为 ""(调用方此时用 "1")
     */
    public static String getPayVersion(Context context) {
        // Returns "" for every context.
        return "";
    }

    public static String getPackgeName(Activity activity) {
        return activity.getPackageName();
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static String getAndroidId(Context context) {
        // Reads Settings.Secure.ANDROID_ID through the context's ContentResolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 打包时写入的配置; 本工程没有, 为 ""(头条照常初始化)
     */
    public static String loadGradleConfig(Context context) {
        // Returns "" for every context.
        return "";
    }

    public static void copyTextToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held with a plain-text clip labelled "text".
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
