/*
 * Holds the app's settings as two JSON objects: the bundled local config from assets, and a base
 * config kept in base.json under the files directory. The singleton loads both once when the class
 * initializes, and saveBase later replaces the file and the object together. getIntByBase and
 * getIsNeedLoadNewAPP read the newest base and fall back to local while none exists.
 */
package com.sh.data;

import android.content.Context;

import com.calreza.cs.App;
import com.sh.utils.GameTool;
import com.sh.utils.VersionTool;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 应用配置：assets/config.json（本地）和 APPVersion 拉取保存的基础配置（base.json，缺省用本地）
 */
public class APPConfig {
    /** 单例 */
    public static APPConfig ins = new APPConfig();

    private final Context context = App.getApplication();
    private JSONObject local = new JSONObject();
    /**
     * Volatile so that a base stored by saveBase on one thread is seen by readers on another. It
     * is null until a base exists.
     */
    private volatile JSONObject base;

    private APPConfig() {
        // Failures are only logged. If config.json fails, local stays empty and base.json is never
        // tried.
        try {
            local = new JSONObject(read(context.getAssets().open("config.json")));
            File f = getBaseFile();
            if (f.exists()) base = new JSONObject(read(new FileInputStream(f)));
        } catch (Exception e) {
            GameTool.ins.Log("config: " + e, 0);
        }
    }

    /** 读出整个流（UTF-8）并关闭它 */
    static String read(InputStream in) throws Exception {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            VersionTool.copy(i, out);
            return out.toString("UTF-8");
        }
    }

    private File getBaseFile() {
        return new File(context.getFilesDir(), "base.json");
    }

    /** 保存拉取到的基础配置 */
    void saveBase(String text) throws Exception {
        // Parsing first means invalid text throws before the file is written, so the file and the
        // in-memory base stay in step.
        JSONObject json = new JSONObject(text);
        try (OutputStream out = new FileOutputStream(getBaseFile())) {
            out.write(text.getBytes("UTF-8"));
        }
        base = json;
    }

    public String getAPP_gameUrl() {
        return local.optString("APP_gameUrl");
    }

    public String getAPP_baseUrl() {
        return local.optString("APP_baseUrl");
    }

    public String getAPP_resUrl() {
        return local.optString("APP_resUrl");
    }

    /** 预加载（热更新）目录，以"/"结尾 */
    public String getAPP_preloadPath() {
        File dir = new File(context.getFilesDir(), "preload");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /** 本地配置的值 */
    public int getInt(String key) {
        return local.optInt(key);
    }

    /** 基础配置的值，没有基础配置时用本地的 */
    public int getIntByBase(String key) {
        JSONObject b = base;
        return (b != null ? b : local).optInt(key);
    }

    /** 本地版本低于基础配置要求的版本时需要新客户端 */
    public boolean getIsNeedLoadNewAPP() {
        // Example: local baseVersion 3 and base 5 gives true. With no base, both sides come from
        // local and the result is false.
        return getInt("baseVersion") < getIntByBase("baseVersion");
    }
}
