/*
 * Password-login dialog whose layout and views are bound through annotations. initViews stores
 * password as the login type, restores the protocol checkbox from SpConfig and fills in the last
 * account. Each checkbox change is written back to SpConfig. Tapping either protocol label opens
 * the Agreement activity with a type code chosen from the label text.
 */
package com.cs.csgamesdk.dialog2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.SpConfig;
import com.cs.csgamesdk.util.annotations.CheckedChange;
import com.cs.csgamesdk.util.annotations.Click;
import com.cs.csgamesdk.util.annotations.Content;
import com.cs.csgamesdk.util.annotations.ViewField;
import com.cs.csgamesdk.widget.Agreement;

@Content("cs_dialog_login2")
public class Login2Dialog extends AbsDialog {

    private Context mContext;
    @ViewField("cbx_register2_jq_procotol")
    private CheckBox mCheckBox;
    @ViewField("et_login_username")
    private EditText mEtUserName;
    @ViewField("et_login_password")
    private EditText mEtPassword;
    @ViewField("img_login_more")
    private ImageView mImgLoginMore;
    @ViewField("tv_version_name")
    private TextView mTvVersion;
    /**
     * Set by the caller through setLastLoginAccount. It must be set before show, because initViews
     * reads it during onCreate.
     */
    private Account mLastLoginAccount;

    public Login2Dialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setLastLoginAccount(Account mLastLoginAccount) {
        this.mLastLoginAccount = mLastLoginAccount;
    }

    @Override
    protected void initViews() {
        mImgLoginMore.setVisibility(View.VISIBLE);
        mTvVersion.setText("版本号1.0.4");
        // 移除 手机 号码登陆的类型存储
        SharedPreferenceUtil.savePreference(mContext,"login_type","password");

        // The checkbox is shared state: MobileLogin2Dialog reads and writes the same SpConfig
        // protocol flag.
        mCheckBox.setChecked(SpConfig.getProtocolState(mContext));

        initAccount(mLastLoginAccount);
    }

    /**
     * With a non-null account, the username is shown and the password field gets a fixed mask
     * rather than the stored password. With null, it looks up the last "cslogin" account and
     * recurses only when that account has a non-empty password, so that second call always takes
     * the non-null branch. Otherwise both fields stay as the layout left them.
     */
    private void initAccount(Account lastLoginAccount){
        if (lastLoginAccount!=null){
            String userName = lastLoginAccount.getUserName();
            String password = lastLoginAccount.getPassword();
            mEtUserName.setText(userName);
            mEtPassword.setText("*******");
        }else{
            Account account = CommonUtil.getLastAccountFormGameid("cslogin");
            if (account!=null){
                if (!TextUtils.isEmpty(account.getPassword())) {
                    initAccount(account);
                }
            }
        }
    }


    @CheckedChange("cbx_register2_jq_procotol")
    private void protocolChecked(CompoundButton buttonView, boolean isChecked) {
        SpConfig.storeProtocolState(mContext, isChecked);
    }

    /**
     * 协议
     */
    @Click({"tv_register2_jq_protocol", "tv_register2_ys_protocol"})
    private void protocol(View view) {
        // Both protocol views share this handler. It defaults to "yhxy" and switches to "ysxy"
        // only when the tapped label's text contains 隐私.
        String type = "yhxy";
        TextView textView = (TextView) view;
        if (textView.getText().toString().contains("隐私")) {
            type = "ysxy";
        }
        // 跳转协议页面
        showNoticeDialog(type);
    }

    @Click("btn_login_login")
    private void login(View view) {


    }

    @Click("txt_login_forget_password")
    private void forgetPassword(View view) {

    }


    @Click("img_login_more")
    private void more(View view){

    }


    /**
     * 展示说明
     *
     * @param type yhxy表示服务协议 ysxy值隐私政策
     */
    private void showNoticeDialog(String type) {
        // The type extra tells Agreement which document to show. The dialog is not dismissed, so
        // it stays beneath the new activity.
        Intent intent = new Intent();
        intent.setClass(getContext(), Agreement.class);
        intent.putExtra("type", type);
        getContext().startActivity(intent);
    }
}
