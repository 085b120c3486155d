package com.cs.csgamesdk.http.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * App behaviour reports and manifest meta-data.
 */
public class AppUtil {

    /**
     * Fire-and-forget report of one step of the login funnel (type/desc, extra = phone or user
     * name or ""). Adds game_id and referer when the SDK has been initialised; the answer is
     * ignored.
     */
    public static void appBehavior(String type, String desc, String extra) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("desc", desc);
        params.put("extra", extra);
        if (CSGameSDK.mGameParams != null) {
            params.put("game_id", CSGameSDK.mGameParams.getGameId());
            params.put("referer", CSGameSDK.mGameParams.getReferer());
        }
        params.put("timestamp", System.currentTimeMillis() + "");
        CS93GameSDKMasterAsyTask.newInstance().doPost(CSGameSDK.mContext, Constant.APP_BEHAVIOR, params, null,
                new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /** The manifest meta-data value for key as a String, null when absent. */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
