/*
 * Lets a user bind a phone number to the account. It sends an SMS code, then posts the number, the
 * code and the saved access token. The Base2Dialog hooks load the layout, find views, fill in the
 * account and current number, and wire the clicks. The code timer starts only after the server
 * confirms a send. The close view reopens the dialog named by fromFlag, but a successful bind only
 * dismisses.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.util.AuthCodeTimer;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a phone to the account with an SMS code. Closing it goes back to the dialog it was opened
 * from (fromFlag).
 */
public class BindPhoneDialog extends Base2Dialog {

    private final boolean mHasMobile;
    private final String mUserName;
    private final String mMobile;
    /**
     * Compared with "from_gift" and "from_account_manager"; any other value means closing opens
     * nothing else.
     */
    private final String mFromFlag;
    private View mClose;
    private TextView mTvUser;
    private TextView mTvCurrent;
    private EditText mEtMobile;
    private EditText mEtCode;
    private Button mBtnCode;
    private Button mBtnSubmit;
    private AuthCodeTimer mTimer;

    public BindPhoneDialog(Context context, boolean hasMobile, String avatar, String userName, String mobile, String fromFlag) {
        super(context, 0.9f);
        mHasMobile = hasMobile;
        mUserName = userName;
        mMobile = mobile;
        mFromFlag = fromFlag;
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_bind_phone_dialog");
    }

    @Override
    protected void findViewById() {
        mClose = findViewById("tv_bind_phone_close");
        mTvUser = (TextView) findViewById("tv_bind_phone_user");
        mTvCurrent = (TextView) findViewById("tv_bind_phone_current");
        mEtMobile = (EditText) findViewById("et_bind_phone_mobile");
        mEtCode = (EditText) findViewById("et_bind_phone_code");
        mBtnCode = (Button) findViewById("btn_bind_phone_code");
        mBtnSubmit = (Button) findViewById("btn_bind_phone_submit");
    }

    @Override
    protected void processLogic() {
        if (!TextUtils.isEmpty(mUserName)) {
            // The account line keeps its layout text when the user name is empty or null.
            mTvUser.setText("账号：" + mUserName);
        }
        if (mHasMobile) {
            // The current-number line is shown only for accounts that already have a phone.
            mTvCurrent.setVisibility(View.VISIBLE);
            mTvCurrent.setText("已绑定手机：" + mMobile);
        }
        // Created once here, and started only from the send-code success branch.
        mTimer = new AuthCodeTimer(60000, 1000, mBtnCode);
    }

    @Override
    protected void setListener() {
        mClose.setOnClickListener(this);
        mBtnCode.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnCode) {
            sendCode();
        } else if (v == mBtnSubmit) {
            bind();
        } else {
            dismiss();
            if ("from_gift".equals(mFromFlag)) {
                new GiftDialog(getContext()).show();
            } else if ("from_account_manager".equals(mFromFlag)) {
                new AccountManagerDialog(getContext()).show();
            }
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        String phone = mEtMobile.getText().toString().trim();
        if (!CommonUtil.checkPhone(getContext(), phone)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        // Cuts the millisecond clock to seconds: a 13-digit value such as 1234567890123 becomes
        // "1234567890".
        params.put("timestamp", (System.currentTimeMillis() + "").substring(0, 10));
        CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://api.sdkhost.example/user/sendLoginRSms", params, "", new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    // Success needs data.is_send equal to 1. A different value, a missing field or
                    // text that is not JSON all fall through to the failure toast.
                    if (new JSONObject(response).getJSONObject("data").getInt("is_send") == 1) {
                        CommonUtil.showMessage(getContext(), "发送成功");
                        // The countdown starts only after a confirmed send.
                        mTimer.start();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CommonUtil.showMessage(getContext(), "发送短信失败");
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 提交绑定
     */
    private void bind() {
        String phone = mEtMobile.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        // Short-circuit order means a bad phone number stops the checks before the code is looked
        // at, so only one toast is shown.
        if (!CommonUtil.checkPhone(getContext(), phone) || !CommonUtil.checkAuthCode(getContext(), code)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Reads the token saved under "accessToken", or "" if none is stored.
        params.put("access_token", SharedPreferenceUtil.getPreference(getContext(), "accessToken", ""));
        params.put("mobile", phone);
        params.put("captcha_code", code);
        CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), Constant.BIND_MOBILE, params, "正在提交...", new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                Response data = JSON.parseObject(response, Response.class);
                // Only code "1" counts as success. On success the dialog closes without reopening
                // the fromFlag dialog; on any other code the server's message is shown and the
                // dialog stays open.
                if ("1".equals(data.getCode())) {
                    CommonUtil.showMessage(getContext(), "绑定成功");
                    dismiss();
                } else {
                    CommonUtil.showMessage(getContext(), data.getMsg());
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
