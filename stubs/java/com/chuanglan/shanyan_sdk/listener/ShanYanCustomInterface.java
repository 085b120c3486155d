package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ShanYan one-tap login custom-view click listener (a sign-in service, outside
 * code no registry serves).
 */
public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
