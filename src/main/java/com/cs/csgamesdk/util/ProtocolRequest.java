/*
 * Resolves the user-agreement and privacy-policy URLs, plus whether the consent checkbox must be
 * shown, and hands them to an IPrivacyCallback. Without cached data it fetches them using the game
 * id from the manifest meta-data and stores the result in the PrivacyBean singleton. Later calls
 * answer from that singleton without a request. Unusable URLs, a failed response or a cancel fall
 * back to the two built-in URLs, and those defaults are cached as well.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.PrivacyBean;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 协议工具类(获取游戏的用户协议、隐私协议)
 */
public class ProtocolRequest {
	
	private final static String KEY_PRIVATE_URL = "https://m.portal.example/privacyAgreement/";
	private final static String KEY_USER_URL = "https://m.portal.example/companyImformation?hideheader=true";
	
	public interface IPrivacyCallback {
		void protocol(boolean isNeedCheckBox, String userUrl, String privateUrl);
	}

	/**
	 * 获取平台协议
	 * @param privacyDataCallback
	 */
	public static void getPrivacy(final Context context, final IPrivacyCallback privacyDataCallback) {
		//存在数据，就不用发起网络请求了
		if (PrivacyBean.getInstance().getData() != null && !TextUtils.isEmpty(PrivacyBean.getInstance().getData().getUserProtocol())) {
			// The cache counts only when a user protocol URL is set. initCache always sets one, so
			// after a failure the next call is answered from the fallback data. The checkbox is
			// off in that case, because initCache leaves the pop flag unset.
			boolean isNeedCheckBox = "1".equals(PrivacyBean.getInstance().getData().getProtocolPop());
			String userUrl = PrivacyBean.getInstance().getData().getUserProtocol();
			String privateProtocol = PrivacyBean.getInstance().getData().getPrivateProtocol();
			Log.d("ProtocolRequest", "from cache "+userUrl + "\n" +privateProtocol + "\n" +isNeedCheckBox);
			privacyDataCallback.protocol(isNeedCheckBox, userUrl, privateProtocol);
		} else {
			Log.d("ProtocolRequest", "request...");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("api_code", "SdkInitDataConfig");
			params.put("game_id", getGameId(context));
			CS93GameSDKMasterAsyTask.newInstance().doGet(context, "https://api.vendor.example/CustomApi/getItemByGid", params, new CSMasterHttpCallBack() {
				@Override
				public void onResponse(String responseString) {
					String defaultUserUrl = KEY_USER_URL;
					String defaultPrivateUrl = KEY_PRIVATE_URL;
					boolean isNeedCheckBox = false;
					PrivacyBean privacyBean = JSON.parseObject(responseString, PrivacyBean.class);
					// Only code "1" with data present counts as success; anything else replaces
					// the cache with fallback data.
					if ("1".equals(privacyBean.getCode()) && privacyBean.getData() != null) {

						// An unusable URL is overwritten in the bean itself, so the cached data
						// never holds it, and the callback gets the built-in default instead.
						if (isUsefulUrl(privacyBean.getData().getUserProtocol())) {
							defaultUserUrl = privacyBean.getData().getUserProtocol();
						} else {
							//URL不可用时保存默认URL
							privacyBean.getData().setUserProtocol(KEY_USER_URL);
						}
						if (isUsefulUrl(privacyBean.getData().getPrivateProtocol())) {
							defaultPrivateUrl = privacyBean.getData().getPrivateProtocol();
						} else {
							//URL不可用时保存默认URL
							privacyBean.getData().setPrivateProtocol(KEY_PRIVATE_URL);
						}
						isNeedCheckBox = "1".equals(privacyBean.getData().getProtocolPop());
						// When the checkbox is not shown, the server's default selection becomes
						// the stored checked state. This happens only while the stored state is
						// still false, so a true state is never reset here.
						if (!isNeedCheckBox && !SpConfig.getProtocolState(context)) {
							SpConfig.storeProtocolState(context, "1".equals(privacyBean.getData().getProtocolSelect()));
						}

						PrivacyBean.getInstance().setData(privacyBean.getData());
						Log.d("ProtocolRequest", "------> "+privacyBean.getData().toString());

					} else {
						//异常处理
						initCache();
					}
					// On the failure branch isNeedCheckBox stays false and both URLs are the
					// built-in defaults.
					privacyDataCallback.protocol(isNeedCheckBox, defaultUserUrl, defaultPrivateUrl);
				}

				@Override
				public void onCancel() {
					// 异常处理
					initCache();
					// Cancel reports the built-in URLs with no checkbox, matching what the
					// fallback cache now holds.
					privacyDataCallback.protocol(false, KEY_USER_URL, KEY_PRIVATE_URL);
				}
			});
		}

	}

	/**
	 * 新增默认存储的数据实体,当接口出现意外的时候使用
	 */
	private static void initCache() {
		// Fallback data leaves the pop flag unset and marks the protocol as not preselected.
		PrivacyBean.PrivacyData data = new PrivacyBean.PrivacyData();
		data.setUserProtocol(KEY_USER_URL);
		data.setPrivateProtocol(KEY_PRIVATE_URL);
		data.setProtocolSelect("0");
		PrivacyBean.getInstance().setData(data);
	}

	/**
	 * 获取Manifest中的gameId
	 * @return
	 */
	private static String getGameId(Context context){
		ApplicationInfo appInfo = null;
		try {
			appInfo = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {

		}
		// A package that cannot be found yields "-1". Otherwise the meta-data int is returned as
		// text, and Bundle.getInt gives 0 when the key is absent.
		if(appInfo == null){
			return "-1";
		}else{
			Log.e("tag1", "获取Manifest中的gameId=="+appInfo.metaData.getInt("JS_APPGAME_APPID"));
			return String.valueOf(appInfo.metaData.getInt("JS_APPGAME_APPID"));
		}
	}

	/**
	 * 可用性判断
	 * @param url
	 * @return
	 */
	private static boolean isUsefulUrl(String url) {
		return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
	}
	
}
