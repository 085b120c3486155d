/*
 * Changes the signed-in user's password from a dialog that posts the old password and the new one
 * typed twice to the SDK server. The lookup hook binds the three password fields, the submit
 * button and the back image. The logic hook loads the last saved account for "cslogin", and the
 * listener hook routes both clicks to onClick. On submit, modifyPassword checks the input locally
 * and sends an access token read from shared preferences. On a success code it writes the new
 * password into the saved account list and closes the dialog.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordDialog extends Base2Dialog {
    private EditText mEtNewPassword;
    private EditText mEtRepeatPassword;
    private EditText mEtOldPassword;
    private Button mBtnModify;
    private ImageView mImgBack;
    /**
     * Set in processLogic and null when no saved account exists, which is why both readers check
     * for null first.
     */
    private Account mLastLoginAccount;
    private String mUserName;
    private String mAvatar;
    private String mMobile;

    public ModifyPasswordDialog(Context context, String avatar, String userName, String mobile) {
        super(context, 0.9f);
        this.mAvatar = avatar;
        this.mUserName = userName;
        this.mMobile = mobile;

    }

    @Override
    protected void findViewById() {
        // Views are found by resource name, so these names must match the layout loaded in
        // loadLayout. setListener dereferences mBtnModify and mImgBack, so this lookup must run
        // before it.
        mEtNewPassword = (EditText) findViewById("et_modifypwd_newpassword");
        mEtRepeatPassword = (EditText) findViewById("et_modifypwd_repeatpassword");
        mEtOldPassword = (EditText) findViewById("et_modifypwd_oldpassword");
        mBtnModify = (Button) findViewById("btn_modifypwd_modify");
        mImgBack = (ImageView) findViewById("img_modifypwd_back");
    }

    @Override
    protected void processLogic() {
        mLastLoginAccount = CommonUtil.getLastAccountFormGameid("cslogin");
    }

    @Override
    protected void setListener() {
        mBtnModify.setOnClickListener(this);
        mImgBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click, using the same strings as in findViewById, so
        // renaming a view means changing both places.
        if (v.getId() == ResourceUtil.getId(getContext(), "btn_modifypwd_modify")) {
            modifyPassword();

        } else if (v.getId() == ResourceUtil.getId(getContext(), "img_modifypwd_back")) {
            this.dismiss();


        }
    }

    private void modifyPassword() {
        final String newPassword = mEtNewPassword.getText().toString().trim();
        String repeatPassword = mEtRepeatPassword.getText().toString().trim();
        String oldPassword = mEtOldPassword.getText().toString().trim();
        // A false result from either local check ends the method before any request is sent.
        if (!CommonUtil.checkPasswordSameFormat(getContext(), newPassword, repeatPassword)) {
            return;
        }
        if (!CommonUtil.isPasswordCorrect(oldPassword)) {
            Toast.makeText(getContext(), "原密码错误", Toast.LENGTH_LONG).show();
            return;
        }
        // For a QQ-login account, the stored "qqCookie" preference (empty string by default) is
        // added as a client header before the post.
        if (mLastLoginAccount!=null&&mLastLoginAccount.getType().equals("qq_login")) {
            String qqCookie = (String) SharedPreferenceUtil.getPreference(getContext(), "qqCookie", "");
            JHttpClient.addHeader("cookie",qqCookie);
        }
        Map<String,Object> params=new HashMap<>();
        // Falls back to an empty string when no token is stored, and the request is still sent.
        params.put("access_token",SharedPreferenceUtil.getPreference(getContext(),"accessToken",""));

        params.put("password_old",oldPassword);
        params.put("password_new1",newPassword);
        params.put("password_new2",repeatPassword);
        CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://api.sdk-platform.example/user/modifyPassword", params, "正在修改密码...", new CSMasterHttpCallBack() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResponse(String result) {
                Response data = JSON.parseObject(result, Response.class);
                // Success is the string code "1", and any other code shows the server's message.
                // newPassword is final so this callback can capture it.
                if ("1".equals(data.getCode())) {
                    // 修改账号列表，更新密码
                    if (mLastLoginAccount != null) {
                        // Keeps the saved account list in step with the server, so a later login
                        // from that list uses the new password.
                        CommonUtil.updateLoginAccount(mLastLoginAccount.getUserName(), newPassword, "cslogin");
                    }
                    ModifyPasswordDialog.this.dismiss();
                    CommonUtil.showMessage(getContext(), "密码修改成功");
                } else {
                    CommonUtil.showMessage(getContext(), data.getMsg());
                }
            }
        });
    }

    @Override
    protected void loadLayout() {
        // Supplies the layout whose view names findViewById looks up.
        setContentView("cs_dialog_modifypwd");

    }
}
