package com.cs.csgamesdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 注册/登录是否受限(模拟器); 本地没有明确信号, 在主线程答复不受限
 */
public class EmulatorDetector {

    public interface DetectCallback {
        void hasLimited(boolean limited);
    }

    public static void isRegisterLimited(Context context, DetectCallback callback) {
        answer(callback);
    }

    public static void isLoginLimited(Context context, DetectCallback callback) {
        answer(callback);
    }

    private static void answer(final DetectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.hasLimited(false);
            }
        });
    }
}
