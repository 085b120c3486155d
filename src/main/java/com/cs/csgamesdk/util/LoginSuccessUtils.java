/*
 * Runs the post-login steps. It saves the logged-in account's fields to shared preferences and
 * reports the login to the Toutiao and Baidu helpers. It saves the credentials on a background
 * thread, then posts the stored access token to the notify endpoint. The notify response fills the
 * recharge and notice preferences and may show a notification toast. The floating menu appears
 * only once that request ends, in both the response and the cancel callback, not straight after
 * login.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.response.UserNotifyResponse;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.csgamesdk.widget.NotificationToast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录成功后执行的操作
 */
public class LoginSuccessUtils {

	/**
	 * 登录成功执行的操作
	 *
	 * @param context
	 */
	public static void loginSuccess(final Context context, final LoginResponse data, final String password) {
		SharedPreferenceUtil.savePreference(context, "userName", data.getData().getUsername());

		// Registration time is written only when nothing is stored yet. The first account to log
		// in on this device keeps its value, and later logins, even by other accounts, leave it
		// unchanged.
		String savedRegTime = (String) SharedPreferenceUtil.getPreference(context, "reg_time", "");
		if (TextUtils.isEmpty(savedRegTime)) {
			String regTime = data.getData().getReg_time();
			SharedPreferenceUtil.savePreference(context, "reg_time", regTime);
		}

		//头条SDK登录上报
		ToutiaoSDKUtil.collectToutiaoLogin( data.getData().getUsername());

		//百度SDK登录上报
		BaiduDataUtils.onBaiduSdkLogin();

		ToutiaoSDKUtil.setUserUniqueID( data.getData().getUsername());

		//设置全局用户名
		CSGameSDK.userName = data.getData().getUsername();
		//保存账号密码至本地
		new Thread(new Runnable() {
			// Both account lists are written off the calling thread, so they may not be saved yet
			// when the notify request below is sent or answered.
			@Override
			public void run() {
				//保存账号信息
				CommonUtil.saveLoginAccount(context, data.getData().getUsername(), password, "cslogin");
				//保存历史账号密码信息
				CommonUtil.saveLoginAccount(context, data.getData().getUsername(), password, "csloginhistory");
			}
		}).start();
		// These three values come straight from the login response; accessToken is read back just
		// below as the notify request's token.
		SharedPreferenceUtil.savePreference(context, "referer", data.getData().getReferer());
		SharedPreferenceUtil.savePreference(context, "accessToken", data.getData().getAccess_token());
		SharedPreferenceUtil.savePreference(context, "is_real_name", data.getData().getIs_real_name());

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("access_token", SharedPreferenceUtil.getPreference(context, "accessToken", ""));
		params.put("game_id", CSGameSDK.mGameParams.getGameId());
		// Posts the token and game id. Both callback methods end by showing the float menu, so it
		// appears whether the request succeeds, returns a code other than "1" or is cancelled.
		CS93GameSDKMasterAsyTask.newInstance().doPost(context, "https://api.vendor.example/user/notify", params, null, new CSMasterHttpCallBack() {
			@Override
			public void onResponse(String responseString) {
				// fastjson maps the typed fields. A code other than "1" skips every preference
				// update and goes straight to the float menu.
				UserNotifyResponse notifyResponse = com.alibaba.fastjson.JSON.parseObject(responseString, UserNotifyResponse.class);
				if (notifyResponse != null && "1".equals(notifyResponse.getCode())) {
					SharedPreferenceUtil.savePreference(context, "recharge_notify_id", notifyResponse.getData().getRecharge_notify_id());
					SharedPreferenceUtil.savePreference(context, "recharge_notify_open", notifyResponse.getData().getRecharge_notify_open());
					SharedPreferenceUtil.savePreference(context, "recharge_vip_open", notifyResponse.getData().getRecharge_vip_open());
					SharedPreferenceUtil.savePreference(context, "recharge_vip_url", notifyResponse.getData().getRecharge_vip_url());
					SharedPreferenceUtil.savePreference(context, "recharge_qq_notify_id", notifyResponse.getData().getRecharge_qq_notify_id());
					SharedPreferenceUtil.savePreference(context, "recharge_qq_vip_open", notifyResponse.getData().getRecharge_qq_vip_open());
					try {
						JSONObject mJsonObject = new JSONObject(responseString);
						// read_count is used as the unread count. optInt yields 0 when the key is
						// missing, which takes the else branch and clears the stored ids.
						int count_notity_unread = mJsonObject.optJSONObject("data").optJSONObject("notices").optInt("read_count");
						SharedPreferenceUtil.savePreference(context, "count_notity_unread", count_notity_unread);
						SharedPreferenceUtil.savePreference(context, "notice_url", mJsonObject.optJSONObject("data").optJSONObject("notices").optString("notice_url"));
						//有未读的消息，就显示
						if (count_notity_unread > 0) {
							// The first notice's id is kept apart from the full list because the
							// toast below shows that same first notice.
							SharedPreferenceUtil.savePreference(context, "unread_msg_notify_id", mJsonObject.optJSONObject("data").optJSONObject("notices").optJSONObject("first").optString("id"));
							StringBuilder msgNotifyIds = new StringBuilder();
							JSONObject noticesJO = new JSONObject(responseString).optJSONObject("data").optJSONObject("notices").optJSONObject("list");
							// Each key of the list object maps to a notice object whose own id
							// field is appended with a trailing comma; for example, entries with
							// ids 7 and 9 build "7,9,".
							for (Iterator<?> it = noticesJO.keys(); it.hasNext();) {
								String id = (String)it.next();
								msgNotifyIds.append(noticesJO.getJSONObject(id).getString("id") + ",");
							}
							// Dropping the last character removes the trailing comma, so the
							// example above is stored as "7,9".
							SharedPreferenceUtil.savePreference(context, "unread_msg_notify_id_list", msgNotifyIds.toString().substring(0, msgNotifyIds.toString().length()-1));

							new NotificationToast(context).show(mJsonObject.optJSONObject("data").optJSONObject("notices").optJSONObject("first").optString("title"), mJsonObject.optJSONObject("data").optJSONObject("notices").optJSONObject("first").optString("source"));
						} else {
							// Clearing both keys when nothing is unread stops ids saved by an
							// earlier login from still being read as unread.
							SharedPreferenceUtil.savePreference(context, "unread_msg_notify_id", "");
							SharedPreferenceUtil.savePreference(context, "unread_msg_notify_id_list", "");
						}
					} catch (JSONException e) {
						// A JSON error here is only logged; the recharge values saved above stay
						// stored and the float menu is still shown.
						e.printStackTrace();
					}
				}
				FloatMenuManager.getInstance().showFloatMenu(context);
			}

			@Override
			public void onCancel() {
				// On cancel no preference is touched, so the notify values from the previous login
				// remain.
				FloatMenuManager.getInstance().showFloatMenu(context);
			}
		});
	}


}
