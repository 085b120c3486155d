/*
 * Stores and reads a dialog width (default 0) and a protocol-checkbox state (default false) in
 * preferences. The getters cast the stored values, so each key must only be written by its
 * matching store method.
 */
package com.cs.csgamesdk.util;

import android.content.Context;

public class SpConfig {
	
	/**
	 * 存储弹窗宽度
	 * @param context
	 * @param width
	 */
	public static void storeDialogWidth(Context context, int width) {
		SharedPreferenceUtil.savePreference(context, "dialog_width", width);
	}
	
	public static int getDialogWidth(Context context) {
		return (Integer) SharedPreferenceUtil.getPreference(context, "dialog_width", 0);
	}

	/**
	 * 存储协议勾选框状态
	 * @param context
	 * @param isChecked
	 */
	public static void storeProtocolState(Context context, boolean isChecked) {
		SharedPreferenceUtil.savePreference(context, "protocol_check_state", isChecked);
	}

	public static boolean getProtocolState(Context context) {
		return (Boolean) SharedPreferenceUtil.getPreference(context, "protocol_check_state", false);
	}
	 
}
