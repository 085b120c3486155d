package com.lib.jsmaster.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cs.csgamesdk.entity.CSGamePayInfo;
import com.cs.csgamesdk.entity.Entrydata;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.StatisticsManager;
import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.callback.JSMasterQuitCallBack;
import com.jsgame.master.contacts.JSMasterGameAction;
import com.jsgame.master.entity.JSMasterConfig;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.pay.JSMasterCpPayInfo;
import com.jsgame.master.entity.user.JSMasterCpUserInfo;
import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.jsgame.master.entity.user.JSMasterPlatformSubUserInfo;

/**
 * Stand-in for the JSMaster aggregator SDK (outside code no registry serves): hands each call on
 * to the project's own CSGameSDK.
 */
public class JSMasterSDK {
    private static final JSMasterSDK INSTANCE = new JSMasterSDK();
    private JSMasterConfig config;

    public static JSMasterSDK getInstance() {
        return INSTANCE;
    }

    private static CSGameSDK cs() {
        return CSGameSDK.defaultSDK();
    }

    public void initApplication(Application application, JSMasterConfig config) {
        this.config = config;
    }

    /** 初始化渠道SDK：gameId取自manifest的JS_APPGAME_APPID */
    public void initGameActivity(Activity act) {
        GameParams params = new GameParams();
        String gameId;
        try {
            gameId = String.valueOf(act.getPackageManager().getApplicationInfo(act.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getInt("JS_APPGAME_APPID"));
        } catch (PackageManager.NameNotFoundException e) {
            gameId = "-1";
        }
        params.setGameId(gameId);
        params.setReferer(StatisticsManager.getReferer(act));
        params.setAd_param(StatisticsManager.getAdParam(act));
        cs().init(act, params);
    }

    public void onCreate(Activity act) {
        cs().dataActive(act);
    }

    /** 悬浮窗退出账号：通知游戏回到登录页 */
    public void setFloatViewSwitchAccountListener(Activity act, final JSMasterCallBack<JSMasterGotUserInfo> cb) {
        cs().setOnLogoutListener(new CSGameSDK.LogoutListener() {
            @Override
            public void onLogout() {
                CSGameSDK.isLogined = false;
                cb.onFailed(new JSMasterErrorInfo(-100101, "悬浮窗退出登录"));
            }
        });
    }

    public void login(final Activity act, final JSMasterCallBack<JSMasterGotUserInfo> cb) {
        cs().login(act, new CSCallback<LoginResponse>() {
            private boolean delivered;

            @Override
            public void onSuccess(int code, LoginResponse data) {
                // A registration may report success twice; only the first counts.
                if (delivered) {
                    return;
                }
                delivered = true;
                // The login dialog may call back before it stores the user name, age and token,
                // so the reports run once it has finished.
                final JSMasterGotUserInfo info = new JSMasterGotUserInfo(data.getData().getUsername(),
                        TextUtils.isEmpty(data.getData().getId_card()) ? 0 : data.getData().getAge(),
                        data.getData().getAccess_token());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        cs().gameOnline(act, true);
                        cs().checkLogin();
                        cb.onSuccess(info);
                    }
                });
            }

            @Override
            public void onFailure() {
                cb.onFailed(new JSMasterErrorInfo(-1, "登录取消"));
            }
        });
    }

    public void doPayBySDK(Activity act, JSMasterCpPayInfo pay, final JSMasterCallBack<Bundle> cb) {
        JSMasterCpUserInfo cp = pay.getCpUserInfo();
        CSGamePayInfo info = new CSGamePayInfo();
        info.setTotal_fee(pay.getAmount());
        info.setUserId(CSGameSDK.user_id);
        info.setUsername(CSGameSDK.userName);
        info.setGameID(CSGameSDK.mGameParams.getGameId());
        info.setServer(pay.getZoneId());
        info.setServer_name(pay.getZoneName());
        info.setExtra_info(pay.getExtraData() == null ? "" : pay.getExtraData());
        info.setRoleName(cp.getRoleName());
        info.setRoleId(cp.getRoleId());
        cs().doPay(act, info, new CSCallback<String>() {
            @Override
            public void onSuccess(int code, String orderId) {
                Bundle bundle = new Bundle();
                bundle.putString("key_order_id", orderId);
                cb.onSuccess(bundle);
            }

            @Override
            public void onFailure() {
                cb.onFailed(new JSMasterErrorInfo(-1, "支付未完成"));
            }
        });
    }

    /** 角色上报：LOGIN即进入游戏（enter），另报进入数据 */
    public void submitUserInfo(Activity act, JSMasterGameAction action, JSMasterPlatformSubUserInfo u) {
        Entrydata e = new Entrydata();
        e.setRole_id(u.getRoleId());
        e.setRole_name(u.getRoleName());
        e.setRole_level(u.getGameLevel());
        e.setRole_vip(u.getVipLevel());
        e.setRole_power(String.valueOf(u.getPower()));
        e.setRole_first_money(u.getFirstRechargeAmount());
        e.setRole_total_money(u.getTotalRechargeAmount());
        e.setServiceId(u.getZoneId());
        e.setServer_name(u.getZoneName());
        e.setCreate_role_time(String.valueOf(u.getRoleCTime()));
        e.setCp_sign(u.getCpSign());
        e.setCp_timestamp(String.valueOf(u.getCpTimestamp()));
        switch (action) {
            case LOGIN:        e.setReport_type("enter"); break;
            case CREATE_ROLE:  e.setReport_type("create"); break;
            case LEVEL_UP:     e.setReport_type("levelup"); break;
            case ENTER_SERVER: e.setReport_type("select"); break;
            case ROLE_LOGOUT:  e.setReport_type("logout"); break;
        }
        cs().reportRole(act, e);
        if (action == JSMasterGameAction.LOGIN) {
            cs().enterdata(act, e);
        }
    }

    public void logout(Activity act, JSMasterCallBack<String> cb) {
        boolean wasLogined = CSGameSDK.isLogined;
        cs().logout(act, null);
        if (wasLogined) {
            cb.onSuccess("");
        } else {
            cb.onFailed(new JSMasterErrorInfo(-1, "未登录"));
        }
    }

    public void submitUserOnlineTime(Activity act, int userOnlineTime, int totalOnlineTime) {
        cs().submitUserOnlineTime(act, userOnlineTime, totalOnlineTime);
    }

    /** 渠道SDK自带退出弹窗 */
    public boolean hadPlatformQuitUI() {
        return true;
    }

    public void quit(Activity act, final JSMasterQuitCallBack cb) {
        cs().quit(act, new CSCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                cb.quit();
            }

            @Override
            public void onFailure() {
                cb.cancel();
            }
        });
    }

    public void destroySDK(Activity act) {
        cs().onDestroy(act);
    }

    public void onResume(Activity act) {
        cs().onResume(act);
    }

    public void onPause(Activity act) {
        cs().onPause(act);
    }

    public void onDestroy(Activity act) {
        cs().onDestroy(act);
    }

    // The channel SDK has nothing to do for the hooks below.

    public void onStart(Activity act) {
    }

    public void onStop(Activity act) {
    }

    public void onRestart(Activity act) {
    }

    public void onNewIntent(Activity act, Intent intent) {
    }

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity act, Configuration newConfig) {
    }

    public void onSaveInstanceState(Activity act, Bundle outState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults) {
    }
}
