/*
 * Keeps the resource and in-game version strings in a private SharedPreferences file. On init it
 * also fetches the base configuration on a background thread and passes it to APPConfig. init must
 * run before any getter, setter or clear, since they all use the preferences it opens.
 */
package com.sh.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.sh.utils.GameTool;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本：资源版本和内城版本存在 SharedPreferences 中（未设置时为 ""）
 */
public class APPVersion {
    /** 单例 */
    public static APPVersion ins = new APPVersion();

    private static final String RES = "resVersion";
    private static final String INGAME = "ingameVersion";
    private SharedPreferences sp;

    /** 读取保存的版本，后台拉取基础配置 */
    public void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("sh_version", Context.MODE_PRIVATE);
        // The fetch runs off the calling thread, so init returns before it ends; a failure is only
        // logged.
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(APPConfig.ins.getAPP_baseUrl()).openConnection();
                try {
                    // Any status outside 200–299 fails here: 204 / 100 is 2 and passes, while 304
                    // gives 3 and throws.
                    if (c.getResponseCode() / 100 != 2) throw new Exception("HTTP " + c.getResponseCode());
                    APPConfig.ins.saveBase(APPConfig.read(c.getInputStream()));
                } finally {
                    c.disconnect();
                }
            } catch (Exception e) {
                GameTool.ins.Log("base config: " + e, 0);
            }
        }).start();
    }

    public String getResVersion() {
        return sp.getString(RES, "");
    }

    public void setResVersion(String v) {
        // apply() changes the in-memory value at once and writes it to disk later.
        sp.edit().putString(RES, v).apply();
    }

    public String getIngameVersion() {
        return sp.getString(INGAME, "");
    }

    public void setIngameVersion(String v) {
        sp.edit().putString(INGAME, v).apply();
    }

    /** 清除保存的版本 */
    public void clear() {
        sp.edit().remove(RES).remove(INGAME).apply();
    }
}
