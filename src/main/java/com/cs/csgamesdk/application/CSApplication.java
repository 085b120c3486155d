/*
 * Runs once when the process starts and sets up the SDKs the game depends on before any dialog
 * appears. Most of the setup calls get the channel from CSGameSDK, and the last step logs a
 * START_APP action.
 */
package com.cs.csgamesdk.application;

import android.app.Application;

import com.bun.miitmdid.core.JLibrary;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.BDDataUtils;
import com.cs.csgamesdk.util.BaiduDataUtils;
import com.cs.csgamesdk.util.GDTSDKUtil;
import com.cs.csgamesdk.util.GismSDKUtil;

public class CSApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

		// 移动安全联盟sdk
		try {
			// If this call throws, the exception is only printed, so the initialisers after it
			// still run.
			JLibrary.InitEntry(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 广点通sdk
		GDTSDKUtil.init(this,CSGameSDK.defaultSDK().getChannel(this));

		GismSDKUtil.init(this,CSGameSDK.defaultSDK().getChannel(this));

		// 百度sdk
		BaiduDataUtils.initBaiduSdk(this,CSGameSDK.defaultSDK().getChannel(this));

		BDDataUtils.initBDSDK(this);

		BDDataUtils.bdLogAction("START_APP");
	}
}
