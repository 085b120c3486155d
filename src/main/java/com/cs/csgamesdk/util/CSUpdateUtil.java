package com.cs.csgamesdk.util;

import android.app.Activity;
import android.text.TextUtils;

import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新检查: 有更新时 onSuccess(status, 安装包地址), 没有时 onSuccess(0, null), 请求失败时 onFailure()
 */
public class CSUpdateUtil {

    public static void checkUpdate(Activity context, String gameId, final CSCallback<String> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("game_id", gameId);
        CS93GameSDKMasterAsyTask.newInstance().doPost(context, Constant.URL_UPDATE_GAME, params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                JSONObject data = null;
                try {
                    JSONObject json = new JSONObject(response);
                    if ("1".equals(json.optString("code"))) {
                        data = json.optJSONObject("data");
                    }
                } catch (Exception e) {
                    data = null;
                }
                String url = data == null ? "" : data.optString("url");
                if (TextUtils.isEmpty(url)) {
                    callback.onSuccess(0, null);
                } else {
                    callback.onSuccess(data.optInt("status"), url);
                }
            }

            @Override
            public void onCancel() {
                callback.onFailure();
            }
        });
    }
}
