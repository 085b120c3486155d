/*
 * Reads and writes one private preferences file, choosing the typed getter or putter from the
 * runtime type of the value or default. Used as the store for tokens and the reported-order list.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的偏好存储(文件 cs_sdk), 读取类型由默认值决定
 */
public class SharedPreferenceUtil {

    private static final String FILE_NAME = "cs_sdk";

    private static SharedPreferences sp(Context context) {
        Context app = context.getApplicationContext();
        // Prefers the application context so that no activity is kept alive by the lookup.
        return (app != null ? app : context).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存 String/Integer/Boolean/Long; null 则删除该键
     */
    public static void savePreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types are saved as text, so a Float 1.5f becomes "1.5". A null value is passed
            // to putString, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, but later reads in this process already see the
        // new value.
        editor.apply();
    }

    public static Object getPreference(Context context, String key, Object defValue) {
        SharedPreferences sp = sp(context);
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        }
        // Any other default, or null, is cast to String. A non-String default such as a Float
        // throws ClassCastException. Reading a key with a type other than the one saved also
        // throws.
        return sp.getString(key, (String) defValue);
    }

    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }
}
