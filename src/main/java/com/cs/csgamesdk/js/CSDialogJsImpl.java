package com.cs.csgamesdk.js;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.cs.csgamesdk.dialog2.PaymentDialog;
import com.cs.csgamesdk.sdk.CSGameSDK;

/**
 * The pay page's "CSImpl" object: it reports the pay result to CSGameSDK.payCallback and closes
 * the PaymentDialog. Called on the WebView's bridge thread, so the work runs on the UI thread.
 */
public class CSDialogJsImpl {

    private final Activity mActivity;
    private final PaymentDialog mDialog;

    public CSDialogJsImpl(Activity activity, PaymentDialog dialog) {
        this.mActivity = activity;
        this.mDialog = dialog;
    }

    /** The order orderId is paid. */
    @JavascriptInterface
    public void paySuccess(final String orderId) {
        mActivity.runOnUiThread(() -> {
            close();
            if (CSGameSDK.payCallback != null) {
                CSGameSDK.payCallback.onSuccess(1, orderId);
            }
        });
    }

    /** The payment failed or was given up; msg is the page's reason. */
    @JavascriptInterface
    public void payFail(final String msg) {
        mActivity.runOnUiThread(() -> {
            Log.e("CSImpl", "payFail: " + msg);
            close();
            if (CSGameSDK.payCallback != null) {
                CSGameSDK.payCallback.onFailure();
            }
        });
    }

    /** Closes the pay dialog without a result. */
    @JavascriptInterface
    public void closeDialog() {
        mActivity.runOnUiThread(this::close);
    }

    private void close() {
        // PaymentDialog.dismiss() releases its WebView, so it may run only once.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
