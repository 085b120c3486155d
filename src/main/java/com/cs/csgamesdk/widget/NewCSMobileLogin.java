/*
 * Dialog that signs a user in with a phone number and an SMS code. The send button runs
 * goAuthCode, which validates the number, posts it with a seconds timestamp and starts the
 * countdown timer only when the server reports is_send equal to 1. The confirm button runs
 * mobileLogin, which validates the code and passes phone and code to a NewLoginDialog set up with
 * the shared game params and this dialog's callback. The back arrow reopens ChooseLoginDialog,
 * while the back key reports failure to the callback.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.AuthCodeTimer;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过手机号，验证码进入游戏
 */
public class NewCSMobileLogin extends Base2Dialog {

    private Context mContext;
    private CSCallback<LoginResponse> mCallback;
    private Button btn_mobile_login_step1;
    private Button btn_mobilefindpwd_validatecode;
    private ImageView ivBackDialog;
    private EditText et_login_phone;
    private EditText edit_auth_code;
    /**
     * Created once in processLogic and started only after a confirmed SMS send, so repeated
     * processLogic calls reuse the same instance.
     */
    private AuthCodeTimer timer;


    public NewCSMobileLogin(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    protected void findViewById() {
        ivBackDialog = (ImageView) super.findViewById("iv_back_dialog");
        btn_mobilefindpwd_validatecode = (Button) super.findViewById("btn_mobilefindpwd_validatecode");//发送验证码
        et_login_phone = (EditText) super.findViewById("et_login_phone");//输入手机号
        btn_mobile_login_step1 = (Button) super.findViewById("btn_mobile_login_step1");//获取验证码步骤一确定按钮
        edit_auth_code = (EditText) super.findViewById("edit_auth_code");

    }

    @Override
    protected void processLogic() {
        // Needs btn_mobilefindpwd_validatecode already bound by findViewById, because the timer is
        // built around that button with 60000 ms and 1000 ms arguments.
        if (timer == null) {
            timer = new AuthCodeTimer(60000, 1000, btn_mobilefindpwd_validatecode);
        }
    }

    @Override
    protected void setListener() {
        ivBackDialog.setOnClickListener(this);
        btn_mobilefindpwd_validatecode.setOnClickListener(this);
        btn_mobile_login_step1.setOnClickListener(this);
    }


    public void setCallback(CSCallback<LoginResponse> callback) {
        mCallback = callback;
    }



    /**
     * Matches the clicked view against ids resolved by name at runtime through ResourceUtil, since
     * the layout is loaded by name rather than through generated constants.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getContext(), "iv_back_dialog")) {
            backLogin();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "btn_mobilefindpwd_validatecode")) {
            goAuthCode();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "btn_mobile_login_step1")) {
            // Logged with the raw phone text before any validation, so every tap is recorded,
            // including invalid input.
            AppUtil.appBehavior("11", "点手机登录", et_login_phone.getText().toString());
            mobileLogin();

        }

    }

    /**
     * 点击“下一步”，验证手机号，验证码
     */
    private void mobileLogin() {

        String authCode = edit_auth_code.getText().toString();
        if (CommonUtil.checkAuthCode(mContext, authCode)) {//检查验证码，如果验证码通过
            // The login dialog is created but not shown here; it only runs the login with the
            // phone number as account and the SMS code as credential, and this dialog stays open
            // and is handed to it.
            NewLoginDialog login = new NewLoginDialog(mContext);
            login.setmGameParams(CSGameSDK.mGameParams);
            login.setCallback(mCallback);
            login.setIsMobileLogin(true);
            login.login(mContext, et_login_phone.getText().toString(), authCode);
            login.setMobileLoginDialog(this);

        }
    }
    @Override
    protected void loadLayout() {
        setContentView("cs_mobile_login_new");
    }

    private void backLogin() {
        dismiss();
        ChooseLoginDialog chooseLoginDialog = new ChooseLoginDialog(getContext());
        chooseLoginDialog.setCallback(mCallback);
        chooseLoginDialog.show();
    }

    /**
     * 获取验证码
     */
    private void goAuthCode() {
        AppUtil.appBehavior("3", "点发送短信", et_login_phone.getText().toString());

        String phone = et_login_phone.getText().toString();
        if (CommonUtil.checkPhone(mContext, phone)) {
            HashMap<String, Object> params = new HashMap<>();

            params.put("mobile", phone);
            // Keeps the first ten digits of the millisecond clock, i.e. whole seconds:
            // 1700000000123 becomes 1700000000. This holds while the clock has thirteen digits.
            params.put("timestamp", (System.currentTimeMillis() + "").substring(0, 10));

            final String httpUrl = "https://api.sdkhost.example/user/sendLoginRSms";
            CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, httpUrl, params, "", new CSMasterHttpCallBack() {
                @Override
                public void onResponse(String response) {
                    Log.e("tag", "返回值：" + response);
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(response);
                        // A reply without a data object or an is_send field throws JSONException
                        // and ends in the same failure toast as an is_send other than 1.
                        JSONObject data = jo.getJSONObject("data");
                        int is_send = data.getInt("is_send");
                        if (is_send == 1) {
                            AppUtil.appBehavior("10", "短信发送成功",et_login_phone.getText().toString());

                            Toast.makeText(mContext, "发送成功", Toast.LENGTH_LONG).show();
                            // The only place the countdown starts, so a failed or unparsable send
                            // never starts it.
                            timer.start();
                        } else {
                            Toast.makeText(mContext, "发送短信失败", Toast.LENGTH_LONG).show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "发送短信失败", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports failure to the callback before the default back handling, so the caller learns
        // the phone flow ended without a login.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCallback != null) {
                mCallback.onFailure();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
