/*
 * Sets up the WeChat open SDK from the WX_APPID manifest meta-data and sends the userinfo
 * authorization request. regToWx must run first: it sets OPEN and the shared API object that login
 * relies on.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权登录(绑定红包账号); 仅在 manifest meta-data WX_APPID 配置了时开启
 */
public class WechatUtil {

    public static boolean OPEN = false;

    private static IWXAPI sApi;

    public static void regToWx(Context context) {
        String appId = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null when the value is not a String, for example a purely
            // numeric meta-data value, and that counts as not configured.
            appId = info.metaData == null ? null : info.metaData.getString("WX_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            appId = null;
        }
        if (TextUtils.isEmpty(appId)) {
            Log.e("stat", "wechat init  null");
            OPEN = false;
            return;
        }
        // Uses the application context. The third argument asks the SDK to check the app
        // signature.
        sApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        sApi.registerApp(appId);
        OPEN = true;
    }

    public static void login() {
        // sApi is assigned whenever OPEN is true, so the guard also prevents a null sApi call.
        if (OPEN) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // WeChat returns this state value with its response, so the reply can be matched to
            // this request.
            req.state = "cs_wechat_bind";
            sApi.sendReq(req);
        }
    }
}
