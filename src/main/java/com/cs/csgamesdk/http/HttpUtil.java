package com.cs.csgamesdk.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Form encoding and the HttpURLConnection plumbing shared by the SDK's HTTP classes.
 */
public class HttpUtil {

    /** Headers sent with every request (set through JHttpClient.addHeader). */
    public static final Map<String, String> HEADERS = new ConcurrentHashMap<>();

    /**
     * "k=v&k2=v2" with keys and values URL-encoded (UTF-8); a null value is sent as "".
     */
    public static String prepareParam(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                Object v = e.getValue();
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(v == null ? "" : String.valueOf(v), StandardCharsets.UTF_8));
            }
        }
        return sb.toString();
    }

    /**
     * Opens url with the shared headers (the JVM's default proxy selection applies). A POST sends
     * query as the url-encoded form body, any other method appends it to the URL.
     */
    public static HttpURLConnection open(String method, String url, String query) throws IOException {
        boolean post = "POST".equals(method);
        if (!post && query != null && query.length() > 0) {
            url += url.endsWith("?") || url.endsWith("&") ? query : (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        for (Map.Entry<String, String> h : HEADERS.entrySet()) {
            c.setRequestProperty(h.getKey(), h.getValue());
        }
        if (post) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = c.getOutputStream();
            out.write((query == null ? "" : query).getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        return c;
    }

    /**
     * Reads the whole response body (the error body for a failure status); empty when none.
     */
    public static byte[] read(HttpURLConnection c) throws IOException {
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            in.close();
        }
        return out.toByteArray();
    }

    /** Runs r on a new background thread. */
    public static void background(Runnable r) {
        Thread t = new Thread(r, "cs-http");
        t.setDaemon(true);
        t.start();
    }

    /** Runs r on the main thread: at once when already there, else posted to the main looper. */
    public static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
