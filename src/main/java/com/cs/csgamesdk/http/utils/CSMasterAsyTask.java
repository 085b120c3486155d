/*
 * Delegates each call to a fresh CS93GameSDKMasterAsyTask and passes null as the loading message,
 * so that class skips its dialog branch.
 */
package com.cs.csgamesdk.http.utils;

import android.content.Context;

import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;

import java.util.Map;

/**
 * POST without a loading dialog; the same request as CS93GameSDKMasterAsyTask.doPost.
 */
public class CSMasterAsyTask {

    public static CSMasterAsyTask newInstance() {
        return new CSMasterAsyTask();
    }

    public void doPost(Context ctx, String url, Map<String, Object> params, CSMasterHttpCallBack callBack) {
        // The callback still gets exactly one of onResponse or onCancel, on the main thread.
        CS93GameSDKMasterAsyTask.newInstance().doPost(ctx, url, params, null, callBack);
    }
}
