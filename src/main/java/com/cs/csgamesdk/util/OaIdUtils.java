/*
 * Answers OAID requests on the main looper with an empty string. getOAID returns "" both before
 * and after initOAID.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cs.csgamesdk.sdk.CSOAIDCallBack;

/**
 * OAID; 本设备没有 OAID 提供方, 因此结果为 ""
 */
public class OaIdUtils {

    private static String sOaid = "";

    public static void initOAID(Context context, final CSOAIDCallBack callBack) {
        // The reply is posted, so the callback always runs later on the main thread, even when
        // called from it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sOaid = "";
                callBack.getOAIDSuccess(sOaid);
            }
        });
    }

    public static String getOAID() {
        return sOaid;
    }
}
