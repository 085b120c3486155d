/*
 * Asks the user to bind a phone number. The close view and the bind button both dismiss the
 * dialog, and the bind button then opens BindPhoneDialog for CSGameSDK.userName. setParams can arm
 * a timer that closes the dialog on its own.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.cs.csgamesdk.sdk.CSGameSDK;

/**
 * Prompt to bind a phone; closes by itself after showTime seconds when given.
 */
public class PhoneBindingDialog extends Base2Dialog {

    /**
     * -1 means no timer. setParams must be called before setListener runs for a value to take
     * effect.
     */
    private int showTime = -1;
    private View mClose;
    private View mBind;

    public PhoneBindingDialog(Context context, float scale) {
        super(context, scale);
    }

    public void setParams(int showTime) {
        this.showTime = showTime;
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_phone_binding_dialog");
    }

    @Override
    protected void findViewById() {
        mClose = findViewById("tv_phone_binding_close");
        mBind = findViewById("btn_phone_binding_bind");
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        mClose.setOnClickListener(this);
        mBind.setOnClickListener(this);
        if (showTime > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, showTime * 1000);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == mBind) {
            new BindPhoneDialog(getContext(), false, "", CSGameSDK.userName, "", "").show();
        }
    }
}
