/*
 * SMS-code login dialog. The user enters a phone number, asks the server to send a code, and then
 * logs in with the number and code through a NewLoginDialog. Sending posts the mobile number and a
 * timestamp in seconds; only a reply with is_send equal to 1 starts the 60-second AuthCodeTimer
 * tied to the code button. Login is refused until the protocol checkbox, whose state is kept in
 * SpConfig, is ticked. The back link replaces this dialog with a Register2Dialog that carries the
 * same callback, and the back key reports failure to that callback.
 */
package com.cs.csgamesdk.dialog2;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.AuthCodeTimer;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.SpConfig;
import com.cs.csgamesdk.util.annotations.CheckedChange;
import com.cs.csgamesdk.util.annotations.Click;
import com.cs.csgamesdk.util.annotations.Content;
import com.cs.csgamesdk.util.annotations.ViewField;
import com.cs.csgamesdk.widget.Agreement;
import com.cs.csgamesdk.widget.NewLoginDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Content("cs_dialog_mobile_login2")
public class MobileLogin2Dialog extends AbsDialog {
    private Context mContext;
    @ViewField("et_mobile")
    private EditText mEtMobile;
    @ViewField("btn_code")
    private Button mBtnCode;
    @ViewField("et_code")
    private EditText mEtCode;
    @ViewField("cbx_register2_jq_procotol")
    private CheckBox mCheckBox;
    /**
     * Created only once, in initViews, with a 60000 ms total and 1000 ms ticks, and bound to the
     * code button. goAuthCode starts it only after a confirmed send.
     */
    private AuthCodeTimer mTimer;
    /**
     * Passed on to NewLoginDialog or Register2Dialog, and told onFailure when the back key is
     * pressed. It may be null, which the back-key path checks for.
     */
    private CSCallback<LoginResponse> mLoginCallback;

    public MobileLogin2Dialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setLoginCallback(CSCallback<LoginResponse> loginCallback) {
        this.mLoginCallback = loginCallback;
    }

    @Override
    protected void initViews() {
        if (mTimer == null) {
            mTimer = new AuthCodeTimer(60000L, 1000L, mBtnCode);
        }
        mCheckBox.setChecked(SpConfig.getProtocolState(mContext));
    }

    @Click("btn_code")
    private void sendCode(View view) {
        goAuthCode();
    }

    @Click("btn_mobileLogin")
    private void mobileLogin(View view) {
        // An unticked protocol box stops the flow before any behaviour log or network call.
        if (!mCheckBox.isChecked()) {
            CommonUtil.showMessage(mContext, "请勾选我已详细阅读并同意用户协议与隐私协议");
        } else {
            AppUtil.appBehavior("11", "点手机登录", mEtMobile.getText().toString());
            String authCode = mEtCode.getText().toString();
            // The login runs only if checkAuthCode accepts the code. setMobileLoginDialog is
            // called after login, so anything login does synchronously cannot yet see this dialog.
            if (CommonUtil.checkAuthCode(mContext, authCode)) {
                NewLoginDialog loginDialog = new NewLoginDialog(mContext);
                loginDialog.setmGameParams(CSGameSDK.mGameParams);
                loginDialog.setCallback(mLoginCallback);
                loginDialog.setIsMobileLogin(true);
                loginDialog.login(mContext, mEtMobile.getText().toString(), authCode);
                loginDialog.setMobileLoginDialog(MobileLogin2Dialog.this);
            }
        }
    }

    @Click("txt_register_back_login")
    private void back(View view) {
        // This dialog is dismissed first, which removes it from DialogStack before the register
        // dialog is shown.
        dismiss();
        Register2Dialog register2Dialog = new Register2Dialog(getContext());
        register2Dialog.setLoginCallback(mLoginCallback);
        register2Dialog.show();
    }

    /**
     * 协议
     */
    @Click({"tv_register2_jq_protocol", "tv_register2_ys_protocol"})
    private void protocol(View view) {
        String type = "yhxy";
        TextView textView = (TextView) view;
        if (textView.getText().toString().contains("隐私")) {
            type = "ysxy";
        }
        // 跳转协议页面
        showNoticeDialog(type);
    }

    @CheckedChange("cbx_register2_jq_procotol")
    private void protocolChecked(CompoundButton buttonView, boolean isChecked) {
        SpConfig.storeProtocolState(mContext, isChecked);
    }


    /**
     * 展示说明
     *
     * @param type yhxy表示服务协议 ysxy值隐私政策
     */
    private void showNoticeDialog(String type) {
        Intent intent = new Intent();
        intent.setClass(getContext(), Agreement.class);
        intent.putExtra("type", type);
        getContext().startActivity(intent);
    }

    private void goAuthCode() {
        AppUtil.appBehavior("3", "点发送短信", mEtMobile.getText().toString());

        String phone = mEtMobile.getText().toString();
        // An invalid phone number returns here, so no request is sent and the timer does not
        // start.
        if (!CommonUtil.checkPhone(mContext, phone))
            return;
        String url = "https://api.sdk-host.example/user/sendLoginRSms";
        HashMap<String, Object> tempParamMap = new HashMap<>();
        tempParamMap.put("mobile", phone);
        String timestamp = System.currentTimeMillis() + "";
        // Keeps the first 10 digits of the millisecond time, which is the time in seconds while
        // the millisecond value has 13 digits. For example, 1234567890123 becomes 1234567890.
        tempParamMap.put("timestamp", timestamp.substring(0, 10));

        // The callback parses a reply shaped like {"data":{"is_send":n}}. A body that is not JSON
        // or lacks either key throws JSONException, which is treated as a failed send.
        CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, url, tempParamMap, "", new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String data) {
                Log.e("tag", "返回值：" + data);
                JSONObject object;
                try {
                    object = new JSONObject(data);
                    JSONObject jsonObject = object.getJSONObject("data");
                    int isSend = jsonObject.getInt("is_send");
                    if (isSend == 1) {
                        AppUtil.appBehavior("10", "短信发送成功", mEtMobile.getText().toString());
                        Toast.makeText(mContext, "发送成功", Toast.LENGTH_LONG).show();
                        // The countdown starts only on a confirmed send. A reply with any value
                        // other than 1 just shows the failure toast.
                        mTimer.start();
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports failure to the callback when one is set, then still passes the key on to
        // the Dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mLoginCallback!=null) {
            mLoginCallback.onFailure();
        }
        return super.onKeyDown(keyCode, event);
    }
}
