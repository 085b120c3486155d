/*
 * Both get methods build the query from RequestParams, then open, read and disconnect on a
 * background thread, and hand the results to the main thread through HttpUtil.onMain. The typed
 * variant also converts the body and brackets the outcome with onStart and onFinish, while the raw
 * variant passes bytes through. addHeader writes into HttpUtil.HEADERS, the shared map that open()
 * copies onto each connection it creates.
 */
package com.cs.csgamesdk.http.work;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cs.csgamesdk.http.HttpUtil;
import com.cs.csgamesdk.http.httplibrary.AsyncHttpResponseHandler;
import com.cs.csgamesdk.http.httplibrary.RequestParams;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Static GET client. Requests run off the main thread, answers come on the main thread.
 * Headers added here are sent with every SDK request (CS93GameSDKMasterAsyTask too).
 */
public class JHttpClient {

    /**
     * Replaces any earlier value for the same name, and applies only to connections opened after
     * the call.
     */
    public static void addHeader(String name, String value) {
        HttpUtil.HEADERS.put(name, value);
    }

    /** GETs url?params; the body goes to onSuccess as-is for String.class, else parsed by fastjson into type. */
    public static <T> void get(Context context, final String url, RequestParams params, final Class<T> type, final DataCallback<T> callback) {
        final String query = params == null ? "" : params.getParamString();
        // Called on the main thread, onStart runs at once; off it, onStart is posted before the
        // background thread exists, so it still comes before the outcome.
        HttpUtil.onMain(callback::onStart);
        HttpUtil.background(() -> {
            int code = 0;
            Header[] headers = null;
            String body = null;
            T data = null;
            Exception error = null;
            try {
                HttpURLConnection c = HttpUtil.open("GET", url, query);
                code = c.getResponseCode();
                headers = headers(c);
                body = new String(HttpUtil.read(c), StandardCharsets.UTF_8);
                c.disconnect();
                // Only a 2xx body is converted; for a 404, data and error both stay null, so
                // onFailure receives 404, the error body text and a null exception.
                if (code / 100 == 2) {
                    // String.class skips parsing; any other type goes through fastjson, and a null
                    // result becomes a failure by the next check.
                    data = type == String.class ? type.cast(body) : JSON.parseObject(body, type);
                    if (data == null) {
                        throw new JSONException("empty body");
                    }
                }
            } catch (Exception e) {
                error = e;
            }
            // Copied into finals because the main-thread lambda can capture only effectively final
            // locals.
            final int status = code;
            final Header[] h = headers;
            final String text = body;
            final T result = data;
            final Exception ex = error;
            HttpUtil.onMain(() -> {
                if (result != null) {
                    callback.onSuccess(status, h, result);
                } else {
                    callback.onFailure(status, h, text, ex);
                }
                // Runs after either outcome, inside the same main-thread task.
                callback.onFinish();
            });
        });
    }

    /** GETs url?params; a 2xx body goes to onSuccess, anything else to onFailure. */
    public static void get(final String url, RequestParams params, final AsyncHttpResponseHandler handler) {
        final String query = params == null ? "" : params.getParamString();
        // Unlike the typed variant, no start or finish callback surrounds this request.
        HttpUtil.background(() -> {
            int code = 0;
            Header[] headers = null;
            byte[] body = null;
            Throwable error = null;
            try {
                HttpURLConnection c = HttpUtil.open("GET", url, query);
                code = c.getResponseCode();
                headers = headers(c);
                body = HttpUtil.read(c);
                c.disconnect();
            } catch (Exception e) {
                error = e;
            }
            final int status = code;
            final Header[] h = headers;
            final byte[] b = body;
            final Throwable t = error;
            HttpUtil.onMain(() -> {
                // A 2xx counts only with no exception: if read throws after a 200, onFailure gets
                // 200, the headers, a null body and the error.
                if (t == null && status / 100 == 2) {
                    handler.onSuccess(status, h, b);
                } else {
                    handler.onFailure(status, h, b, t);
                }
            });
        });
    }

    private static Header[] headers(HttpURLConnection c) {
        List<Header> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : c.getHeaderFields().entrySet()) {
            // getHeaderFields lists the status line under a null key, which is skipped; each value
            // of a repeated header becomes its own BasicHeader.
            if (e.getKey() != null) {
                for (String v : e.getValue()) {
                    list.add(new BasicHeader(e.getKey(), v));
                }
            }
        }
        return list.toArray(new Header[0]);
    }
}
