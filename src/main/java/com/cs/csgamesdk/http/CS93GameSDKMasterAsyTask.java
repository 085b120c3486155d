package com.cs.csgamesdk.http;

import android.content.Context;
import android.util.Log;

import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.widget.ProgressDialog;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One asynchronous SDK request. The raw body of a 2xx answer goes to onResponse; any other
 * status, an empty body or an IO failure goes to onCancel. Exactly one of them is called, on
 * the main thread.
 */
public class CS93GameSDKMasterAsyTask {

    private static final String TAG = "CS93GameSDKMasterAsyTask";

    public static CS93GameSDKMasterAsyTask newInstance() {
        return new CS93GameSDKMasterAsyTask();
    }

    /**
     * POSTs params as a url-encoded form. A non-empty loadingMessage shows a ProgressDialog on
     * ctx until the answer arrives.
     */
    public void doPost(Context ctx, String url, Map<String, Object> params, String loadingMessage, CSMasterHttpCallBack callBack) {
        request(ctx, "POST", url, params, loadingMessage, callBack);
    }

    /** GETs url with params as the query string. */
    public void doGet(Context ctx, String url, Map<String, Object> params, CSMasterHttpCallBack callBack) {
        request(ctx, "GET", url, params, null, callBack);
    }

    private void request(final Context ctx, final String method, final String url, Map<String, Object> params,
                         final String message, final CSMasterHttpCallBack callBack) {
        final String query = HttpUtil.prepareParam(params);
        final ProgressDialog[] dialog = new ProgressDialog[1];
        if (message != null && message.length() > 0) {
            HttpUtil.onMain(() -> {
                dialog[0] = new ProgressDialog(ctx);
                dialog[0].show();
                dialog[0].setProgressDialogTitle(message);
            });
        }
        HttpUtil.background(() -> {
            String body = null;
            try {
                HttpURLConnection c = HttpUtil.open(method, url, query);
                int code = c.getResponseCode();
                String text = new String(HttpUtil.read(c), StandardCharsets.UTF_8);
                c.disconnect();
                if (code / 100 == 2 && text.trim().length() > 0) {
                    body = text;
                } else {
                    Log.e(TAG, method + " " + url + " -> HTTP " + code);
                }
            } catch (Exception e) {
                Log.e(TAG, method + " " + url + " failed: " + e);
            }
            final String result = body;
            HttpUtil.onMain(() -> {
                if (dialog[0] != null) {
                    dialog[0].dismiss();
                }
                if (result != null) {
                    callBack.onResponse(result);
                } else {
                    callBack.onCancel();
                }
            });
        });
    }
}
