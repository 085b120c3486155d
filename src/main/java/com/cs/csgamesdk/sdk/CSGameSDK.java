/*
 * Acts as the game-facing entry point: one lazily created instance whose methods run setup, login
 * and registration dialogs, anti-addiction-gated payment, role and device reporting, and lifecycle
 * hooks. Most state is static and shared: mGameParams set by init, the login flag, the stored
 * context, callbacks and two Handler/Runnable pairs. Init must therefore run first, and login,
 * Register, dataActive and enterdata stop until it has. Payment passes from doPay through server
 * checks to pay, which starts a bounded poll of paid orders. For minors, server replies drive
 * blocking dialogs that can end the process.
 */
package com.cs.csgamesdk.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bytedance.hume.readapk.HumeSDK;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.cs.csgamesdk.db.UserDB;
import com.cs.csgamesdk.dialog2.PaymentDialog;
import com.cs.csgamesdk.dialog2.Register2Dialog;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.CSGamePayInfo;
import com.cs.csgamesdk.entity.Entrydata;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.HttpUtil;
import com.cs.csgamesdk.http.httplibrary.AsyncHttpResponseHandler;
import com.cs.csgamesdk.http.httplibrary.RequestParams;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.response.ReportOrder;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.work.DataCallback;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.ui.AccountManagerFragment;
import com.cs.csgamesdk.util.BaiduDataUtils;
import com.cs.csgamesdk.util.CSUpdateUtil;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.DialogStack;
import com.cs.csgamesdk.util.GDTSDKUtil;
import com.cs.csgamesdk.util.GismSDKUtil;
import com.cs.csgamesdk.util.KuaishouSDKUtil;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.MD5;
import com.cs.csgamesdk.util.OaIdUtils;
import com.cs.csgamesdk.util.ProtocolRequest;
import com.cs.csgamesdk.util.RsaTool;
import com.cs.csgamesdk.util.SdkReportOrderUtil;
import com.cs.csgamesdk.util.ShanyanSDKUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.ToutiaoSDKUtil;
import com.cs.csgamesdk.util.UniqueIDUtil;
import com.cs.csgamesdk.util.WechatUtil;
import com.cs.csgamesdk.widget.CSGameUpdateDialog;
import com.cs.csgamesdk.widget.CSLoginSuccessDialog;
import com.cs.csgamesdk.widget.CertificationDialog;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.csgamesdk.widget.NewLoginDialog;
import com.cs.csgamesdk.widget.QuitDialog;
import com.cs.csgamesdk.widget.NewRegisterDialog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CSGameSDK {

    /**
     * Sent as the username in the online, enter-game and payment reports and mixed into the online
     * report's signature; nothing in this class assigns it.
     */
    public static String userName;
    /**
     * Set only by init; while it is null, checkInitSDK reports the SDK as uninitialized. Almost
     * every request below reads the game id from it.
     */
    public static GameParams mGameParams;
    /**
     * Sent as user_id by reportRole; this class only reads it.
     */
    public static String user_id;
    /**
     * Static, so each call to setOnLogoutListener replaces the listener registered before it,
     * across every caller.
     */
    public static LogoutListener listener;
    /**
     * Gates pay, loginCheck, logout and getLastLoginAccount. Within this class it is only ever
     * cleared, by logout.
     */
    public static boolean isLogined = false; //判断是否已经登陆成功
    /**
     * Whatever context was passed to init. Dialogs and preference writes use it even when a method
     * receives its own context.
     */
    public static Context mContext;
    /**
     * Assigned in login just before a login dialog opens, so it always holds the callback of the
     * most recent login attempt.
     */
    public static CSCallback<LoginResponse> loginResponseCSCallback;
    /**
     * Assigned in pay before the payment dialog opens; a later pay call replaces the earlier
     * callback.
     */
    public static CSCallback<String> payCallback;
    public static final boolean switch_sdk = true;
    /**
     * Created on the first defaultSDK call and never replaced afterwards.
     */
    private static CSGameSDK mCSGameSDK = null;
    /**
     * Posts the order-polling runnable. Once it is non-null, pay treats polling as already set up
     * and only resets or restarts the counter.
     */
    public static Handler mainThreadHandler;
    /**
     * Built in pay or init. Each run either performs another order check and reschedules itself,
     * or removes itself once the counter passes 5.
     */
    public static Runnable checkOrderRunnable;
    /**
     * Counts checkReportOrder calls; the runnable stops once it exceeds 5. Trace: the immediate
     * check moves it from 0 to 1, and runs two to six move it to 6. The next run sees 6 > 5 and
     * removes itself, so one round makes six checks in all.
     */
    private static int mCheckOrderCountTag = 0;

    /**
     * Filled by getChannel. It stays null when neither the channel lookup nor the APK scan finds
     * one, and init then falls back to a fixed referer for the analytics setup.
     */
    String channel;
    /**
     * The first APK entry whose name starts with the channel marker prefix. It is a field, so it
     * keeps its value across later getChannel calls.
     */
    String channelEntryName;
    /**
     * Kept so login can tell whether this dialog is still showing and avoid opening a second login
     * window.
     */
    private Register2Dialog login;
    /**
     * Also checked by login; it is only set when a previous account exists.
     */
    private NewLoginDialog newLoginDialog;

    /**
     * Callback type stored in the static listener field.
     */
    public interface LogoutListener { //退出账号监听
        void onLogout();
    }

    public void setOnLogoutListener(LogoutListener listener) {
        CSGameSDK.listener = listener;
    }

    private CSGameSDK() {
    }

    /**
     * Checks for the instance once without locking and again inside a lock on the class, so only
     * the first caller builds it.
     */
    public static CSGameSDK defaultSDK() {
        if (mCSGameSDK == null) {
            synchronized (CSGameSDK.class) {
                if (mCSGameSDK == null) {
                    mCSGameSDK = new CSGameSDK();
                }
            }
        }
        return mCSGameSDK;
    }

    /**
     * 登出接口
     *
     * @param context
     */
    public void logout(Context context, final AccountManagerFragment.AccountManagerListener accountManagerListener) {
        // Everything below runs only for a logged-in user. The listener is told first, then UI and
        // analytics identity are cleared, a logout broadcast is sent, role data is wiped, an
        // offline report is posted and the minor-time poll is stopped.
        if (CSGameSDK.isLogined) {
            if (accountManagerListener != null) {
                accountManagerListener.onLogoutListener();
            }
            FloatMenuManager.getInstance().hideFloatMenu();
            ToutiaoSDKUtil.setUserUniqueID(null);
            isLogined = false;
            // Other components can register for this action string to react to the logout.
            Intent logout = new Intent("com.cs.csgamesdk.logout");
            context.sendBroadcast(logout);
            // Clears the role keys that reportRole writes; the key names must match there exactly,
            // including the double underscore in cs__server_id.
            SharedPreferenceUtil.savePreference(mContext, "cs_role_id", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_role_name", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_role_level", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_role_vip", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_role_power", "");
            SharedPreferenceUtil.savePreference(mContext, "cs__server_id", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_server_name", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_create_role_time", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_role_first_money", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_role_total_money", "");
            // Posts the duration report with behavior_type "0", the offline marker, for the
            // current userName.
            defaultSDK().gameOnline(context, false);
            // Stops the five-minute anti-addiction poll that checkLogin() started, so a logged-out
            // session gets no further limit dialogs.
            if (CSGameSDK.mainThreadCheckHandler != null && checkTimeRunnable != null) {
                CSGameSDK.mainThreadCheckHandler.removeCallbacks(checkTimeRunnable);
            }
        } else {
            Toast.makeText(context, "未登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 登录接口
     *
     * @param context
     */
    public void login(final Context context, final CSCallback<LoginResponse> callback) {
        //检查是否初始化
        if (checkInitSDK(context)) {
            //获取最新的更新包
            onCheckUpdate((Activity) context, new UpdateCallback() {
                @Override
                public void hasUpdate(Boolean hasUpdate) {
                    // Proceeds only when no update dialog was shown and neither login dialog is on
                    // screen, so repeated login calls never stack windows.
                    if (!hasUpdate && (login == null || !login.isShowing()) && (newLoginDialog == null || !newLoginDialog.isShowing())) {
                        CSGameSDK.loginResponseCSCallback = callback;
                        // A stored login_type of "mobile" selects the quick path: a welcome dialog
                        // with the saved number appears for 1.5 seconds before the actual login
                        // request.
                        if ("mobile".equals(SharedPreferenceUtil.getPreference(mContext, "login_type", ""))) {
                            final CSLoginSuccessDialog csLoginSuccessDialog = new CSLoginSuccessDialog(mContext, (String) SharedPreferenceUtil.getPreference(context, "mobile_user", ""), callback);
                            csLoginSuccessDialog.setCancelable(false);
                            csLoginSuccessDialog.show();
                            // Interval equals duration, so onTick does nothing and only onFinish
                            // matters, 1500 ms after start.
                            new CountDownTimer(1500L, 1500L) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    // If the welcome dialog was already closed, for example from
                                    // its own controls, no automatic login follows.
                                    if (csLoginSuccessDialog.isShowing()) {
                                        csLoginSuccessDialog.dismiss();
                                        final NewLoginDialog loginDialog = new NewLoginDialog(mContext);
                                        loginDialog.setmGameParams(mGameParams);
                                        loginDialog.setCallback(callback);
                                        // Empty strings are passed as the two arguments; the
                                        // dialog gets the game params and callback first because
                                        // login reads them.
                                        loginDialog.login(mContext, "", "");
                                    }
                                }
                            }.start();
                        } else if (CommonUtil.getLastAccountFormGameid("cslogin") != null) {
                            newLoginDialog = new NewLoginDialog(context);
                            newLoginDialog.setCallback(callback);
                            newLoginDialog.show();
                        } else {
                            login = new Register2Dialog(context);
                            login.setLoginCallback(callback);
                            login.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * 注册接口
     *
     * @param context
     */
    public void Register(final Context context, final CSCallback<LoginResponse> callback) {
        //检查是否初始化
        if (checkInitSDK(context)) {
            // Read before the update check so the choice below uses the account as it was when
            // Register was called.
            final Account lastLoginAccount = CommonUtil.getLastAccountFormGameid("cslogin");
            //获取最新的更新包
            onCheckUpdate((Activity) context, new UpdateCallback() {
                @Override
                public void hasUpdate(Boolean hasUpdate) {
                    if (!hasUpdate) {
                        // An account with a saved password triggers auto-login with that account;
                        // without one, or with no account at all, the registration dialog opens
                        // instead.
                        if (lastLoginAccount != null && !TextUtils.isEmpty(lastLoginAccount.getPassword())) {
                            NewLoginDialog autoLogin = new NewLoginDialog(context);
                            autoLogin.setIsAutoLogin(true);
                            autoLogin.setLastLoginAccount(lastLoginAccount);
                            autoLogin.setCallback(callback);
                            autoLogin.show();
                        } else {
                            NewRegisterDialog register = new NewRegisterDialog(context);
                            register.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * 支付接口
     *
     * @param context
     * @param payinfo
     * @param callback
     */
    public void doPay(Context context, final CSGamePayInfo payinfo, final CSCallback<String> callback) {
        // First asks the server whether this amount is allowed for the user. Code "1" continues
        // toward payment. Any other code shows the server message and stops, and "-2000" also
        // opens identity verification.
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", mGameParams.getGameId());
        params.put("access_token", SharedPreferenceUtil.getPreference(context, "accessToken", ""));
        params.put("order_money", payinfo.getTotal_fee());
        CS93GameSDKMasterAsyTask.newInstance().doPost(context, "https://api.gamesdk.example/nppa/antiaddict/antiAddictionPayLimit", params, null,
                new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only code "1" counts as permission to pay; pay is never reached on
                            // the other codes.
                            if ("1".equals(jsonObject.optString("code"))) {
                                //已实名认证，进行支付
                                if ("1".equals(SharedPreferenceUtil.getPreference(context, "is_real_name", ""))) {
                                    pay(context, payinfo, callback);
                                } else {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("game_id", mGameParams.getGameId());
                                    params.put("access_token", SharedPreferenceUtil.getPreference(context, "accessToken", ""));
                                    params.put("order_money", payinfo.getTotal_fee());
                                    // Asks whether identity verification must come before paying
                                    // this amount. Only a "1" code with is_open "1" blocks
                                    // payment; every other reply, parse error or cancel still
                                    // calls pay.
                                    CS93GameSDKMasterAsyTask.newInstance().doPost(context, "https://api.gamesdk.example/Sdk/payRealNameAuth", params, null,
                                            new CSMasterHttpCallBack() {
                                                @Override
                                                public void onResponse(String response) {
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(response);
                                                        //根据是否实名认证进行认证或支付
                                                        if ("1".equals(jsonObject.optString("code"))) {
                                                            //1.强制实名认证开启打开实名认证
                                                            if ("1".equals(jsonObject.optJSONObject("data").optString("is_open"))) {
                                                                CertificationDialog certf = new CertificationDialog(mContext, 1, "");
                                                                // is_force from the reply is passed into the
                                                                // certification dialog, which shows instead of
                                                                // payment.
                                                                int forceOpen = jsonObject.optJSONObject("data").optInt("is_force");
                                                                certf.setParams(-1, false, forceOpen);
                                                                certf.show();
                                                            } else {
                                                                //2.非强制，继续走支付
                                                                pay(context, payinfo, callback);
                                                            }
                                                        } else {
                                                            pay(context, payinfo, callback);
                                                        }
                                                    } catch (JSONException e) {
                                                        // A reply that is not JSON does not block the
                                                        // purchase; payment continues as if no check
                                                        // applied.
                                                        e.printStackTrace();
                                                        pay(context, payinfo, callback);
                                                    }
                                                }

                                                @Override
                                                public void onCancel() {
                                                    pay(context, payinfo, callback);
                                                }
                                            });
                                }
                            } else {
                                // Shows the server's message for any non-"1" code before deciding
                                // whether verification is needed.
                                CommonUtil.showToast(context, jsonObject.optString("msg"));
                                //打开实名认证
                                if ("-2000".equals(jsonObject.optString("code"))) {
                                    CertificationDialog certf = new CertificationDialog(mContext, 1, "");
                                    // Unlike the verification branch above, this opens the dialog
                                    // with 0 as the third argument.
                                    certf.setParams(-1, false, 0);
                                    certf.show();
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed pay-limit reply falls through to payment, and so does a
                            // cancelled request.
                            e.printStackTrace();
                            pay(context, payinfo, callback);
                        }
                    }

                    @Override
                    public void onCancel() {
                        pay(context, payinfo, callback);
                    }
                });
    }

    public void pay(Context context, CSGamePayInfo payinfo, CSCallback<String> callback) {
        // Requires a login; otherwise only a long toast appears and nothing is stored or opened.
        if (!CSGameSDK.isLogined) {
            Toast.makeText(context, "尚未登录", Toast.LENGTH_LONG).show();
        } else {
            CSGameSDK.payCallback = callback;
            // Order polling runs only when the game enables SDK pay reporting and at least one
            // attribution helper is switched on.
            if (mGameParams.isSdk_pay_report_open() && (ToutiaoSDKUtil.switch_sdk || GDTSDKUtil.OPEN || GismSDKUtil.OPEN || BaiduDataUtils.OPEN || KuaishouSDKUtil.OPEN)) {
                // First pay of the session when init did not start polling: creates the handler,
                // checks at once, then schedules the six-check cycle described at the counter
                // field.
                if (CSGameSDK.mainThreadHandler == null) {
                    CSGameSDK.mainThreadHandler = new Handler();
                    checkReportOrder(context);
                    CSGameSDK.checkOrderRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (CSGameSDK.mCheckOrderCountTag > 5) {
                                CSGameSDK.mainThreadHandler.removeCallbacks(CSGameSDK.checkOrderRunnable);
                            } else {
                                checkReportOrder(context);
                                CSGameSDK.mainThreadHandler.postDelayed(CSGameSDK.checkOrderRunnable, Constants.INTERVAL_MILLIS_CHECK_ORDER);
                            }
                        }
                    };
                    CSGameSDK.mainThreadHandler.postDelayed(CSGameSDK.checkOrderRunnable, Constants.INTERVAL_MILLIS_CHECK_ORDER);
                } else if (CSGameSDK.mCheckOrderCountTag > 5) {
                    CSGameSDK.mCheckOrderCountTag = 0;
                    checkReportOrder(context);
                    CSGameSDK.mainThreadHandler.postDelayed(CSGameSDK.checkOrderRunnable, Constants.INTERVAL_MILLIS_CHECK_ORDER);
                } else {
                    // Polling is still running; resetting the counter gives it another six checks
                    // from now without posting a second runnable.
                    CSGameSDK.mCheckOrderCountTag = 0;
                }
            }
            // Opens the payment dialog whenever the user is logged in, whether or not polling was
            // touched.
            PaymentDialog.doPay(context, payinfo);
        }
    }

    public void setMoreGame(Context context, boolean have) {
        // Stores the flag under "moreGame" for readers elsewhere; this class never reads it back.
        SharedPreferenceUtil.savePreference(context, "moreGame", have);
    }

    private boolean checkInitSDK(Context context) {
        // Returns false only when init has not stored game params. It also logs and shows a long
        // toast, so callers simply stop.
        boolean flag = true;
        if (mGameParams == null) {
            Log.e("error", "前先初始化");
            Toast.makeText(context, "请先初始化", Toast.LENGTH_LONG).show();
            flag = false;
        }
        return flag;
    }

    /**
     * Order matters: the context, channel and database come first, then the referer is chosen, and
     * only then is mGameParams assigned. Order polling and the two config requests that read the
     * game id follow.
     */
    public void init(Context context, GameParams gameParams) {
        // Turns on debug mode of the one-key login library before its helper is initialized and
        // phone info is requested.
        OneKeyLoginManager.getInstance().setDebug(true);
        ShanyanSDKUtil.init(context.getApplicationContext());
        ShanyanSDKUtil.getPhoneInfo(context.getApplicationContext());
        mContext = context;
        // Fills this.channel, which decides the referer below; the return value is not used.
        getChannel(context);
        UserDB.initUserDaoDB(context);
        // A found channel overwrites the referer in the supplied params. Without one the referer
        // stays as given, and the analytics setup gets the fixed "csgame_test" instead.
        if (this.channel != null) {
            gameParams.setReferer(this.channel);
            if (TextUtils.isEmpty(DevicesUtil.loadGradleConfig(context))) {
                ToutiaoSDKUtil.initToutiao(context, gameParams.getReferer());
            }
        } else {
            if (TextUtils.isEmpty(DevicesUtil.loadGradleConfig(context))) {
                ToutiaoSDKUtil.initToutiao(context, "csgame_test");
            }
        }
        Log.e("stat", "channel:" + gameParams.getReferer());
        KuaishouSDKUtil.init(context, gameParams.getReferer());
        KuaishouSDKUtil.logAppActive();
        // Assigned only here. checkReportOrder just below and the config request at the end both
        // read the game id from it, so this line must stay before them.
        mGameParams = gameParams;
        WechatUtil.regToWx(context);
        // Resumes order polling at startup only for a device with a stored userName and reporting
        // enabled, after clearing expired local order records.
        if (!TextUtils.isEmpty((String) SharedPreferenceUtil.getPreference(context, "userName", ""))
                && gameParams.isSdk_pay_report_open() && (ToutiaoSDKUtil.switch_sdk || GDTSDKUtil.OPEN || GismSDKUtil.OPEN || BaiduDataUtils.OPEN || KuaishouSDKUtil.OPEN)) {
            SdkReportOrderUtil.clearExpireOrder(context);
            // Always a new handler here, replacing any earlier one; pay later sees it non-null and
            // only adjusts the counter.
            CSGameSDK.mainThreadHandler = new Handler();
            checkReportOrder(context);
            CSGameSDK.checkOrderRunnable = new Runnable() {
                @Override
                public void run() {
                    if (CSGameSDK.mCheckOrderCountTag > 5) {
                        CSGameSDK.mainThreadHandler.removeCallbacks(CSGameSDK.checkOrderRunnable);
                    } else {
                        checkReportOrder(context);
                        CSGameSDK.mainThreadHandler.postDelayed(CSGameSDK.checkOrderRunnable, Constants.INTERVAL_MILLIS_CHECK_ORDER);
                    }
                }
            };
            CSGameSDK.mainThreadHandler.postDelayed(CSGameSDK.checkOrderRunnable, Constants.INTERVAL_MILLIS_CHECK_ORDER);
        }
        // 协议配置：一键登录授权页读取其中的协议链接
        ProtocolRequest.getPrivacy(context, (isNeedCheckBox, userUrl, privateUrl) -> { });
        Map<String, Object> params = new HashMap<>();
        params.put("api_code", "QuitSdkConfig");
        params.put("game_id", mGameParams.getGameId());
        // Fetches the quit-dialog config. quit() later reads the saved image and link to build its
        // dialog.
        CS93GameSDKMasterAsyTask.newInstance().doPost(context, "https://api.gamesdk.example/CustomApi/getItem", params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    if ("1".equals(jsonObject.optString("code"))) {
                        //如果图片地址存在， 保存；
                        if (!TextUtils.isEmpty(jsonObject.optJSONObject("data").optString("quit_image"))) {
                            SharedPreferenceUtil.savePreference(context, "quit_image", jsonObject.optJSONObject("data").optString("quit_image"));
                            SharedPreferenceUtil.savePreference(context, "quit_url", jsonObject.optJSONObject("data").optString("quit_url"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 检测订单信息，看是否支付成功上报对应sdk信息至指定网站
     *
     * @param context
     */
    private void checkReportOrder(final Context context) {
        // The counter rises on every call, immediate ones included, which is what bounds the
        // polling runnable.
        L.e("tag", "checkReportOrder------------第" + CSGameSDK.mCheckOrderCountTag + "次");
        CSGameSDK.mCheckOrderCountTag++;
        HashMap<String, Object> params = new HashMap<String, Object>();
        String platform = "93wgames";
        // Milliseconds since the epoch. The sign is the MD5 of platform, timestamp and secret, so
        // the secret itself is never sent.
        String timestamp = System.currentTimeMillis() + "";
        String secret = "YOUR_ORDER_SECRET";    // 公共密钥
        params.put("act", "orders");
        params.put("login_account", SharedPreferenceUtil.getPreference(context, "userName", ""));
        params.put("pay_game_id", mGameParams.getGameId());
        params.put("referer", SharedPreferenceUtil.getPreference(context, "referer", ""));
        params.put("platform", platform);
        params.put("timestamp", timestamp);
        params.put("sign", MD5.getMD5(platform + timestamp + secret));

        CS93GameSDKMasterAsyTask.newInstance()
                .doPost(context, Constant.SDK_ORDER_SEARCH, params, null, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String msg) {
                        List<ReportOrder> reportOrderList = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            if ("1".equals(jsonObject.optString("code"))) {
                                // data_list is a JSON object, not an array. Each value under its
                                // keys is converted to a ReportOrder with fastjson before any
                                // reporting starts.
                                Iterator<String> keys = jsonObject.optJSONObject("data").optJSONObject("data_list").keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    ReportOrder reportOrder = JSON.parseObject(jsonObject.getJSONObject("data").getJSONObject("data_list").getJSONObject(key).toString(), ReportOrder.class);
                                    reportOrderList.add(reportOrder);
                                }
                                if (reportOrderList.size() > 0) {
                                    for (ReportOrder reportOrder : reportOrderList) {
                                        // Written once, on the first paid order ever seen, and
                                        // never changed afterwards.
                                        if (!SharedPreferenceUtil.contains(context, "is_pay_already")) {
                                            SharedPreferenceUtil.savePreference(context, "is_pay_already", "1");
                                        }
                                        // Local dedupe by order id: an order goes to the
                                        // attribution helpers at most once per device, and its id
                                        // and amount are saved right after.
                                        boolean isReportAlready = SdkReportOrderUtil.checkOrderId(context, reportOrder.getOrder_id());
                                        if (!isReportAlready) {
                                            L.e("tag", "媒体SDK付费上报");
                                            KuaishouSDKUtil.logPay(reportOrder.getPay_money());
                                            // A product_number that is not an integer skips only
                                            // this one report; the other helpers still get the
                                            // order.
                                            try {
                                                ToutiaoSDKUtil.collectToutiaoPay(reportOrder.getProduct_name(), Integer.parseInt(reportOrder.getProduct_number()), reportOrder.getPay_way(), reportOrder.getPay_money());
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                            GDTSDKUtil.pay(reportOrder.getPay_money(), reportOrder.getProduct_name());
                                            GismSDKUtil.logPay(reportOrder.getPay_money());
                                            BaiduDataUtils.onBaiduSdkPay(reportOrder.getPay_money());
                                            //1.订单号与金额保存；
                                            SdkReportOrderUtil.saveOrderIdAndAmount(context, reportOrder.getOrder_id(), reportOrder.getPay_money());
                                        }
                                        //2.进行消息回执上报；
                                        HashMap<String, Object> params = new HashMap<String, Object>();
                                        String platform = "93wgames";
                                        String timestamp = System.currentTimeMillis() + "";
                                        String secret = "YOUR_ORDER_SECRET";    // 公共密钥
                                        params.put("act", "report");
                                        params.put("login_account", SharedPreferenceUtil.getPreference(context, "userName", ""));
                                        params.put("order_id", reportOrder.getOrder_id());
                                        params.put("platform", platform);
                                        params.put("timestamp", timestamp);
                                        params.put("referer", SharedPreferenceUtil.getPreference(context, "referer", ""));
                                        params.put("sign", MD5.getMD5(platform + timestamp + secret));
                                        CS93GameSDKMasterAsyTask.newInstance()
                                                .doPost(context, Constant.SDK_ORDER_REPORT, params, null, new CSMasterHttpCallBack() {
                                                    @Override
                                                    public void onResponse(String msg) {

                                                    }

                                                    @Override
                                                    public void onCancel() {

                                                    }
                                                });
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    //专属CS渠道包
    public String getChannel(Context context) {
        //此方法用于头条渠道的获取
        String toutiao_channel = HumeSDK.getChannel(context);
        L.e("头条分包渠道号", toutiao_channel);
        if (!TextUtils.isEmpty(toutiao_channel)) {
            channel = toutiao_channel;
            return toutiao_channel;
        }
        //以下方法用于非头条渠道包
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        try {
            // Opens this app's own APK as a zip archive and stops at the first entry whose name
            // starts with the channel marker.
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/mtchannel")) {
                    channelEntryName = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            // Closes the archive on every path, including after the early break out of the loop.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String[] split;
        if (channelEntryName != null) {

            // The channel is everything after the first underscore. Example:
            // "META-INF/mtchannel_abc_1" gives split[0] "META-INF/mtchannel", so the channel is
            // "abc_1".
            split = channelEntryName.split("_");
            if (split != null && split.length >= 2) {
                channel = channelEntryName.substring(split[0].length() + 1);
                L.e("渠道号", channel);
                return channelEntryName.substring(split[0].length() + 1);
            } else {
                // An entry name without an underscore yields "" and leaves this.channel unchanged.
                return "";
            }
        } else {
            return "";
        }
    }

    //获取最后一个登录账号信息
    public Account getLastLoginAccount() {
        // Returns the account saved under "cslogin" only while logged in, and null otherwise.
        if (isLogined) {
            return CommonUtil.getLastAccountFormGameid("cslogin");
        } else {
            return null;
        }
    }

    //数据主动上报接口，需在init方法后进行
    public void dataActive(final Context context) {
        // Activation waits for the OAID callback. The ID is handed to one analytics helper first,
        // and the device report runs only while data_active is still false.
        if (checkInitSDK(context)) {
            OaIdUtils.initOAID(context, new CSOAIDCallBack() {
                @Override
                public void getOAIDSuccess(String oaid) {
                    BaiduDataUtils.setOaid(oaid);
                    Boolean active = (Boolean) SharedPreferenceUtil.getPreference(context, "data_active", false);
                    // A missing flag reads as false, so activation is tried on every dataActive
                    // call until a success reply stores true.
                    if (!active) {
                        active(context);
                    }
                }
            });
        }
    }

    private void active(final Context context) {
        // The callback's uniqueID argument is not used. The IMEI, or a unique ID fetched directly
        // when the IMEI is empty, serves as the device key.
        UniqueIDUtil.getUniqueId(context, new CSCallback<String>() {
            @Override
            public void onSuccess(int code, String uniqueID) {
                Map<String, Object> params = new HashMap<>();
                String time = System.currentTimeMillis() + "";
                // Keeps the first 10 digits of the millisecond clock, which are epoch seconds; for
                // example 1712345678901 becomes "1712345678".
                time = time.substring(0, 10);
                String referer = mGameParams.getReferer();
                String device_imei = DeviceManager.getInstance().getImei(context);
                if (TextUtils.isEmpty(device_imei)) {
                    device_imei = UniqueIDUtil.getUniqueId(context);
                }
                String game = mGameParams.getGameId();
                params.put("do", "device_data");
                String key = "YOUR_SIGN_KEY";
                params.put("time", time);
                // The server checks this MD5 over key, game, device key, referer and seconds.
                // Changing any of those values or their order breaks the signature.
                params.put("sign", MD5.getMD5(key + game + device_imei + referer + time));
                params.put("game", mGameParams.getGameId());
                params.put("platform", 3);
                params.put("device_imei", device_imei);
                params.put("device_oaid", OaIdUtils.getOAID());
                params.put("device_brand", DevicesUtil.getBrand());
                params.put("referer", referer);
                params.put("ad_param", mGameParams.getAd_param());
                params.put("device_model", DevicesUtil.getPhoneModel());
                params.put("device_resolution", DevicesUtil.getDisplay(context));
                params.put("device_os", DevicesUtil.getSysVersion());
                params.put("device_carrier", DevicesUtil.getCarrierType(context));
                params.put("device_network", DevicesUtil.buildNetworkState(context));
                // All fields are joined into one query string, RSA-encrypted and sent as the
                // single "data" field, next to a plain millisecond timestamp.
                String paramStr = HttpUtil.prepareParam(params);

                Map<String, Object> paramsNew = new HashMap<>();
                paramsNew.put("data", RsaTool.encrypt(paramStr));
                paramsNew.put("timestamp", System.currentTimeMillis() + "");
                CS93GameSDKMasterAsyTask.newInstance().doPost(context, "https://api.gamesdk.example/report/deviceActive", paramsNew, null, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String msg) {
                        Response data = JSON.parseObject(msg, Response.class);
                        // Only code "1" marks the device as activated. A cancelled or failed
                        // request leaves the flag false for the next attempt.
                        if (data.getCode().equals("1")) {
                            Log.e("tag", "激活游戏成功");
                            SharedPreferenceUtil.savePreference(context, "data_active", true);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.e("tag", "激活游戏失败");
                    }
                });
            }

            @Override
            public void onFailure() {
                Log.e("csgame", "设备激活失败");
            }
        });
    }

    /**
     * Play time in seconds for the current minor session: submitUserOnlineTime sets it, and
     * checkTime(Context) adds 900 per call.
     */
    private static int userOnlineTime; //用户游戏时长
    /**
     * Schedules the five-minute minor check; logout and checkTime() remove its runnable.
     */
    public static Handler mainThreadCheckHandler;
    /**
     * Runs checkTime() and reposts itself every 300000 ms, which is five minutes.
     */
    public static Runnable checkTimeRunnable;

    //防沉迷总体检查
    public void checkLogin() {
        Log.e("tag", "checkLogin------------:");
        // Any stored age under 18, including the default 0, starts the checks. The other methods
        // treat age 0 as an unverified user.
        int age = (Integer) SharedPreferenceUtil.getPreference(mContext, "cs_user_age", 0);
        if (age < 18) {
            // One check right away, which also shows any server message, then the repeating
            // five-minute check.
            checkTimeFirst();
            // A fresh handler on every call; earlier posted runnables stay on the handler they
            // were posted to.
            CSGameSDK.mainThreadCheckHandler = new Handler();
            CSGameSDK.checkTimeRunnable = new Runnable() {
                @Override
                public void run() {
                    checkTime();
                    CSGameSDK.mainThreadCheckHandler.postDelayed((CSGameSDK.checkTimeRunnable), 300000L);
                }
            };
            CSGameSDK.mainThreadCheckHandler.postDelayed(CSGameSDK.checkTimeRunnable, 300000L);
        }
    }

    /**
     * Shows the server message whenever the reply code is "1". Only when data.play is not "1" does
     * pressing the button end the process.
     */
    private void checkTimeFirst() {
        Log.e("tag", "checkTime------------:");
        int age = (Integer) SharedPreferenceUtil.getPreference(mContext, "cs_user_age", 0);
        if (age < 18) {
            Map<String, Object> params = new HashMap<>();
            params.put("game_id", mGameParams.getGameId());
            params.put("access_token", SharedPreferenceUtil.getPreference(mContext, "accessToken", ""));
            CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, "https://api.gamesdk.example/nppa/antiaddict/antiAddictionGameLimit", params, null,
                    new CSMasterHttpCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                final JSONObject jsonObject = new JSONObject(response);
                                if ("1".equals(jsonObject.optString("code"))) {
                                    //防沉迷提示，根据接口回复情况进行退出判定
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    builder.setTitle("游戏温馨提示");
                                    builder.setMessage(jsonObject.optJSONObject("data").optString("message"));
                                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Even when play is "1" the dialog still shows its
                                            // message; dismissing it just continues the game.
                                            if (!("1".equals(jsonObject.optJSONObject("data").optString("play")))) {
                                                //直接退出
                                                android.os.Process.killProcess(android.os.Process.myPid());   //获取PID
                                                System.exit(0);   //常规java、c#的标准退出法，返回值为0代表正常退出
                                            }
                                        }
                                    });
                                    builder.setCancelable(false);
                                    builder.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    /**
     * Unlike checkTimeFirst, this stays silent while play is "1". A blocking exit dialog appears
     * only when the server disallows play.
     */
    private void checkTime() {
        Log.e("tag", "checkTime------------:");
        int age = (Integer) SharedPreferenceUtil.getPreference(mContext, "cs_user_age", 0);
        if (age < 18) {
            Map<String, Object> params = new HashMap<>();
            params.put("game_id", mGameParams.getGameId());
            params.put("access_token", SharedPreferenceUtil.getPreference(mContext, "accessToken", ""));
            CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, "https://api.gamesdk.example/nppa/antiaddict/antiAddictionGameLimit", params, null,
                    new CSMasterHttpCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                final JSONObject jsonObject = new JSONObject(response);
                                if ("1".equals(jsonObject.optString("code"))) {
                                    //防沉迷提示，根据接口回复情况进行退出判定
                                    if (!("1".equals(jsonObject.optJSONObject("data").optString("play")))) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                        builder.setTitle("游戏温馨提示");
                                        builder.setMessage(jsonObject.optJSONObject("data").optString("message"));
                                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                //直接退出
                                                android.os.Process.killProcess(android.os.Process.myPid());   //获取PID
                                                System.exit(0);   //常规java、c#的标准退出法，返回值为0代表正常退出
                                            }
                                        });
                                        builder.setCancelable(false);
                                        builder.show();
                                        //时间到了，定时器注销
                                        if (CSGameSDK.mainThreadCheckHandler != null && checkTimeRunnable != null) {
                                            CSGameSDK.mainThreadCheckHandler.removeCallbacks(checkTimeRunnable);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    public void submitUserOnlineTime(final Context context, int userOnlineTime, int totalOnlineTime) {
        // Entry point for the game to submit play time; the age check and server request happen in
        // the private overload.
        checkLogin(context, userOnlineTime, totalOnlineTime);
    }

    private void checkLogin(Context context, int userOnlineTime, int totalOnlineTime) {
        // Adults skip everything. Minors get a curfew check based on server time first, then a
        // daily time-limit check.
        int age = (Integer) SharedPreferenceUtil.getPreference(context, "cs_user_age", 0);
        if (age < 18) {
            Log.e("tag", "checkLogin------------userOnlineTime:" + userOnlineTime);
            Map<String, Object> params = new HashMap<>();
            params.put("game_id", mGameParams.getGameId());
            params.put("access_token", SharedPreferenceUtil.getPreference(context, "accessToken", ""));
            CS93GameSDKMasterAsyTask.newInstance().doPost(context, "https://api.gamesdk.example/nppa/antiaddict/antiAddictionConfig", params, null,
                    new CSMasterHttpCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Stays "" when the reply code is not "1"; the parse below then
                                // throws. The catch skips the curfew check, and the time-limit
                                // check still runs.
                                String current_time = "";
                                if ("1".equals(jsonObject.optString("code"))) {
                                    current_time = jsonObject.optJSONObject("data").optString("current_time");
                                }
                                // Reuses the default date-time formatter with a fixed pattern and
                                // the device time zone; only the hour matters.
                                SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance();
                                format.applyPattern("yyyy-MM-dd HH:mm:ss");
                                try {
                                    Date myDate = format.parse(current_time);
                                    SimpleDateFormat sdf = new SimpleDateFormat("HH");
                                    String hour = sdf.format(myDate);
                                    int k = Integer.parseInt(hour);
                                    System.out.println("fuck:" + k);
                                    // Curfew covers hours 0 through 7 and 22 through 23. For
                                    // example, a current_time of 23:10:00 gives k = 23 and shows
                                    // the exit dialog.
                                    if ((k >= 0 && k < 8) || (k >= 22 && k < 24)) {
                                        //防沉迷提示，为未成年，晚22~8点不能玩
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setTitle("游戏温馨提示");
                                        builder.setMessage("根据健康系统限制，由于你是未成年玩家，每天22:00~次日8:00无法登录游戏，请注意休息。");
                                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                //直接退出
                                                android.os.Process.killProcess(android.os.Process.myPid());   //获取PID
                                                System.exit(0);   //常规java、c#的标准退出法，返回值为0代表正常退出
                                            }
                                        });
                                        builder.setCancelable(false);
                                        builder.show();
                                        // After the curfew dialog the limit check is skipped, so
                                        // only one dialog appears.
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Daily allowance in seconds, 5400 when nothing is stored. The
                                // messages show gameTime / 3600.0, so 5400 prints as "1.5".
                                int gameTime = (Integer) SharedPreferenceUtil.getPreference(context, "cs_game_time", 5400);
                                // Non-zero age means a verified minor, whose limit dialog ends the
                                // process; age 0 means unverified, whose dialog opens identity
                                // verification instead.
                                if (!(age == 0)) {
                                    // Stores the session time so later 900-second steps in
                                    // checkTime(Context) continue from it.
                                    CSGameSDK.userOnlineTime = userOnlineTime;
                                    //累计时长，实名制下
                                    if (userOnlineTime >= gameTime) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setTitle("游戏温馨提示");
                                        builder.setMessage("根据健康系统限制，由于你是未成年玩家，非节假日仅能游戏" + gameTime / 3600.0 + "小时。你今天已进行游戏 " + gameTime / 3600.0 + "小时，不能继续游戏，请注意休息。");
                                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                //直接退出
                                                android.os.Process.killProcess(android.os.Process.myPid());   //获取PID
                                                System.exit(0);   //常规java、c#的标准退出法，返回值为0代表正常退出
                                            }
                                        });
                                        builder.setCancelable(false);
                                        builder.show();
                                    }
                                } else {
                                    // For unverified users the shared counter takes
                                    // totalOnlineTime. The threshold test just below still
                                    // compares the userOnlineTime argument.
                                    CSGameSDK.userOnlineTime = totalOnlineTime;
                                    //累计时长，未实名制下
                                    if (userOnlineTime >= gameTime) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setTitle("游戏温馨提示");
                                        builder.setMessage("根据国家相关要求，由于你未实名，仅能游戏" + gameTime / 3600.0 + "小时，你已经进行游戏" + gameTime / 3600.0 + "小时。请进行实名认证后才能继续游戏。");
                                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // Pressing the button opens certification with 1 as
                                                // the third argument, which doPay passes as the
                                                // server's is_force value, instead of ending the
                                                // process.
                                                CertificationDialog certf = new CertificationDialog(mContext, 1, "");
                                                certf.setParams(-1, false, 1);
                                                certf.show();
                                            }
                                        });
                                        builder.setCancelable(false);
                                        builder.show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    /**
     * The same curfew and limit checks as the private checkLogin overload, except that the stored
     * counter grows by 900 seconds each call before the comparison.
     */
    private void checkTime(final Context context) {
        int age = (Integer) SharedPreferenceUtil.getPreference(context, "cs_user_age", 0);
        if (age < 18) {
            // Logs the value the counter will have after this call's 900-second step.
            Log.e("tag", "checkTime------------online:" + (userOnlineTime + 900) + "-----------game_time:" + SharedPreferenceUtil.getPreference(context, "cs_game_time", 5400));
            Map<String, Object> params = new HashMap<>();
            params.put("game_id", mGameParams.getGameId());
            params.put("access_token", SharedPreferenceUtil.getPreference(context, "accessToken", ""));
            CS93GameSDKMasterAsyTask.newInstance().doPost(context, "https://api.gamesdk.example/nppa/antiaddict/antiAddictionConfig", params, null,
                    new CSMasterHttpCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String current_time = "";
                                if ("1".equals(jsonObject.optString("code"))) {
                                    current_time = jsonObject.optJSONObject("data").optString("current_time");
                                }
                                SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance();
                                format.applyPattern("yyyy-MM-dd HH:mm:ss");
                                try {
                                    Date myDate = format.parse(current_time);
                                    SimpleDateFormat sdf = new SimpleDateFormat("HH");
                                    String hour = sdf.format(myDate);
                                    int k = Integer.parseInt(hour);
                                    System.out.println("fuck:" + k);
                                    if ((k >= 0 && k < 8) || (k >= 22 && k < 24)) {
                                        //防沉迷提示，为未成年，晚22~8点不能玩
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setTitle("游戏温馨提示");
                                        builder.setMessage("根据健康系统限制，由于你是未成年玩家，每天22:00~次日8:00无法登录游戏，请注意休息。");
                                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                //直接退出
                                                android.os.Process.killProcess(android.os.Process.myPid());   //获取PID
                                                System.exit(0);   //常规java、c#的标准退出法，返回值为0代表正常退出
                                            }
                                        });
                                        builder.setCancelable(false);
                                        builder.show();
                                        // A curfew exit returns before the increment, so the
                                        // counter only grows on calls that pass the curfew check.
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Adds 15 minutes in seconds. Example: with 4500 submitted
                                // earlier, one call makes 5400, which reaches the default 5400 and
                                // shows the limit dialog.
                                userOnlineTime += 900;
                                int gameTime = (Integer) SharedPreferenceUtil.getPreference(context, "cs_game_time", 5400);
                                if (!(age == 0)) {
                                    //累计时长，实名制下
                                    if (userOnlineTime >= gameTime) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setTitle("游戏温馨提示");
                                        builder.setMessage("根据健康系统限制，由于你是未成年玩家，非节假日仅能游戏" + gameTime / 3600.0 + "小时。你今天已进行游戏 " + gameTime / 3600.0 + "小时，不能继续游戏，请注意休息。");
                                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                //直接退出
                                                android.os.Process.killProcess(android.os.Process.myPid());   //获取PID
                                                System.exit(0);   //常规java、c#的标准退出法，返回值为0代表正常退出
                                            }
                                        });
                                        builder.setCancelable(false);
                                        builder.show();
                                    }
                                } else {
                                    //累计时长，未实名制下
                                    if (userOnlineTime >= gameTime) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setTitle("游戏温馨提示");
                                        builder.setMessage("根据国家相关要求，由于你未实名，仅能游戏" + gameTime / 3600.0 + "小时，你已经进行游戏" + gameTime / 3600.0 + "小时。请进行实名认证后才能继续游戏。");
                                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                CertificationDialog certf = new CertificationDialog(mContext, 1, "");
                                                certf.setParams(-1, false, 1);
                                                certf.show();
                                            }
                                        });
                                        builder.setCancelable(false);
                                        builder.show();
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    /**
     * 游戏在线上报
     *
     * @param context
     */
    public void gameOnline(Context context, boolean isOnline) {
        // Reports online ("1") or offline ("0") for the current userName; logout calls it with
        // false, and replies are ignored.
        Map<String, Object> params = new HashMap<>();
        String login_out_time = System.currentTimeMillis() + "";
        // Epoch seconds from the first 10 digits of the millisecond clock, as in active.
        login_out_time = login_out_time.substring(0, 10);
        String device_imei = DeviceManager.getInstance().getImei(context);
        if (TextUtils.isEmpty(device_imei)) {
            // Falls back to the unique ID when no IMEI is available, so the device field is never
            // left empty.
            device_imei = UniqueIDUtil.getUniqueId(context);
        }
        String behavior_type;
        if (isOnline) {
            behavior_type = "1";
        } else {
            behavior_type = "0";
        }
        params.put("game_id", mGameParams.getGameId());
        params.put("username", CSGameSDK.userName);
        params.put("login_out_time", login_out_time);
        params.put("device_imei", device_imei);
        params.put("behavior_type", behavior_type);
        String time = System.currentTimeMillis() + "";
        // Computed apart from login_out_time, so the two can differ by a second; both go into the
        // signature.
        time = time.substring(0, 10);
        params.put("time", time);
        // MD5 over game id, username, logout time, behavior, time and a fixed salt. A null
        // userName enters the string as "null".
        params.put("sign", MD5.getMD5(mGameParams.getGameId() + CSGameSDK.userName + login_out_time + behavior_type + time + "#YOUR_DURATION_SALT"));
        CS93GameSDKMasterAsyTask.newInstance().doPost(context, "https://api.gamesdk.example/nppa/antiaddict/duration", params, null,
                new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 进入游戏时上报接口
     *
     * @param entrydata
     */
    public void reportRole(final Context context, final Entrydata entrydata) {
        // Posts up to three requests: the role report always, a server lookup-or-create only on
        // "enter" reports, and a server bind when red-bag mode is on. The role fields are then
        // saved locally.
        String time = System.currentTimeMillis() + "";
        time = time.substring(0, 10);
        Map<String, Object> roleParams = new HashMap<>();
        roleParams.put("user_id", CSGameSDK.user_id);
        roleParams.put("role_id", entrydata.getRole_id());
        roleParams.put("role_name", entrydata.getRole_name());
        roleParams.put("role_level", entrydata.getRole_level());
        roleParams.put("role_vip", entrydata.getRole_vip());
        roleParams.put("role_power", entrydata.getRole_power());
        roleParams.put("role_first_money", entrydata.getRole_first_money());
        roleParams.put("role_total_money", entrydata.getRole_total_money());
        roleParams.put("_server_id", entrydata.getServiceId());
        roleParams.put("server_name", entrydata.getServer_name());
        roleParams.put("game_id", mGameParams.getGameId());
        roleParams.put("create_role_time", entrydata.getCreate_role_time());
        roleParams.put("timestamp", time);
        roleParams.put("access_token", SharedPreferenceUtil.getPreference(context, "accessToken", ""));
        roleParams.put("cp_sign", entrydata.getCp_sign());
        roleParams.put("cp_timestamp", entrydata.getCp_timestamp());
        roleParams.put("report_type", entrydata.getReport_type());
        CS93GameSDKMasterAsyTask.newInstance().doPost(context, Constant.REPORT_ROLE, roleParams, null,
                new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        // 每次角色进入时搜索游戏服务器id，没有即注册
        if ("enter".equals(entrydata.getReport_type())) {
            Map<String, Object> serverParams = new HashMap<>();
            String timestamp = System.currentTimeMillis() + "";
            timestamp = timestamp.substring(0, 10);
            serverParams.put("game_id", mGameParams.getGameId());
            serverParams.put("cp_server_id", entrydata.getServiceId());
            serverParams.put("cp_server_name", entrydata.getServer_name());
            serverParams.put("time", timestamp);
            serverParams.put("access_token", SharedPreferenceUtil.getPreference(mContext, "accessToken", ""));
            String key = "YOUR_SIGN_KEY";
            serverParams.put("sign", MD5.getMD5(key + timestamp + entrydata.getServiceId()));
            CS93GameSDKMasterAsyTask.newInstance().doPost(context, "https://api.gamesdk.example/Pgame/checkAndCreateCpServer", serverParams, null,
                    new CSMasterHttpCallBack() {
                        @Override
                        public void onResponse(String response) {
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }

        // 红包类游戏上报角色信息
        if (mGameParams.isSdk_red_bag_open()) {
            Map<String, Object> params = new HashMap<>();
            params.put("game_id", mGameParams.getGameId());
            params.put("_server_id", entrydata.getServiceId());
            params.put("role_name", entrydata.getRole_name());
            params.put("role_level", entrydata.getRole_level());
            params.put("access_token", SharedPreferenceUtil.getPreference(context, "accessToken", ""));
            CS93GameSDKMasterAsyTask.newInstance().doPost(context, "https://api.gamesdk.example/RedBag/user/bindServer", params, null,
                    new CSMasterHttpCallBack() {
                        @Override
                        public void onResponse(String response) {
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }

        // Saved right away, whatever the network outcome; logout clears these same keys.
        SharedPreferenceUtil.savePreference(context, "cs_role_id", entrydata.getRole_id());
        SharedPreferenceUtil.savePreference(context, "cs_role_name", entrydata.getRole_name());
        SharedPreferenceUtil.savePreference(context, "cs_role_level", entrydata.getRole_level());
        SharedPreferenceUtil.savePreference(context, "cs_role_vip", entrydata.getRole_vip());
        SharedPreferenceUtil.savePreference(context, "cs_role_power", entrydata.getRole_power());
        SharedPreferenceUtil.savePreference(context, "cs__server_id", entrydata.getServiceId());
        SharedPreferenceUtil.savePreference(context, "cs_server_name", entrydata.getServer_name());
        SharedPreferenceUtil.savePreference(context, "cs_create_role_time", entrydata.getCreate_role_time());
        SharedPreferenceUtil.savePreference(context, "cs_role_first_money", entrydata.getRole_first_money());
        SharedPreferenceUtil.savePreference(context, "cs_role_total_money", entrydata.getRole_total_money());

    }

    public void enterdata(final Context context, final Entrydata entrydata) {
        //检查是否初始化
        if (checkInitSDK(context)) {
            // Stored first so the "_server" parameter below carries this report's server id.
            mGameParams.setDeveloperServer(entrydata.getServiceId());
            Map<String, Object> params = new HashMap<>();
            String time = System.currentTimeMillis() + "";
            time = time.substring(0, 10);
            String referer = mGameParams.getReferer();
            String device_imei = DeviceManager.getInstance().getImei(context);
            if (TextUtils.isEmpty(device_imei)) {
                device_imei = UniqueIDUtil.getUniqueId(context);
            }
            String game = mGameParams.getGameId();
            params.put("do", "enter_data");
            params.put("username", CSGameSDK.userName);
            String key = "YOUR_SIGN_KEY";
            params.put("time", time);
            // Same signature scheme as active: MD5 of key, game, device key, referer and seconds.
            params.put("sign", MD5.getMD5(key + game + device_imei + referer + time));
            params.put("game", mGameParams.getGameId());
            params.put("platform", 3);
            params.put("device_imei", device_imei);
            params.put("device_oaid", OaIdUtils.getOAID());
            params.put("referer", referer);
            params.put("_server", mGameParams.getDeveloperServer());
            params.put("ad_param", mGameParams.getAd_param());
            params.put("device_model", DevicesUtil.getPhoneModel());
            params.put("device_resolution", DevicesUtil.getDisplay(context));
            params.put("device_os", DevicesUtil.getSysVersion());
            params.put("device_carrier", DevicesUtil.getCarrierType(context));
            params.put("device_network", DevicesUtil.buildNetworkState(context));
            CS93GameSDKMasterAsyTask.newInstance().doPost(context, "https://api.gamesdk.example/report/enterGame", params, null,
                    new CSMasterHttpCallBack() {
                        @Override
                        public void onResponse(String response) {

                            Response data = JSON.parseObject(response, Response.class);
                            // Code "1" stores enter_data as true; the flag is not read in this
                            // class.
                            if (data.getCode().equals("1")) {
                                SharedPreferenceUtil.savePreference(context, "enter_data", true);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    public String getSDKVersion() {
        return "";
    }

    /**
     * session check
     *
     * @param context
     * @param sessionId
     * @param callback
     */
    public void loginCheck(Context context, String sessionId, final CSCallback<String> callback) {
        // Only for a logged-in user; otherwise a short toast and no callback at all.
        if (isLogined) {
            RequestParams params = new RequestParams();
            try {
                // If encoding fails the session_id field is left out and the request is still
                // sent.
                params.put("session_id", URLEncoder.encode(sessionId, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            JHttpClient.get(context, Constant.LOGIN_CHECK, params, String.class, new DataCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String data) {
                    // Status 200 with JSON gives success with code 200 and LOGIN_ACCOUNT, or ""
                    // when that field is absent. Any other status, bad JSON or a network failure
                    // calls onFailure.
                    if (statusCode == 200) {
                        try {
                            JSONObject json = new JSONObject(data);
                            String loginAccount = json.optString("LOGIN_ACCOUNT");
                            if (callback != null) {
                                callback.onSuccess(200, loginAccount);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Exception exception) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            });
        } else {
            Toast.makeText(context, "未登录", Toast.LENGTH_SHORT).show();
        }
    }

    private void onCheckUpdate(final Activity context, final UpdateCallback callback) {
        // Non-null data is the update file URL: the update dialog opens and callers get true,
        // which stops login or registration. Null or a failed check gives false, so login goes on.
        CSUpdateUtil.checkUpdate(context, mGameParams.getGameId(), new CSCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                if (data != null) {
                    CSGameUpdateDialog dialog = new CSGameUpdateDialog(context);
                    dialog.setStatus(code);
                    dialog.setFileUrl(data);
                    dialog.show();
                    callback.hasUpdate(true);
                } else {
                    // With no update pending, deletes any update APK saved earlier under
                    // "updataFile"; an empty path names no existing file, so nothing is deleted.
                    String apkname = (String) SharedPreferenceUtil.getPreference(context, "updataFile", "");
                    File file = new File(apkname);
                    if (file.exists()) {
                        file.delete();
                    }
                    callback.hasUpdate(false);
                }
            }

            @Override
            public void onFailure() {
                callback.hasUpdate(false);
            }
        });
    }

    /**
     * 支付数据上报
     */
    private void paydata(Context context, Entrydata entrydata, String pay_time, String order_id, String pay_way, String pay_money, String game_coin, String pay_ip) {
        RequestParams params = new RequestParams();
        String time = System.currentTimeMillis() + "";
        time = time.substring(0, 10);
        String referer = mGameParams.getReferer();
        String device_imei = DeviceManager.getInstance().getImei(context);
        String game = mGameParams.getGameId();
        params.put("do", "payment");
        params.put("username", CSGameSDK.userName);
        params.put("time", time);
        String key = "YOUR_SIGN_KEY";
        params.put("sign", MD5.getMD5(key + game + device_imei + referer + time));
        params.put("device_imei", device_imei);
        params.put("device_oaid", OaIdUtils.getOAID());
        params.put("referer", referer);
        params.put("pay_time", pay_time);
        params.put("order_id", order_id);
        params.put("pay_way", pay_way);
        params.put("pay_money", pay_money);
        params.put("game_coin", game_coin);
        params.put("game", mGameParams.getGameId());

        if (mGameParams != null) {
            params.put("_server", mGameParams.getDeveloperServer() == null ? "" : mGameParams.getDeveloperServer());
            // The second put on "referer" replaces the earlier one, using "" when the game params
            // hold no referer.
            params.put("referer", mGameParams.getReferer() == null ? "" : mGameParams.getReferer());
        }
        params.put("pay_ip", pay_ip);
        JHttpClient.get(Constant.PAY_DATA, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Activity onResume()回调
     */
    public void onResume(Context context) {
        //广点统计启动接口
        GDTSDKUtil.logStartApp(context);
        //gism统计启动接口
        GismSDKUtil.onLaunchApp();
        ToutiaoSDKUtil.toutiaoOnResume(context);
        // Casts to Activity, so a non-Activity context fails here; onPause does the same.
        KuaishouSDKUtil.kuaishouOnResume((Activity) context);
        String dialogName = DialogStack.getInstance().getTopDialogName();
        //关闭支付中的对话框，如果存在
        if (!TextUtils.isEmpty(dialogName) && dialogName.contains("Payment")){
            DialogStack.getInstance().getTopDialog().dismiss();
        }
    }

    /**
     * Activity onPause()回调
     */
    public void onPause(Context context) {
        ToutiaoSDKUtil.toutiaoOnPause(context);
        KuaishouSDKUtil.kuaishouOnPause((Activity) context);
    }

    /**
     * activity onDestroy() 回调
     *
     * @param context
     */
    public void onDestroy(Context context) {
        // Clears the analytics user ID and hides the floating menu, but leaves the login flag and
        // every pending handler untouched.
        ToutiaoSDKUtil.setUserUniqueID(null);
        FloatMenuManager.getInstance().hideFloatMenu();
    }


    /**
     * 退出
     */
    public void quit(Context context, CSCallback<String> callback) {
        // Uses the quit image and link that init saved from the server, or empty strings when none
        // were ever stored.
        QuitDialog quitDialog = new QuitDialog(context, (String) SharedPreferenceUtil.getPreference(context, "quit_image", ""),(String) SharedPreferenceUtil.getPreference(context, "quit_url", ""));
        quitDialog.setCallback(callback);
        quitDialog.show();
    }
}
