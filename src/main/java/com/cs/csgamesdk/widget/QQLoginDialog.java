/*
 * Every dismissal of this web dialog calls onFailure, whatever caused it; a null callback is
 * skipped.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.ui.CSFloatWebview;

/**
 * QQ login page in a floating web dialog. Closing it reports onFailure.
 */
public class QQLoginDialog extends CSFloatWebview {

    public QQLoginDialog(Context context, String url, final CSCallback<LoginResponse> callback) {
        super(context, url);
        // Setting this listener replaces any dismiss listener set earlier on the same dialog.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }
}
