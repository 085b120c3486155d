package org.egret.egretnativeandroid;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Egret native runtime (a renderer, outside code no registry serves). It runs no
 * game: its root view shows the game URL, messages to the game are logged under the tag
 * "EgretGame" as name|body, and the host side (harness, tests) plays the game through getUrl()
 * and callFromGame().
 */
public class EgretNativeAndroid {
    private static final String TAG = "EgretGame";

    /** 启动配置 */
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    public Config config = new Config();
    private final Activity activity;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private FrameLayout rootLayout;
    private String url;

    public EgretNativeAndroid(Activity activity) {
        this.activity = activity;
    }

    /** OpenGL ES 2.0 或以上 */
    public boolean checkGlEsVersion() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public boolean initialize(String url) {
        this.url = url;
        rootLayout = new FrameLayout(activity);
        TextView view = new TextView(activity);
        view.setText(url);
        rootLayout.addView(view);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    /** 注册游戏调用原生的接口，同名后注册的替换先注册的 */
    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    /** 原生发往游戏的消息 */
    public void callExternalInterface(String name, String body) {
        Log.i(TAG, name + "|" + body);
    }

    public void exitGame() {
        url = null;
        interfaces.clear();
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
    }

    /** Host side: the URL the game was started with, null before initialize or after exitGame. */
    public String getUrl() {
        return url;
    }

    /** Host side: the game calls the interface registered under this name. */
    public void callFromGame(String name, String body) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback != null) {
            callback.callback(body);
        }
    }
}
