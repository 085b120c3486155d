/*
 * Remembers which orders were already reported, as one JSON object saved as a string preference.
 * Each order id maps to {amount, time}. checkOrderId lets callers skip repeat reports.
 * clearExpireOrder drops entries older than seven days, and each write reloads, changes and saves
 * the whole object.
 */
package com.cs.csgamesdk.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 已上报给媒体 SDK 的订单(订单号 -> 金额与时间), 以一个 JSON 串存在偏好里, 7 天后过期
 */
public class SdkReportOrderUtil {

    private static final String KEY = "cs_sdk_report_orders";
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
     */
    private static final long EXPIRE_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private static JSONObject load(Context context) {
        try {
            // The default "{}" gives an empty object the first time. Stored text that does not
            // parse also becomes empty, and the next save overwrites it.
            return new JSONObject((String) SharedPreferenceUtil.getPreference(context, KEY, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static void clearExpireOrder(Context context) {
        JSONObject orders = load(context);
        long now = System.currentTimeMillis();
        Iterator<String> keys = orders.keys();
        while (keys.hasNext()) {
            JSONObject order = orders.optJSONObject(keys.next());
            // An entry with no "time" reads as 0 and counts as expired. Entries that are not
            // objects are also dropped.
            if (order == null || now - order.optLong("time") > EXPIRE_MILLIS) {
                keys.remove();
            }
        }
        SharedPreferenceUtil.savePreference(context, KEY, orders.toString());
    }

    /** 已上报过时为 true */
    public static boolean checkOrderId(Context context, String orderId) {
        // Only checks that the key exists; the stored amount and age are not looked at.
        return load(context).has(orderId);
    }

    public static void saveOrderIdAndAmount(Context context, String orderId, String amount) {
        JSONObject orders = load(context);
        try {
            // Saving the same orderId again replaces its amount and resets its time.
            orders.put(orderId, new JSONObject().put("amount", amount).put("time", System.currentTimeMillis()));
        } catch (JSONException e) {
            return;
        }
        SharedPreferenceUtil.savePreference(context, KEY, orders.toString());
    }
}
