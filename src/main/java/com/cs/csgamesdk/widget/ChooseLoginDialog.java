/*
 * Offers three entry points: phone login, quick registration and existing-account login. Each is
 * refused with a toast unless the agreement checkbox is ticked, and each hands the same callback
 * to the next screen it opens. Phone login and account login close this dialog at once, while
 * registration first waits on an emulator check. The two agreement links open an Agreement
 * activity with a type extra.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.util.EmulatorDetector;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.ShanyanSDKUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

public class ChooseLoginDialog extends Base2Dialog {
    private TextView cs_choose_login_tv_mobile_login,cs_choose_login_tv_register,cs_choose_login_tv_login;
    private TextView mTxtJQProtocol,txt_register_ys_protocol;
    private CheckBox mCbxJQProtocol;
    private TextView tv_version_name;

    private Button mBtnLogin;
    private Context mContext;
    /**
     * This callback is forwarded to the next login or register screen at click time, so
     * setCallback must run before the user picks an option.
     */
    private CSCallback<LoginResponse> mCallback;

    public ChooseLoginDialog(Context context) {
        super(context);
        mContext = context;
    }

    public void setCallback(CSCallback<LoginResponse> callback ){
        this.mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getContext(), "cs_choose_login_tv_mobile_login")) {
            // The agreement checkbox gates all three entry buttons; while it is unchecked, a toast
            // is shown and nothing else happens.
            if (!mCbxJQProtocol.isChecked()) {
                Toast.makeText(getContext(), "请勾选我已详细阅读并同意用户协议与隐私协议", Toast.LENGTH_LONG)
                        .show();
                return;
            }
            dismiss();
            AppUtil.appBehavior("2","点手机登录","");
            // One-click login through ShanyanSDKUtil is used only when its OPEN flag is set and
            // cs_has_sim reads true, with false as the default. The stored value must be a Boolean
            // for this cast.
            if (ShanyanSDKUtil.OPEN && (boolean)SharedPreferenceUtil.getPreference(getContext(),"cs_has_sim",false)){
                ShanyanSDKUtil.openLoginActivity(getContext(), mCallback);
            }else {
                NewCSMobileLogin newCSMobileLogin = new NewCSMobileLogin(getContext());
                newCSMobileLogin.setCallback(mCallback);
                newCSMobileLogin.show();
            }

        } else if (v.getId() == ResourceUtil.getId(getContext(), "cs_choose_login_tv_register")) {

            if (!mCbxJQProtocol.isChecked()) {
                Toast.makeText(getContext(), "请勾选我已详细阅读并同意用户协议与隐私协议", Toast.LENGTH_LONG)
                        .show();
                return;
            }
            AppUtil.appBehavior("4","点快速游戏","");
            // Unlike the other two buttons, this one does not dismiss yet; the emulator check
            // decides.
            accessRegister();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "cs_choose_login_tv_login")) {
            if (!mCbxJQProtocol.isChecked()) {
                Toast.makeText(getContext(), "请勾选我已详细阅读并同意用户协议与隐私协议", Toast.LENGTH_LONG)
                        .show();
                return;
            }
            dismiss();
            AppUtil.appBehavior("6","点已有账号","");
            NewLoginDialog newLoginDialog = new NewLoginDialog(getContext());
            newLoginDialog.setCallback(this.mCallback);
            newLoginDialog.show();
        }else if(v.getId() == ResourceUtil.getId(getContext(), "txt_register_jq_protocol")){
            showNoticeDialog("yhxy");

        }else if(v.getId() == ResourceUtil.getId(getContext(), "txt_register_ys_protocol")){
            showNoticeDialog("ysxy");

        }
    }

    private void accessRegister(){
        EmulatorDetector.isRegisterLimited(getContext(), new EmulatorDetector.DetectCallback() {
            @Override
            public void hasLimited(boolean isRestricted) {
                // On a restricted device the dialog stays open with a toast, so the user can still
                // pick another option.
                if (isRestricted) {
                    Toast.makeText(getContext(), "暂不支持模拟器", Toast.LENGTH_SHORT).show();
                } else {
                    dismiss();
                    NewRegisterDialog register = new NewRegisterDialog(getContext());
                    register.setCallback(ChooseLoginDialog.this.mCallback);
                    register.show();
                }
            }
        });
    }

    /**
     * yhxy is sent from the user-agreement link and ysxy from the privacy link; the Agreement
     * activity receives it under the key type.
     */
    private void showNoticeDialog(String type) {
        Intent intent = new Intent();
        intent.setClass(getContext(), Agreement.class);
        intent.putExtra("type", type);
        getContext().startActivity(intent);
    }

    private void agreenJQProtocol() {
        mCbxJQProtocol.setChecked(!mCbxJQProtocol.isChecked());
    }
    @Override
    protected void findViewById() {
        cs_choose_login_tv_mobile_login = (TextView) findViewById("cs_choose_login_tv_mobile_login");
        cs_choose_login_tv_register = (TextView) findViewById("cs_choose_login_tv_register");
        cs_choose_login_tv_login = (TextView) findViewById("cs_choose_login_tv_login");
        mTxtJQProtocol = (TextView) findViewById("txt_register_jq_protocol");
        txt_register_ys_protocol = (TextView) findViewById("txt_register_ys_protocol");
        mCbxJQProtocol = (CheckBox) findViewById("cbx_register_jq_procotol");
        // The checkbox starts ticked unless protocol_select holds a value other than "1"; a
        // missing key counts as ticked.
        if("1".equals(SharedPreferenceUtil.getPreference(getContext(),"protocol_select","1"))){
            mCbxJQProtocol.setChecked(true);
        }else{
            mCbxJQProtocol.setChecked(false);
        }

        tv_version_name = (TextView) findViewById("tv_version_name");

    }

    @Override
    protected void processLogic() {
        // The version label is fixed text, not read from the package.
        tv_version_name.setText("版本号1.0.4");
    }

    @Override
    protected void setListener() {
        cs_choose_login_tv_mobile_login.setOnClickListener(this);
        cs_choose_login_tv_register.setOnClickListener(this);
        cs_choose_login_tv_login.setOnClickListener(this);
        mTxtJQProtocol.setOnClickListener(this);
        txt_register_ys_protocol.setOnClickListener(this);
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_dialog_choose_login");

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The callback gets onFailure before the default back handling closes the dialog.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(mCallback!=null){
                mCallback.onFailure();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
