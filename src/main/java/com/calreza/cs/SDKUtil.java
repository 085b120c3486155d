/*
 * Holds static login and exit state shared with MainActivity and drives the JSMaster account flow.
 * onCreate, called once MainActivity has set appActivity, initializes the SDK, registers the
 * floating-window switch-account callback and starts a login. A successful login stores the user,
 * builds the game URL, initializes the Egret player and swaps the activity's content to the player
 * view; an account switch resets the activity to the login background and logs in again. exitGame
 * chooses between the SDK's quit UI and a local confirmation dialog.
 */
package com.calreza.cs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.callback.JSMasterQuitCallBack;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.lib.jsmaster.sdk.JSMasterSDK;
import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.msg.MessageManager;

public class SDKUtil {
    /**
     * Must be set before onCreate; loginSdk does nothing while it is null.
     */
    static MainActivity appActivity; // 页面
    public static JSMasterSDK masterSDK;
    /**
     * Fixed values appended unchanged to the game URL in loginCallBack.
     */
    static String qudao = "502"; //mu
    static String platformId = "52"; //mp
    static String channel = "502"; //mc
    static String debug = "0";
    private static String isadult = "18";

    /**
     * Set from the user name on each successful login; the SDK quit path exits the player only
     * when it is non-empty.
     */
    public static String userid = "";
    static int age;

    /**
     * True after a login or switch succeeds and false after either fails; the local exit dialog
     * exits the player only when it is true.
     */
    private static Boolean isLogin = false;

    public static void onCreate(Bundle savedInstanceState) {
        masterSDK = JSMasterSDK.getInstance();
        masterSDK.initGameActivity(appActivity);
        masterSDK.onCreate(appActivity);
        // Registered before the first login so the floating window's switch-account action is
        // handled from the start.
        masterSDK.setFloatViewSwitchAccountListener(appActivity, switchCallback);
        loginSdk();
    }

    // 登录
    public static void loginSdk() {
        if (null != appActivity) {
            masterSDK.login(appActivity, loginCallBack);
        }
    }

    public static boolean showBg = false;

    // 切换用户回调
    private static JSMasterCallBack<JSMasterGotUserInfo> switchCallback = new JSMasterCallBack<JSMasterGotUserInfo>() {

        @Override
        public void onSuccess(JSMasterGotUserInfo info) {
            // A successful switch still returns to the login background and calls loginSdk, so the
            // game is loaded again for the new account through loginCallBack.
            MessageManager.ins.clearTimeHandler();
            showBg = false;
            Toast.makeText(appActivity, "悬浮窗:切换账号登录成功", Toast.LENGTH_LONG).show();
            isLogin = true;

            appActivity.showLoginBg();
            loginSdk();
        }

        @Override
        public void onFailed(JSMasterErrorInfo info) {
            isLogin = false;
            // Only these two error codes restart the login; any other code leaves the screen as it
            // is, with isLogin false.
            switch (info.getErrorCode()) {
                case -1000103:
                    MessageManager.ins.clearTimeHandler();
                    appActivity.showLoginBg();
                    loginSdk();
                    break;
                case -100101:
                    MessageManager.ins.clearTimeHandler();
                    appActivity.showLoginBg();
                    loginSdk();
                    break;
            }
        }
    };

    // 登录
    private static JSMasterCallBack<JSMasterGotUserInfo> loginCallBack = new JSMasterCallBack<JSMasterGotUserInfo>() {

        @Override
        public void onSuccess(JSMasterGotUserInfo info) {
            isLogin = true;
            userid = info.getUserName();
            age = info.getAge();
            // Age 0 sets isadult to "1". Any other age sets it back to "18", the value it starts
            // at, so a switched account does not keep the last account's value.
            if (age == 0) {
                isadult = "1";
            } else {
                isadult = "18";
            }

            // Called before the URL is built because screenTopMargin becomes its safeTop
            // parameter.
            appActivity.getCutoutInfor();

            // URL参数：
            if (!appActivity.nativeAndroid.initialize(
                    APPConfig.ins.getAPP_gameUrl()
                            + "?userid=" + userid
                            + "&safeTop=" + appActivity.screenTopMargin
                            + "&platformId=" + platformId
                            + "&qudao=" + qudao
                            + "&channel=" + channel
                            + "&Token=" + info.getToken()
                            + "&debug=" + debug
                            + "&isadult=" + isadult
                            + "&ingameVersion="+ APPVersion.ins.getIngameVersion() ) ) {
                // On failure the launcher background stays up and neither the external interfaces
                // nor MessageManager are set up.
                Toast.makeText(appActivity, "Initialize native failed.", Toast.LENGTH_LONG).show();
                return;
            }

            // Interfaces are registered only after initialize succeeds and before the player view
            // is shown.
            appActivity.setExternalInterfaces();
            // 初始化消息管理类
            MessageManager.ins.initMsgs(appActivity);
            appActivity.setContentView(appActivity.nativeAndroid.getRootFrameLayout());
        }

        @Override
        public void onFailed(JSMasterErrorInfo info) {
            // The login background stays on screen, so a tap on it calls loginSdk again.
            isLogin = false;
        }
    };

    /*
     *  退出
     */
    public static void exitGame() {
        // The SDK's own quit UI is preferred whenever it reports one.
        if (masterSDK.hadPlatformQuitUI()) {
            // 当SDK提供退出UI时，调用SDK的quit方法并传入退出回调
            masterSDK.quit(appActivity, new JSMasterQuitCallBack() {

                @Override
                public void quit() {
                    // 在这里调用游戏的退出方法
                    MessageManager.ins.clearTimeHandler();
                    // 在这里完成SDK的Destory方法
                    masterSDK.destroySDK(appActivity);
                    // The player is told to exit only if a user has logged in, then the activity
                    // finishes in either case.
                    if (appActivity.nativeAndroid != null && !"".equals(userid)) {
                        appActivity.nativeAndroid.exitGame();
                    }
                    appActivity.finish();
                }

                @Override
                public void cancel() {
                    // 返回游戏（可以为空实现）
                }
            });
        } else {
            // 如果当前SDK未提供退出UI，则使用游戏自己的退出UI
            Toast.makeText(appActivity, "使用游戏的退出UI", Toast.LENGTH_LONG).show();
            new AlertDialog.Builder(appActivity).setMessage("确定退出游戏吗").setNegativeButton("                 取消                 ", null).setPositiveButton("                 确认                 ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming always kills the process; the player exit and finish run first
                    // only when logged in, and the cancel button just closes the dialog.
                    if (appActivity.nativeAndroid != null && isLogin) {
                        appActivity.nativeAndroid.exitGame();
                        appActivity.finish();
                    }
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }).show();
        }
    }


}
