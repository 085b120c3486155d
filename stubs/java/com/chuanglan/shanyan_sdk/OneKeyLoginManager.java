/*
 * A single shared instance keeps the context from init, which line1Number needs, so init must come
 * before getPhoneInfo and openLoginAuth. setAuthThemeConfig must also come before openLoginAuth,
 * which picks the landscape or portrait config by the host's current orientation. The host is
 * CSGameSDK.mContext when that is an Activity, otherwise the init context. authDialog holds the
 * one open auth page: openLoginAuth first closes any earlier page, and finishAuthActivity clears
 * the field before dismissing.
 */
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.cs.csgamesdk.sdk.CSGameSDK;

/**
 * Stand-in for the ShanYan one-tap login SDK (a sign-in service, outside code no registry
 * serves). The number is the device SIM's own line-1 number: prefetch answers 1022 only while the
 * SIM is ready and reports one (else 1023); the auth page is a plain dialog on the current
 * activity whose login button answers 1000 with the token "shanyan-" + that number, which the
 * server stand-in's /user/localMobileLogin accepts for it; back answers 1011.
 */
public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private Context context;
    private ShanYanUIConfig portraitConfig;
    private ShanYanUIConfig landscapeConfig;
    private Dialog authDialog;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The flag is ignored here, while the real SDK uses it to turn its debug logging on or off.
     */
    public void setDebug(boolean debug) {
    }

    public void init(Context context, String appId, InitListener listener) {
        this.context = context;
        listener.getInitStatus(1022, "初始化成功");
    }

    /** 预取号 */
    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (line1Number().isEmpty()) {
            listener.getPhoneInfoStatus(1023, "未检测到可用的SIM卡");
        } else {
            listener.getPhoneInfoStatus(1022, "预取号成功");
        }
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    /** 拉起授权页 */
    public void openLoginAuth(final boolean finishOnLogin, OpenLoginAuthListener openListener,
                              final OneKeyLoginListener loginListener) {
        final String number = line1Number();
        if (number.isEmpty()) {
            openListener.getOpenLoginAuthStatus(1023, "未检测到可用的SIM卡");
            return;
        }
        finishAuthActivity();
        final Context host = CSGameSDK.mContext instanceof Activity ? CSGameSDK.mContext : context;
        ShanYanUIConfig c = host.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? landscapeConfig : portraitConfig;

        RelativeLayout root = new RelativeLayout(host);
        if (c.authBGImgPath != null) {
            root.setBackground(c.authBGImgPath);
        } else {
            root.setBackgroundColor(Color.WHITE);
        }
        TextView numberView = new TextView(host);
        numberView.setText(number.length() > 7
                ? number.substring(0, 3) + "****" + number.substring(number.length() - 4) : number);
        numberView.setTextColor(c.numberColor);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, c.numberSize);
        root.addView(numberView, place(host, 0, 0, c.numFieldOffsetY));

        Button login = new Button(host);
        login.setText(c.logBtnText);
        login.setTextColor(c.logBtnTextColor);
        login.setTextSize(TypedValue.COMPLEX_UNIT_SP, c.logBtnTextSize);
        if (c.logBtnImgPath != null) {
            login.setBackground(c.logBtnImgPath);
        }
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finishOnLogin) {
                    finishAuthActivity();
                }
                loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"shanyan-" + number + "\"}");
            }
        });
        root.addView(login, place(host, c.logBtnWidth, c.logBtnHeight, c.logBtnOffsetY));

        for (final ShanYanUIConfig.CustomView cv : c.customViews) {
            if (cv.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) cv.view.getParent()).removeView(cv.view);
            }
            root.addView(cv.view);
            if (cv.finish || cv.listener != null) {
                cv.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cv.finish) {
                            finishAuthActivity();
                        }
                        if (cv.listener != null) {
                            cv.listener.onClick(host, v);
                        }
                    }
                });
            }
        }

        final Dialog dialog = new Dialog(host);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (authDialog == dialog) {
                    authDialog = null;
                }
                loginListener.getOneKeyLoginStatus(1011, "用户取消登录");
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        if (c.dialogWidth > 0 && c.dialogHeight > 0) {
            window.setLayout(dp(host, c.dialogWidth), dp(host, c.dialogHeight));
        }
        if (c.dialogDimAmount >= 0) {
            window.setDimAmount(c.dialogDimAmount);
        }
        authDialog = dialog;
        openListener.getOpenLoginAuthStatus(1000, "授权页拉起成功");
    }

    /** 关闭授权页 */
    public void finishAuthActivity() {
        if (authDialog != null) {
            Dialog d = authDialog;
            authDialog = null;
            d.dismiss();
        }
    }

    /** The SIM's own number, "" unless the SIM is ready and reports one. */
    private String line1Number() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return "";
        }
        try {
            String number = tm.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** Centred horizontally, offsetY dp from the top; a size of 0 wraps the content. */
    private static RelativeLayout.LayoutParams place(Context ctx, int width, int height, int offsetY) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                width > 0 ? dp(ctx, width) : ViewGroup.LayoutParams.WRAP_CONTENT,
                height > 0 ? dp(ctx, height) : ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(ctx, offsetY);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return lp;
    }

    private static int dp(Context ctx, int dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
