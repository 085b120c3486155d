/*
 * Runs a password-recovery dialog with two tabs: one where the user requests an SMS code and sets
 * a new password, and one listing previously logged-in accounts. The view lookups in findViewById
 * must run before processLogic and setListener, because those two dereference the views it
 * assigns. Sending a code takes two server calls in a row: checkBindMobile confirms the username
 * has a bound phone, and only then does sendValidateCodeToPhone request the SMS and start a
 * countdown on the send button. submit validates the inputs locally, posts the reset, and on
 * success updates the stored credentials and broadcasts the new password inside the app package.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.adapter.LoginAccountAdapter;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.response.CheckBindMobileResponse;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.response.SendFindPasswordSmsResponse;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.util.AuthCodeTimer;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 找回密码dialog
 */
public class FindPasswordDialog extends Base2Dialog {
	private ImageView img_back;
	private Button btn_register_register;			//重置密码
	private Button btn_mobilefindpwd_validatecode;	//发送验证码
	private Button cs_btn_find_pass_mobile;			//验证码标签按钮
	private Button cs_btn_find_pass_history;		//历史记录标签按钮
	private EditText mEtValidateCode;				//验证码输入框
	private EditText mEtUserName;					//输入用户名的编辑框
	private EditText mEtNewPassword;				//新密码的编辑框
	private LinearLayout layout_find_pass_mobile;	//验证码找回密码界面
	private RelativeLayout layout_find_pass_history;	//历史记录界面
	private ListView mLvLoginAccount;				//历史登录的用户列表
	/**
	 * Starts as the username passed in. checkBindMobile overwrites it with the trimmed field text,
	 * so sendValidateCodeToPhone sends the same name that was just checked.
	 */
	private String mUserName;
	/**
	 * Created once in processLogic with a 60000 ms total and 1000 ms ticks, bound to the send-code
	 * button.
	 */
	private AuthCodeTimer timer ;
	private CSCallback<LoginResponse> mCallback;
	/**
	 * Holds "mobile" or "history". It starts as "mobile", so a first click on the mobile tab
	 * changes nothing; tab clicks restyle only when this value changes.
	 */
	private String select_tab = "mobile";
	
	private LoginAccountAdapter mAdapter;
	
	private Context mContext;

	public FindPasswordDialog(Context context, String userName) {
		// 0.85f is passed through to Base2Dialog together with the context.
		super(context, 0.85f);
		this.mContext = context;
		this.mUserName = userName;
	}

	/**
	 * 设置找回密码成功的回调
	 * 
	 * @param callback
	 */
	public void setCallback(CSCallback<LoginResponse> callback) {
		this.mCallback = callback;
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_dialog_find_password");
	}

	@Override
	protected void findViewById() {
		img_back = (ImageView) findViewById("img_back");
		mEtUserName = (EditText) findViewById("et_register_username");
		btn_mobilefindpwd_validatecode = (Button) findViewById("btn_mobilefindpwd_validatecode");
		mEtValidateCode = (EditText) findViewById("et_register_auth_code");
		mEtNewPassword = (EditText) findViewById("et_register_password");
		btn_register_register = (Button) findViewById("btn_register_register");
		cs_btn_find_pass_mobile = (Button) findViewById("cs_btn_find_pass_mobile");//验证码找回密码标签按钮
		layout_find_pass_mobile = (LinearLayout) findViewById("layout_find_pass_mobile");//验证码界面
		layout_find_pass_history = (RelativeLayout) findViewById("layout_find_pass_history");//历史登录界面
		cs_btn_find_pass_history = (Button) findViewById("cs_btn_find_pass_history");
		mLvLoginAccount = (ListView) findViewById("lv_accountfind_account");
	}

	@Override
	protected void processLogic() {
	    // The null check keeps one timer if processLogic runs again, so a countdown already in
	    // progress is not replaced by a fresh one.
	    if (timer == null) {
	        timer = new AuthCodeTimer(60*1000, 1000, btn_mobilefindpwd_validatecode);
	        }
	    mEtUserName.setText(mUserName);
		//取出历史登录的账号填充ListView
		List<Account> list = CommonUtil.getAllAccount("csloginhistory");
		// Accounts are read from the "csloginhistory" store; when that returns null the list view
		// is left without an adapter.
		if (list != null) {
			//列表不为空，则创建一个adapter
			mAdapter = new LoginAccountAdapter(mContext, list);
			mLvLoginAccount.setAdapter(mAdapter);
		}
	}

	@Override
	protected void setListener() {
		img_back.setOnClickListener(this);
		btn_mobilefindpwd_validatecode.setOnClickListener(this);
		btn_register_register.setOnClickListener(this);
		cs_btn_find_pass_mobile.setOnClickListener(this);
		cs_btn_find_pass_history.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// View ids are resolved by resource name at runtime through ResourceUtil and compared
		// branch by branch, so the names here must match those used in findViewById.
		if (v.getId() == ResourceUtil.getId(getContext(), "img_back")) {
			dismiss();
		}else if(v.getId()==ResourceUtil.getId(mContext, "btn_mobilefindpwd_validatecode")){
			checkBindMobile();
		}else if(v.getId() == ResourceUtil.getId(mContext, "btn_register_register")){
			submit();
		}else if(v.getId() == ResourceUtil.getId(getContext(), "cs_btn_find_pass_mobile")){
			//当点击了标签"验证码找回密码"的时候，如果当前不是选中的标签，则显示，否则不处理
			if(!"mobile".equals(select_tab)){
				// Switching to the mobile tab shows its layout, hides the history layout, gives
				// this button the selected drawable with near-white text (251,254,255), and gives
				// the other button the unselected drawable with dark grey text (26,26,26).
				select_tab = "mobile";
				layout_find_pass_mobile.setVisibility(View.VISIBLE);
				layout_find_pass_history.setVisibility(View.GONE);
				cs_btn_find_pass_mobile.setBackgroundResource(ResourceUtil.getDrawableId(getContext(),
						"cs_find_pass_auth_code_btn_selected"));//选中背景
				cs_btn_find_pass_mobile.setTextColor(Color.rgb(251, 254, 255));//选中字体颜色
				cs_btn_find_pass_history.setBackgroundResource(ResourceUtil.getDrawableId(getContext(),
						"cs_find_pass_history_btn_not_selected"));//未选中背景
				cs_btn_find_pass_history.setTextColor(Color.rgb(26, 26, 26));//未选中字体颜色
			}
		}else if(v.getId() == ResourceUtil.getId(getContext(), "cs_btn_find_pass_history")){
			//当点击了标签"历史登录找回密码"的时候，如果当前不是选中的标签，则显示，否则不处理
			if(!"history".equals(select_tab)){
				// Mirror of the mobile branch with the roles of the two buttons and layouts
				// swapped.
				select_tab = "history";
				layout_find_pass_history.setVisibility(View.VISIBLE);
				layout_find_pass_mobile.setVisibility(View.GONE);
				cs_btn_find_pass_history.setBackgroundResource(ResourceUtil.getDrawableId(getContext(),
						"cs_find_pass_history_btn_selected"));//选中背景
				cs_btn_find_pass_history.setTextColor(Color.rgb(251, 254, 255));//选中字体颜色
				cs_btn_find_pass_mobile.setBackgroundResource(ResourceUtil.getDrawableId(getContext(),
						"cs_find_pass_auth_code_btn_not_selected"));//未选中背景
				cs_btn_find_pass_mobile.setTextColor(Color.rgb(26, 26, 26));//未选中字体颜色
			}
		}
	}

	private void checkBindMobile() {
		//检验该账号是否绑定了手机号
		mUserName = mEtUserName.getText().toString().trim();
		// The username format is checked before any network call; a failing name shows the 4-20
		// character rule and nothing is sent.
		boolean userNameCorrect = CommonUtil.isUserNameCorrect(mUserName);
		if(userNameCorrect){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", mUserName);
		CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, "https://api.sdkhost.example/user/checkBindMobile",
				params, null, new CSMasterHttpCallBack() {
			
			@Override
			public void onResponse(String result) {
				CheckBindMobileResponse data = JSON.parseObject(result, CheckBindMobileResponse.class);
				// Both the top-level code and is_bind_mobile must equal "1"; any other
				// combination, including a failed request code, shows the "no bound phone"
				// message.
				if("1".equals(data.getCode())&&"1".equals(data.getData().getIs_bind_mobile())){
					sendValidateCodeToPhone();
				}else{
					CommonUtil.showMessage(mContext, "没有绑定手机号");
				}
			}
			
			@Override
			public void onCancel() {
			}
		});
	}else{
		CommonUtil.showMessage(mContext, "用户名4-20位字母 数字 下划线");
		}
	}
	
	private void sendValidateCodeToPhone() {
		//调用发送验证码的接口
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", mUserName);
		CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, "https://api.sdkhost.example/user/sendFindPasswordSms",
				params, null, new CSMasterHttpCallBack() {
			
			@Override
			public void onResponse(String result) {
				SendFindPasswordSmsResponse data = JSON.parseObject(result, SendFindPasswordSmsResponse.class);
				// The countdown starts only after the server reports is_send as "1", so a rejected
				// send leaves the button usable and shows the server message instead.
				if("1".equals(data.getCode())&&"1".equals(data.getData().getIs_send())){
					CommonUtil.showMessage(mContext,"发送成功");
					timer.start();
				}else{
					CommonUtil.showMessage(mContext,data.getMsg());
				}
			}
			
			@Override
			public void onCancel() {
			}
		});
	}

	private void submit() {
		//检查验证码和账号是否为空
		String validateCode = mEtValidateCode.getText().toString().trim();
		String username = mEtUserName.getText().toString().trim();
		String password = mEtNewPassword.getText().toString().trim();
		// Fields are checked in the order code, account, new password, and only the first missing
		// one is reported.
		if(TextUtils.isEmpty(validateCode)||validateCode.equals("") ){
			CommonUtil.showMessage(mContext, "请输入验证码");
		}
		else if(TextUtils.isEmpty(username)){
			CommonUtil.showMessage(mContext, "请输入账号");
		}
		else if(TextUtils.isEmpty(password)){
			CommonUtil.showMessage(mContext, "请输入新密码");
		}
		else{
			//账号和密码都不为空的时候，密码的正确性的检查
			String password2 = mEtNewPassword.getText().toString().trim();
			// The new password is read again from the same field, so password2 equals password.
			boolean passwordCorrect = CommonUtil.isPasswordCorrect(password2);
			if(!passwordCorrect){
				//不满足密码的要求
				CommonUtil.showMessage(mContext, "密码6-20位字母 数字 下划线");
				return;
			}else{
				//满足要求,调用服务器修改密码
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("username", username);
				// find_type "1" marks a reset authorised by the SMS code.
				params.put("find_type", "1");//验证码修改密码，这里为1
				params.put("password_new", password2);
				params.put("captcha_code", validateCode);
				// Unlike the two earlier requests, this one passes a progress text, so a
				// "submitting" message is shown while it runs.
				CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, "https://api.sdkhost.example/user/findPassword",
						params, "正在提交...", new CSMasterHttpCallBack() {
					
					@Override
					public void onResponse(String result) {
						Response data = JSON.parseObject(result, Response.class);
						if("1".equals(data.getCode())){
							//更新保存的账号密码，状态为cslogin
							CommonUtil.updateLoginAccount(username,password2,"cslogin");
							//发送广播
							Intent intent = new Intent("com.cs.csgamesdk.modifypasswordreceiver");
							intent.putExtra("userName", username);
							intent.putExtra("password", password2);
							// setPackage limits the broadcast to receivers inside this app, so the
							// plaintext password extra is not delivered elsewhere.
							intent.setPackage(mContext.getPackageName());
							mContext.sendBroadcast(intent);
							// The dialog is dismissed before the toast; the toast uses mContext,
							// so it still shows after dismissal.
							dismiss();
							CommonUtil.showMessage(mContext, "密码设置成功");
						}else{
							CommonUtil.showMessage(mContext, data.getMsg());
						}
					}
					
					@Override
					public void onCancel() {
					}
				});
			}
		}
		
	}
	

}
