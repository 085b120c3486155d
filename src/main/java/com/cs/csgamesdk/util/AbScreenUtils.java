package com.cs.csgamesdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 闪验界面用的尺寸换算
 */
public class AbScreenUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 屏幕宽, isDp 为 true 时单位 dp, 否则 px */
    public static int getScreenWidth(Context context, boolean isDp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return isDp ? (int) (dm.widthPixels / dm.density) : dm.widthPixels;
    }
}
