/*
 * Greets a returning phone user by name and offers a switch to another account. The switch link is
 * the only view with a listener. Tapping it closes this notice, sets login_type to password, and
 * opens either the account login or the registration dialog, handing on the same login callback.
 */
package com.cs.csgamesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cs.csgamesdk.dialog2.Register2Dialog;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

/**
 * "Welcome back" notice of a phone login. "切换账号" closes it, so CSGameSDK skips its token
 * login, and opens the account login with the callback.
 */
public class CSLoginSuccessDialog extends Dialog implements View.OnClickListener {

    private final String mMobileUser;
    private final CSCallback<LoginResponse> mCallback;

    public CSLoginSuccessDialog(Context context, String mobileUser, CSCallback<LoginResponse> callback) {
        // The style, layout and view ids are resolved by name through ResourceUtil, not through R
        // constants.
        super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
        mMobileUser = mobileUser;
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "cs_login_success_dialog"));
        ((TextView) findViewById(ResourceUtil.getId(getContext(), "tv_login_success_user"))).setText(mMobileUser + "，欢迎回来");
        findViewById(ResourceUtil.getId(getContext(), "tv_login_success_switch")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first keeps this notice from staying behind the dialog that opens next.
        dismiss();
        SharedPreferenceUtil.savePreference(getContext(), "login_type", "password");
        // 与 CSGameSDK.login 相同：有账号时账号登录，否则注册页
        if (CommonUtil.getLastAccountFormGameid("cslogin") != null) {
            NewLoginDialog login = new NewLoginDialog(getContext());
            login.setCallback(mCallback);
            login.show();
        } else {
            Register2Dialog register = new Register2Dialog(getContext());
            register.setLoginCallback(mCallback);
            register.show();
        }
    }
}
