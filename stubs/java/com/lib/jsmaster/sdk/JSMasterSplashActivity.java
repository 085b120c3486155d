package com.lib.jsmaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the JSMaster aggregator SDK's splash screen (outside code no registry serves):
 * calls onSplashBefore at once and onSplashFinish a moment later on the main looper, so the
 * subclass can set its content view first.
 */
public abstract class JSMasterSplashActivity extends Activity {
    private static final long SPLASH_MILLIS = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSplashBefore(this, savedInstanceState);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashFinish();
            }
        }, SPLASH_MILLIS);
    }

    public abstract void onSplashBefore(Context context, Bundle saveInstanceState);

    public abstract void onSplashFinish();
}
