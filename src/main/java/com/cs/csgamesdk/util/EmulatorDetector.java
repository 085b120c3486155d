/*
 * Decides whether registering or logging in is limited by testing Build fields for emulator signs.
 * It always replies through the callback on the main thread. Both public entry points share one
 * check, so they give the same answer on the same device.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * 注册/登录是否受限: 在模拟器上受限, 由 android.os.Build 的设备信息判断, 在主线程答复
 */
public class EmulatorDetector {

    /**
     * Gets true when the device looks like an emulator, meaning the action is limited.
     */
    public interface DetectCallback {
        void hasLimited(boolean limited);
    }

    public static void isRegisterLimited(Context context, DetectCallback callback) {
        answer(callback);
    }

    public static void isLoginLimited(Context context, DetectCallback callback) {
        answer(callback);
    }

    private static boolean isEmulator() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String product = String.valueOf(Build.PRODUCT);
        String hardware = String.valueOf(Build.HARDWARE);
        // Any single match counts, for example a fingerprint starting with "generic", a "ranchu"
        // or "goldfish" hardware name, or a "Genymotion" manufacturer. String.valueOf turns a null
        // field into "null", so no test throws.
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"))
                || product.equals("google_sdk") || product.equals("sdk") || product.startsWith("sdk_gphone")
                || hardware.equals("goldfish") || hardware.equals("ranchu") || hardware.equals("vbox86");
    }

    private static void answer(final DetectCallback callback) {
        // Worked out on the caller's thread; only the callback is moved to the main looper.
        final boolean limited = isEmulator();
        // Posting makes the reply asynchronous even when called from the main thread, so the
        // callback runs after the caller returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.hasLimited(limited);
            }
        });
    }
}
