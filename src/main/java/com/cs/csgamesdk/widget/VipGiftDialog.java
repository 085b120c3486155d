package com.cs.csgamesdk.widget;

import android.content.Context;

import com.cs.csgamesdk.ui.CSFloatWebview;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

/**
 * VIP gift page: the URL saved at login under recharge_vip_url, in a floating web dialog.
 */
public class VipGiftDialog extends CSFloatWebview {

    public VipGiftDialog(Context context) {
        super(context, (String) SharedPreferenceUtil.getPreference(context, "recharge_vip_url", ""));
    }
}
