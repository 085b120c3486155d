/*
 * Shows long toasts with the context given to init, posting each one to the main looper so
 * ShowAlert can be called from any thread; init must come first.
 */
package com.sh.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 全局提示
 */
public class MessageDialog {
    /** 单例 */
    public static MessageDialog ins = new MessageDialog();

    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    /** 在主线程弹出 Toast */
    public void ShowAlert(String msg) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_LONG).show());
    }
}
