/*
 * Registration dialog that fills in a random numeric username and a six-digit password, which the
 * user can regenerate or edit, and submits them through RegisterRequest.register once the protocol
 * checkbox is ticked. The checkbox state is persisted in SpConfig. On a response code of "1" it
 * reports the registration to several tracking utilities, saves the account, captures the dialog,
 * dismisses itself and logs in with the same credentials. Other codes show the server message and
 * generate new values. Side links hand the shared login callback on to the mobile or
 * existing-account login dialogs, and the back key reports failure to it.
 */
package com.cs.csgamesdk.dialog2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.BaiduDataUtils;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.GDTSDKUtil;
import com.cs.csgamesdk.util.GismSDKUtil;
import com.cs.csgamesdk.util.KuaishouSDKUtil;
import com.cs.csgamesdk.util.RegisterRequest;
import com.cs.csgamesdk.util.ScreenUtils;
import com.cs.csgamesdk.util.ShanyanSDKUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.SpConfig;
import com.cs.csgamesdk.util.ToutiaoSDKUtil;
import com.cs.csgamesdk.util.annotations.CheckedChange;
import com.cs.csgamesdk.util.annotations.Click;
import com.cs.csgamesdk.util.annotations.Content;
import com.cs.csgamesdk.util.annotations.ViewField;
import com.cs.csgamesdk.widget.Agreement;
import com.cs.csgamesdk.widget.NewLoginDialog;

import java.security.SecureRandom;

@Content("cs_dialog_register2")
public class Register2Dialog extends AbsDialog{

	@ViewField("et_login_username")
	private EditText mEtUsername;
	@ViewField("et_login_password")
	private EditText mEtPassword;

	@ViewField("cbx_register2_jq_procotol")
	private CheckBox mCheckBox;

	/**
	 * Shared by every instance and used only by generateRandomInfo.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Holds the last generated username so register() can tell whether the user kept it unchanged.
	 */
	private String mAutoUser = "";

	/**
	 * Passed on to whichever login flow this dialog opens. It may be null: only onKeyDown checks
	 * for that, and the other paths forward it as is.
	 */
	private CSCallback<LoginResponse> mLoginCallback;

	private final Context mContext;

	public Register2Dialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public void setLoginCallback(CSCallback<LoginResponse> loginCallback) {
		mLoginCallback = loginCallback;
	}

	@Override
	protected void initViews() {
		generateRandomInfo();

		// The checkbox starts from the stored agreement, and protocolChecked writes every change
		// back, so the choice carries over between dialogs.
		mCheckBox.setChecked(SpConfig.getProtocolState(mContext));
	}

	@CheckedChange("cbx_register2_jq_procotol")
	private void protocolChecked(CompoundButton button, boolean isChecked){
		SpConfig.storeProtocolState(mContext, isChecked);
	}

	@Click("ll_register2_mobile")
	private void mobileLogin(View view){
		dismiss();

		AppUtil.appBehavior("2", "点手机登录", "");

		// The one-tap flow is used only when it is enabled and the stored "cs_has_sim" preference
		// is true. A missing preference counts as false and falls back to MobileLogin2Dialog.
		if(ShanyanSDKUtil.OPEN && (Boolean) SharedPreferenceUtil.getPreference(getContext(),"cs_has_sim",false)){
			ShanyanSDKUtil.openLoginActivity(getContext(), mLoginCallback);
		} else {
			MobileLogin2Dialog dialog = new MobileLogin2Dialog(getContext());
			dialog.setLoginCallback(mLoginCallback);
			dialog.show();
		}
	}


	@Click("ll_register2_account")
	private void userLogin(View view){
		dismiss();

		AppUtil.appBehavior("6", "点已有账号", "");

		NewLoginDialog loginDialog = new NewLoginDialog(mContext);
		loginDialog.setCallback(mLoginCallback);
		loginDialog.show();
	}

	@Click("ll_register2_refresh")
	private void refreshUsername(View view){
		generateRandomInfo();
	}

	@Click({"tv_register2_jq_protocol", "tv_register2_ys_protocol"})
	private void protocol(View view){
		// Both protocol links share this handler: a label containing "隐私" gives "ysxy", and any
		// other label gives "yhxy".
		String type = "yhxy";
		if (((TextView) view).getText().toString().contains("隐私")) {
			type = "ysxy";
		}
		showNoticeDialog(type);
	}

	@Click("btn_register2")
	private void register(View view){
		// Checks run in order (agreement, then username filter), and only after both pass is the
		// behavior logged and the request sent.
		if(!mCheckBox.isChecked()) {
			CommonUtil.showMessage(mContext, "请勾选我已详细阅读并同意用户协议与隐私协议");
			return;
		}

		final String userName = mEtUsername.getText().toString().trim();
		// Any difference between the input and what checkUserName returns is treated as a blocked
		// character. For example, if it strips a character, the two strings differ and
		// registration stops.
		if(!userName.equals(RegisterRequest.checkUserName(userName))){
			CommonUtil.showMessage(mContext, "用户名包含屏蔽字符，请重新输入");

			return;
		}

		AppUtil.appBehavior("5", "点确认注册", "");

		final String password = mEtPassword.getText().toString().trim();

		// This is true only for the unchanged generated name. If "12345" was generated and the
		// user typed "123456", it is false.
		boolean isAutoReg = userName.equals(mAutoUser);
		RegisterRequest.register(mContext, userName, password, isAutoReg, new CSMasterHttpCallBack() {
			@Override
			public void onResponse(String response) {
				Response statusResponse = JSON.parseObject(response, Response.class);
				if(statusResponse.getCode().equals("1")){
					ToutiaoSDKUtil.collectToutiaoRegister(userName);
					GDTSDKUtil.logRegister(getContext());
					BaiduDataUtils.onBaiduSdkRegister();
					KuaishouSDKUtil.logRegister();
					GismSDKUtil.logRegister("mobile");

					CommonUtil.saveAccount(new Account(userName,password),"csregister");
					//截屏保存
					ScreenUtils.screenShot(mContext,Register2Dialog.this);

					// Shown after the screenshot call, before the dialog closes.
					CommonUtil.showMessage(mContext, "账号密码已保存至个人相册，请妥善保管");
					dismiss();
					// Logs in with exactly the credentials that were just registered.
					toLogin(userName, password);
				}else{
					if(!TextUtils.isEmpty(statusResponse.getMsg())) {
						CommonUtil.showMessage(mContext, statusResponse.getMsg());
					}
					// A failed attempt replaces both fields with fresh values, including any the
					// user typed.
					generateRandomInfo();
				}
			}

			@Override
			public void onCancel() {
			}
		});
	}

	private void generateRandomInfo() {
		// The username is 0..999,999,999 with no padding, so 42 becomes "42". The password is
		// 100000 plus 0..899,999, which always gives six digits in 100000..999999.
		int username = RANDOM.nextInt(1000000000);
		int password = 100000 + RANDOM.nextInt(900000);
		mAutoUser = String.valueOf(username);
		mEtUsername.setText(mAutoUser);
		mEtPassword.setText(String.valueOf(password));
	}

	private void showNoticeDialog(String type){
		Intent intent = new Intent();
		intent.setClass(getContext(), Agreement.class);
		intent.putExtra("type", type);
		getContext().startActivity(intent);
	}

	private void toLogin(String userName, String password){
		// Uses the SDK-wide context and game params rather than this dialog's, and calls login
		// directly without showing the login dialog.
		NewLoginDialog loginDialog = new NewLoginDialog(CSGameSDK.mContext);
		loginDialog.setmGameParams(CSGameSDK.mGameParams);
		loginDialog.setCallback(mLoginCallback);
		loginDialog.login(CSGameSDK.mContext, userName, password);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Failure is reported on back before default handling, which still runs because super is
		// always called.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(mLoginCallback != null) {
				mLoginCallback.onFailure();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
