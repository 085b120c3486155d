/*
 * Hands out one shared instance that reads the device IMEI through TelephonyManager. It turns a
 * null result or any thrown exception into an empty string.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备标识
 */
public class DeviceManager {

    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    /**
     * IMEI; 平台不给(无权限、无电话功能等)时为 ""
     */
    public String getImei(Context context) {
        // Catching Exception also covers a missing permission or no telephony service, so the
        // result is never null.
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
