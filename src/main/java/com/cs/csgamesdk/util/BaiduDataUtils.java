package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * 百度sdk。每个上报只在 OPEN 时进行; initBaiduSdk 在配置了 BAIDU_APPID 时置 OPEN
 */
public class BaiduDataUtils {

    public static boolean OPEN = false;

    private static final String BAIDU_APPID = "BAIDU_APPID";

    public static void initBaiduSdk(Context context, String channel) {
        OPEN = !TextUtils.isEmpty(KuaishouSDKUtil.getConfig(context, BAIDU_APPID));
        Log.e("stat", OPEN ? "初始化百度sdk channel:" + channel : "baidu init  null");
    }

    public static void setOaid(String oaid) {
        if (OPEN) {
            L.e("stat", "百度SDK oaid:" + oaid);
        }
    }

    public static void onBaiduSdkLogin() {
        if (OPEN) {
            L.e("stat", "百度SDK登录上报");
        }
    }

    public static void onBaiduSdkRegister() {
        if (OPEN) {
            L.e("stat", "百度SDK注册上报");
        }
    }

    public static void onBaiduSdkPay(String amount) {
        if (OPEN) {
            L.e("stat", "百度SDK支付上报 " + amount);
        }
    }
}
