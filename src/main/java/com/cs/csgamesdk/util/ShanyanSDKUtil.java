/*
 * Wraps the Shanyan one-key login SDK. init sets OPEN and starts the SDK, and getPhoneInfo
 * pre-fetches only while OPEN is true, recording whether that succeeded. openLoginActivity shows a
 * progress dialog, applies the auth page theme and opens the page. If the page fails to open, the
 * mobile login dialog appears; returning from it opens the register dialog, and a granted token is
 * passed to NewLoginDialog to log in. A separate helper reads and decrypts values from an assets
 * properties file.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.cs.csgamesdk.dialog2.MobileLogin2Dialog;
import com.cs.csgamesdk.dialog2.Register2Dialog;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.widget.NewLoginDialog;
import com.cs.csgamesdk.widget.ProgressDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

public class ShanyanSDKUtil {
	
	/**
	 * Set by init; it stays false until init runs, which makes getPhoneInfo do nothing.
	 */
	public static boolean OPEN = false;
	
	/**
	 * Static so the open-status listener can dismiss it; each openLoginActivity call replaces the
	 * reference.
	 */
	private static ProgressDialog progressDialog;
	
	/**
	 * 1、一键登录SDK的初始化
	 * @param context
	 */
	public static void init(Context context) {
		String appid = "YOUR_SHANYAN_APP_ID";
		// With no app id, OPEN stays false and the SDK is not initialised.
		if(TextUtils.isEmpty(appid)){
			Log.e("stat", "Shanyan init  null");
			OPEN = false;
		}else{
			Log.e("stat", "Shanyan init not null");
			OPEN = true;
			OneKeyLoginManager.getInstance().init(context,appid,new InitListener() {

				@Override
				public void getInitStatus(int code, String result) {
					// The init result is only logged. OPEN is already true before the SDK reports,
					// whatever the code.
					Log.e("VVV", "初始化： code==" + code + "   result==" + result);
					System.out.println("Shanyan init success");
				}
			});
		}
	}

	/**
	 * 2、闪验SDK预取号
	 */
	public static void getPhoneInfo(final Context context){
		if (OPEN) {
			OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {

				@Override
				public void getPhoneInfoStatus(int code, String result) {
					// Any code other than 1022 stores false, so a failed pre-fetch overwrites an
					// earlier true.
					Log.e("VVV", "预取号： code==" + code + "   result==" + result);
					// 预取号成功（1022）时记录为有SIM卡
					SharedPreferenceUtil.savePreference(context, "cs_has_sim", (1022==code));
				}
				
			});
		}
	}
	
	/**
	 * 3、进入一键登录
	 * 有以下两种情况将进行闭包返回：
	 *（1）拉取授权页成功：唤起授权页成功后返回该code
	 *（2）获取token成功：用户授权点击登录获取token成功后返回该code
	 * @param context
	 */
	public static void openLoginActivity(final Context context, final CSCallback<LoginResponse> mCallback) {
		
		progressDialog = new ProgressDialog(context);
		progressDialog.show();
		progressDialog.setProgressDialogTitle("加载中...");
		
		//设置授权页背景
		OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getDialogUiConfig(context.getApplicationContext(), mCallback), ConfigUtils.getLandscapeUi(context.getApplicationContext(), mCallback));
		//拉起授权页
		OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {

			@Override
			public void getOpenLoginAuthStatus(int code, String result) {
				// Both branches dismiss the progress dialog. Any code other than 1000 also opens
				// the mobile-login dialog on CSGameSDK.mContext, not on the context passed in.
				if (1000 == code) {
					Log.e("VVV", "拉起授权页成功： _code==" + code + "   _result==" + result);
					if(progressDialog != null){
						progressDialog.dismiss();
					}
				} else {
					Log.e("VVV", "拉起授权页失败： _code==" + code + "   _result==" + result);
					if(progressDialog != null){
						progressDialog.dismiss();
					}
                    
                    //拉起失败时弹出手机登录界面
                    MobileLogin2Dialog loginDialog = new MobileLogin2Dialog(CSGameSDK.mContext);
                    loginDialog.setLoginCallback(mCallback);
                    loginDialog.show();
				}
			}
		}, new OneKeyLoginListener() {
			@Override
			public void getOneKeyLoginStatus(int code, String result) {
				// These codes come from the login listener, separate from the open-status codes
				// above. 1011 opens the register dialog, 1000 carries the token, and any other
				// code is only logged with no dialog following.
				if (1011 == code) {
					//用户从授权页返回，弹出普通的“注册”弹窗
					Register2Dialog registerDialog = new Register2Dialog(CSGameSDK.mContext);
					registerDialog.setLoginCallback(mCallback);
					registerDialog.show();
					Log.e("VVV", "用户点击授权页返回： _code==" + code + "   _result==" + result);
				} else if (1000 == code) {
					Log.e("VVV", "用户点击登录获取token成功： _code==" + code + "   _result==" + result);
					String token = "";
					try {
						// A result that is not valid JSON leaves token empty, and login still runs
						// with that empty token.
						token = new JSONObject(result).optString("token");
					} catch (Exception e) {
						e.printStackTrace();
					}

					/* 开始进入登录操作，调用SDK接口 */
					NewLoginDialog mDialog = new NewLoginDialog(CSGameSDK.mContext);
					// The game params and the caller's callback are attached before login starts,
					// so the login result reaches mCallback.
					mDialog.setmGameParams(CSGameSDK.mGameParams);
					mDialog.setCallback(mCallback);
					mDialog.setIsLocalMobileLogin(true);
					mDialog.login(CSGameSDK.mContext, "", token);
				} else {
					Log.e("VVV", "用户点击登录获取token失败： _code==" + code + "   _result==" + result);
				}
			}
		});
	}
	
	
	/**
	 * 获取properties文件内容方法
	 */
	public static String getProperties(Context context, String key) {
		// Returns null when sdk.properties cannot be opened or read, or when the key is missing or
		// blank. Otherwise it returns the trimmed value passed through DecryptUtil.decrypt.
		String value = null;
		Properties pro = new Properties();
		try {
			AssetManager assetManager = context.getAssets();
			InputStream is = assetManager.open("sdk.properties");
			pro.load(is);
			is.close();
		} catch (IOException e) {
			return value;
		}

		if (!TextUtils.isEmpty(pro.getProperty(key, "").trim())) {
			value = DecryptUtil.decrypt(pro.getProperty(key, "").trim());
		}

		return  value;
	}

	
}
