/*
 * Shows the account login dialog, sends the login request and runs the chain of follow-up work
 * that a successful login starts. login() checks the agreement checkbox and an emulator gate, then
 * login(Context, String, String) builds a request whose fields and endpoint depend on the
 * isLocalMobileLogin and isMobileLogin flags and on the persisted "login_type" preference. A
 * success response is written into shared preferences and static CSGameSDK fields and passed to
 * tracking helpers. It is then followed by requests for anti-addiction settings, notices, the
 * launch notice, red-bag data and a real-name step before mCallback is told of success. The
 * password field holds the credential actually sent; the text watcher, the account popup,
 * initAccount and the password-change broadcast all write it.
 */
package com.cs.csgamesdk.widget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.dialog2.Register2Dialog;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.HttpUtil;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.response.RedbagConfigResponse;
import com.cs.csgamesdk.http.response.SdkApiDataResponse;
import com.cs.csgamesdk.http.response.SpecialDeviceModelResponse;
import com.cs.csgamesdk.http.response.UserNotifyResponse;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.http.utils.CSMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.utils.NetWorkUtil;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.StatisticsManager;
import com.cs.csgamesdk.util.BDDataUtils;
import com.cs.csgamesdk.util.BaiduDataUtils;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.EmulatorDetector;
import com.cs.csgamesdk.util.GDTSDKUtil;
import com.cs.csgamesdk.util.GismSDKUtil;
import com.cs.csgamesdk.util.KuaishouSDKUtil;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.MD5;
import com.cs.csgamesdk.util.OaIdUtils;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.RsaTool;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.SpConfig;
import com.cs.csgamesdk.util.ToutiaoSDKUtil;
import com.cs.csgamesdk.util.UniqueIDUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Base2Dialog opened at 0.85f of its size; it handles clicks itself through onClick and
 * implements the layout, view-binding, listener and logic hooks of its base class.
 */
public class NewLoginDialog extends Base2Dialog {
    /**
     * Non-null only while registered: created and registered in onStart, unregistered and cleared
     * in onStop, so the null checks stop a double registration or a double unregistration.
     */
    private ModifyPasswordReceiver modifyPasswordReceiver;
    private ImageView mTxtBackLogin;
    private EditText mEtUserName;
    private EditText mEtPassword;
    private Button mBtnLogin;
    private TextView mTxtForgetPwd;
    private TextView mTxtService;
    private ImageView mImgQQLogin;
    private ImageView mImgLoginMore;
    /**
     * When true, the show listener added in setListener calls login() as soon as the dialog
     * appears, so the setter has to be called before show().
     */
    private boolean mIsAutoLogin;
    /**
     * Replaced by CSGameSDK.mGameParams in processLogic. Read for referer, game id, the QQ
     * parameters and the special-report switch in the success path.
     */
    private GameParams mGameParams;
    /**
     * Receives onSuccess(200, response) after login and any certification step finish, and
     * onFailure on a non-"1" response code or on the back key.
     */
    private CSCallback<LoginResponse> mCallback;
    /**
     * Account to prefill. When it is null, initAccount falls back to the last stored "cslogin"
     * account.
     */
    private Account mLastLoginAccount;
    private LinearLayout mRlayoutUserName;
    /**
     * The credential actually sent. The password EditText may only show the mask "*******", so the
     * real value is kept here and is not read back from the field.
     */
    private String password;
    /**
     * Receives reg_time from each successful login response.
     */
    private String registerTime;

    private TextView tv_version_name;

    /**
     * Marks the login as following a registration. Success then logs a REGISTER action, notifies
     * CSGameSDK.loginResponseCSCallback and stores "registered" as false; failure also notifies
     * that static callback.
     */
    private boolean isRegister = false;
    /**
     * Mobile number plus captcha mode: userName is sent as "mobile" and password as
     * "captcha_code".
     */
    private boolean isMobileLogin = false;
    /**
     * Channel-token mode. It takes priority over isMobileLogin in login() and is the only mode
     * posted to the localMobileLogin endpoint without RSA wrapping.
     */
    private boolean isLocalMobileLogin = false;
    /**
     * Dialog to close once a mobile-mode login succeeds, so it does not stay open behind the game.
     */
    private Dialog mMobileLoginDialog;
    private CheckBox mCheckBox;
    private TextView mTvUser;
    private TextView mTvPrivacy;
    private boolean isTokenfailure = false;

    /**
     * mContext is kept separately from getContext() and is used for preferences, starting
     * activities and building other dialogs.
     */
    public NewLoginDialog(Context context) {
        super(context,0.85f);
        mContext = context;
    }

    private  Context mContext;

    public void setCallback(CSCallback<LoginResponse> callback) {
        mCallback = callback;
    }

    /**
     * Read only once, when the dialog is shown, so changing it later has no effect on the current
     * showing.
     */
    public void setIsAutoLogin(boolean isAutoLogin) {
        mIsAutoLogin = isAutoLogin;
    }

    /**
     * Must be set before login() runs, because the response handler reads it to choose the
     * register-specific reporting.
     */
    public void setIsRegister(boolean register) {
        isRegister = register;
    }

    public void setIsMobileLogin(boolean mIsMobileLogin) {
        isMobileLogin = mIsMobileLogin;
    }

    /**
     * Checked before isMobileLogin in both the request-building step and the success path, so when
     * both flags are true the channel-token request wins.
     */
    public void setIsLocalMobileLogin(boolean isLocalMobileLogin) {
        this.isLocalMobileLogin = isLocalMobileLogin;
    }

    /**
     * Dismissed in the success path, both in the mobile branch and after the register callback.
     */
    public void setMobileLoginDialog(Dialog dialog) {
        mMobileLoginDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // View ids are looked up by resource name at runtime through ResourceUtil, so each branch
        // compares against a freshly resolved id. setListener registers this dialog for the back,
        // login, more-accounts and forget-password views.
        if (v.getId() == ResourceUtil.getId(getContext(), "btn_login_login")) {
            login();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "txt_login_register")) {
            accessRegister();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "img_login_more")) {
            multiAccountShow();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "txt_login_forget_password")) {
            accessForgetPassword();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "txt_login_service")) {
            // Opens the customer-service activity through the stored context; this dialog stays
            // open underneath.
            Intent intent = new Intent(mContext, CSServerActivity.class);
            mContext.startActivity(intent);
        }else if (v.getId()==ResourceUtil.getId(getContext(),"txt_moblie_login")){
            // Dismisses first so that only the mobile-login dialog is visible.
            dismiss();
            NewCSMobileLogin csMobileLogin=new NewCSMobileLogin(mContext);
            csMobileLogin.show();
        }else if (v.getId()==ResourceUtil.getId(getContext(),"txt_register_back_login")){
            Boolean flag =(Boolean) SharedPreferenceUtil.getPreference(mContext,"registered",true);
            // Replaces this dialog with Register2Dialog and hands over mCallback, so a login after
            // registration still reaches the same listener.
            dismiss();
            Register2Dialog register2Dialog=new Register2Dialog(getContext());
            register2Dialog.setLoginCallback(mCallback);
            register2Dialog.show();
        }
    }

    /**
     * QQ登录
     */
    private void qqLogin() {
        // Builds the QQ login URL by appending a query string to Constant.QQ_LOGIN. The "=" and
        // "&" separators are already percent-encoded (%3D, %26), so the whole string forms one
        // encoded value after the base URL.
        String url = Constant.QQ_LOGIN;
        String param = null;
        if (mGameParams != null) {
            String server = mGameParams.getJQServer();
            // A non-empty JQServer is sent under "server"; otherwise the developer server is sent
            // under "_server". The other five values are the same in both branches.
            if (!TextUtils.isEmpty(server)) {
                param = "gid%3D" + mGameParams.getGameId() +
                        "%26server%3D" + server + "%26referer%3D" + mGameParams.getReferer() +
                        "%26platform%3D" + mGameParams.getPlatform() +
                        "%26device_imei%3D" + mGameParams.getDevice_imei() +
                        "%26device_model%3D" + DevicesUtil.getPhoneModel() +
                        "%26ad_param%3D" + mGameParams.getAd_param();
            } else {
                param = "gid%3D" + mGameParams.getGameId() +
                        "%26_server%3D" + mGameParams.getDeveloperServer() + "%26referer%3D" + mGameParams.getReferer() +
                        "%26platform%3D" + mGameParams.getPlatform() +
                        "%26device_imei%3D" + mGameParams.getDevice_imei() +
                        "%26device_model%3D" + DevicesUtil.getPhoneModel() +
                        "%26ad_param%3D" + mGameParams.getAd_param();
            }
        }
        url = url.concat(param);
        // The QQ dialog receives mCallback directly, so its result skips this dialog, which is
        // dismissed right after showing it.
        QQLoginDialog dialog = new QQLoginDialog(getContext(), url, mCallback);
        dialog.show();
        dismiss();
    }

    /**
     * 多个账户登录
     */
    private void multiAccountShow() {
        // Flips the arrow drawable to its up state while the popup is open; the dismiss listener
        // below puts back the down state.
        mImgLoginMore.setImageDrawable(mContext.getResources().
                getDrawable(ResourceUtil.
                        getDrawableId(mContext, "cs_login_moreup")));
        // Passes the width of the username row so that the drop-down lines up under it when
        // anchored there.
        MultiAccountPopupWindow pop = new MultiAccountPopupWindow(getContext(), mRlayoutUserName.getWidth());
        pop.setOnItemClickListener(new MultiAccountPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(Account account) {
                if (account != null) {
                    mEtUserName.setText(account.getUserName());
                    // Order matters here. setText fires the password TextWatcher, which sets
                    // password to "*******", so the stored password has to be assigned after this
                    // line to survive.
                    mEtPassword.setText("*******");
                    password = account.getPassword();
                }
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mImgLoginMore.setImageDrawable(mContext.getResources().
                        getDrawable(
                                ResourceUtil.
                                        getDrawableId(mContext, "cs_login_moredown")));
            }
        });
        // Anchors the popup under the username row.
        pop.showAsDropDown(mRlayoutUserName);
    }

    public void setLastLoginAccount(Account LastLoginAccount) {
        mLastLoginAccount = LastLoginAccount;
    }


    /**
     * 忘记密码
     */
    private void accessForgetPassword() {
        // Reports behaviour event "8" before opening the recovery dialog, which is prefilled with
        // the trimmed username from the field.
        AppUtil.appBehavior("8", "点忘记密码", "");
        FindPasswordDialog findPasswordDialog = new FindPasswordDialog(
                mContext,
                mEtUserName.getText().toString().trim());
        findPasswordDialog.show();
    }

    /**
     * 游戏注册
     */
    private void accessRegister() {
        // Registration is gated by the emulator check. A limited device gets a toast and keeps
        // this dialog; otherwise this dialog is replaced by NewRegisterDialog with the same
        // callback.
        EmulatorDetector.isRegisterLimited(getContext(), new EmulatorDetector.DetectCallback() {
            public void hasLimited(boolean has) {
                if (has) {
                    Toast.makeText(getContext(), "暂不支持模拟器", Toast.LENGTH_SHORT).show();
                } else {
                    dismiss();
                    NewRegisterDialog registerDialog = new NewRegisterDialog(getContext());
                    registerDialog.setCallback(mCallback);
                    registerDialog.show();
                }
            }
        });
    }

    /**
     * 登录请求
     */
    public void login(final Context context, final String userName, final String password) {
        // When the device manager returns no IMEI, a generated unique id is used, so "device_imei"
        // is never left empty by this step.
        String device_imei = DeviceManager.getInstance().getImei(context);
        if (TextUtils.isEmpty(device_imei)) {
            device_imei = UniqueIDUtil.getUniqueId(context);
        }
        String platform = "android";
        String device_model = Build.MODEL;
        String device_os = "Android " + android.os.Build.VERSION.RELEASE;
        String device_network = NetWorkUtil.getNetworkType(context);
        String referer = StatisticsManager.getReferer(context);
        String adParam = StatisticsManager.getAdParam(context);
        // Defaults from the manifest meta-data "app_id" and StatisticsManager. Both game_id and
        // referer are replaced below when mGameParams is set.
        String game_id = AppUtil.getMetaValue(context, "app_id");

        // params holds the plain fields. paramsNew is what actually gets posted: either params
        // itself or an encrypted wrapper of it.
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> paramsNew = new HashMap<>();

        String url;
        // Mode selection. Password mode needs both flags false and "login_type" not equal to
        // "mobile". Any other case persists "mobile". For example, with both flags false and
        // "login_type" already "mobile", the stored access token is sent instead of a password.
        if (!isLocalMobileLogin && !isMobileLogin &&
                !"mobile".equals(SharedPreferenceUtil.getPreference
                        (mContext, "login_type", ""))) {
            params.put("username", userName);
            params.put("password", password);
            // Recording "password" here makes the later success checks and the account-saving
            // thread treat this login as a password login.
            SharedPreferenceUtil.savePreference(mContext, "login_type", "password");
        } else {
            if (isLocalMobileLogin) {
                params.put("channel_token", password);
                params.put("channel", "shanyan");
            } else if (isMobileLogin) {
                params.put("mobile", userName);
                params.put("captcha_code", password);
                // A fresh random UUID is added on every captcha request.
                params.put("uuid", UUID.randomUUID() + "");
            } else {
                // Token re-login: the access token saved by an earlier success is sent, and
                // isMobileLoginbyToken changes how a failure message is shown.
                params.put("access_token", SharedPreferenceUtil.getPreference(context, "accessToken", ""));
                isMobileLoginbyToken = true;
            }
            SharedPreferenceUtil.savePreference(mContext, "login_type", "mobile");
        }
        // These device fields are added in every mode, after the mode-specific credentials.
        params.put("device_imei", device_imei);
        params.put("device_oaid", OaIdUtils.getOAID());
        params.put("platform", platform);
        params.put("device_os", device_os);
        params.put("device_brand", DevicesUtil.getBrand());
        params.put("device_model", device_model);
        params.put("device_network", device_network);
        // The SDK version field is the fixed string "4".
        params.put("sdk_version", "4");

        if (mGameParams != null) {
            // Null getters are turned into "" so both keys are always present when game parameters
            // exist.
            referer = mGameParams.getReferer() == null ? "" : mGameParams.getReferer();
            game_id = mGameParams.getGameId() == null ? "" : mGameParams.getGameId();

            params.put("referer", referer);
            params.put("game_id", game_id);
        }

        // Channel-token logins post params as they are to their own endpoint. Every other mode
        // serialises params with HttpUtil.prepareParam, encrypts it with RsaTool and posts only
        // "data" plus a millisecond "timestamp".
        if (isLocalMobileLogin) {
            url = "https://api.sdkvendor.example/user/localMobileLogin";
            paramsNew = params;
        }else{
            url = "https://api.sdkvendor.example/user/login";
            paramsNew.put("data",RsaTool.encrypt(HttpUtil.prepareParam(params)));
            paramsNew.put("timestamp",System.currentTimeMillis()+"");
        }

        // The loading text is shown while the request runs. Everything below runs in the callback,
        // after the network round trip.
        CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), url, paramsNew, "正在登录...", new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                // Parses with fastjson. A null result means the body could not be turned into a
                // LoginResponse, and the user gets a network-error toast.
                final LoginResponse data = JSON.parseObject(response, LoginResponse.class);
                if (data == null) {
                    Toast.makeText(mContext, "网络出错请稍后重试", Toast.LENGTH_LONG).show();
                } else {
                    // Code "1" is success. Any other code goes to the failure branch and to the
                    // message handling further down.
                    if (data.getCode().equals("1")) {
                        final String userNameResp = data.getData().getUsername();

                        // The delayed special report is considered only when the game enables it.
                        // Each branch also needs its own switch, no "is_pay_already" flag and no
                        // earlier report flag. The first branch is tried before the second, so at
                        // most one is scheduled per login.
                        if (mGameParams.isSdk_special_report_open()) {
                            if (ToutiaoSDKUtil.switch_sdk &&
                                    !"1".equals(SharedPreferenceUtil.getPreference
                                            (context, "is_pay_already", "")) &&
                                    !"1".equals(SharedPreferenceUtil.getPreference
                                            (context, "toutiao_sdk_special_report", ""))) {
                                // Delay in minutes, 15 by default, replaced when the property is
                                // non-empty and numeric. For example "20" gives 20 * 60 * 1000 =
                                // 1,200,000 ms; the default gives 900,000 ms.
                                int sdk_special_report_open_min = 15;
                                if (!TextUtils.isEmpty(KuaishouSDKUtil.getProperties(context, "sdk_special_report_open_min")) &&
                                        CommonUtil.isNumeric(KuaishouSDKUtil.getProperties(context, "sdk_special_report_open_min"))) {
                                    sdk_special_report_open_min = Integer.valueOf(KuaishouSDKUtil.getProperties(context, "sdk_special_report_open_min"));
                                }
                                // new Handler() binds to the looper of the thread running this
                                // callback. The runnable fires once after the delay.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The flags are checked again when the timer fires,
                                        // because a payment or an earlier report during the delay
                                        // should cancel this one.
                                        if (!"1".equals(SharedPreferenceUtil.getPreference
                                                (context, "is_pay_already", "")) &&
                                                !"1".equals(SharedPreferenceUtil.getPreference
                                                        (context, "toutiao_sdk_special_report", ""))) {
                                            HashMap<String, Object> params = new HashMap<>();
                                            String device_imei = DeviceManager.getInstance().getImei(context);
                                            if (TextUtils.isEmpty(device_imei)) {
                                                device_imei = UniqueIDUtil.getUniqueId(context);
                                            }
                                            // This platform string is distinct from the "android"
                                            // sent in the login body, and it is also part of the
                                            // signature below.
                                            String platform = "93wgames";
                                            String timestamp = System.currentTimeMillis()+"";
                                            String secret = "YOUR_REPORT_SECRET";
                                            params.put("referer", data.getData().getReferer());
                                            params.put("game_id", mGameParams.getGameId());
                                            params.put("username", userNameResp);
                                            params.put("device_model", DevicesUtil.getPhoneModel());
                                            params.put("device_code", device_imei);
                                            params.put("device_oaid", OaIdUtils.getOAID());
                                            params.put("platform", platform);
                                            params.put("timestamp", timestamp);
                                            // The signature is the MD5 of platform + timestamp + a
                                            // fixed secret. With timestamp T it is MD5("93wgames"
                                            // + T + secret), so the server has to see the same
                                            // timestamp string.
                                            params.put("sign", MD5.getMD5(platform + timestamp + secret));

                                            CS93GameSDKMasterAsyTask.newInstance().doPost(context,
                                                    Constant.TOUTIAO_SDK_SPECIAL_REPORT, params,
                                                    null, new CSMasterHttpCallBack() {
                                                        @Override
                                                        public void onResponse(String response) {
                                                            // The report flag is stored only when a response
                                                            // arrives, so a cancelled request leaves it unset
                                                            // and a later login schedules the report again.
                                                            SharedPreferenceUtil.savePreference
                                                                    (mContext, "toutiao_sdk_special_report", "1");
                                                        }

                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    });
                                        }
                                    }
                                }, sdk_special_report_open_min * 60 * 1000);
                            } else if (GDTSDKUtil.OPEN &&
                                    !"1".equals(SharedPreferenceUtil.getPreference
                                            (context, "is_pay_already", "")) &&
                                    !"1".equals(SharedPreferenceUtil.getPreference
                                            (context, "gdt_sdk_special_report", ""))) {
                                // The second branch uses a fixed 15-minute delay: 15 * 60 * 1000 =
                                // 900,000 ms.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checked again at fire time for the same reason as the
                                        // first branch.
                                        if (!"1".equals(SharedPreferenceUtil.getPreference
                                                (context, "is_pay_already", "")) &&
                                                !"1".equals(SharedPreferenceUtil.getPreference
                                                        (context, "gdt_sdk_special_report", ""))) {

                                            // Fetches a list of device models with no parameters.
                                            // The report goes out only when the current model
                                            // appears in that list.
                                            CS93GameSDKMasterAsyTask.newInstance().doPost(context,
                                                    Constant.SDK_SPECIAL_REPORT_DEVICE_MODEL,
                                                    null, null, new CSMasterHttpCallBack() {
                                                        @Override
                                                        public void onResponse(String response) {
                                                            try {
                                                                String device_model = DevicesUtil.getPhoneModel();
                                                                final SpecialDeviceModelResponse data = JSON.parseObject(response, SpecialDeviceModelResponse.class);
                                                                // Any exception from a missing field or a failed
                                                                // parse is printed and dropped, which leaves the
                                                                // flag unset.
                                                                if ("1".equals(data.getCode())) {
                                                                    if (data.getData() != null &&
                                                                            data.getData().getItems().contains(device_model)) {
                                                                        // Reports a pay event with "6" and the given item
                                                                        // name, then stores the flag so the report is not
                                                                        // sent again.
                                                                        GDTSDKUtil.pay("6", "钻石");
                                                                        SharedPreferenceUtil.savePreference
                                                                                (mContext, "gdt_sdk_special_report", "1");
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
                                    }
                                }, 15 * 60 * 1000);
                            }
                        }

                        // After the request-building step stores "mobile", this test holds for all
                        // three mobile modes. The raw response is parsed again with org.json to
                        // read "is_register" and "access_token" directly.
                        if (isLocalMobileLogin || isMobileLogin || "mobile".equals(
                                SharedPreferenceUtil.getPreference(mContext, "login_type", ""))) {
                            if (mMobileLoginDialog != null) {
                                mMobileLoginDialog.dismiss();
                            }
                            try {
                                JSONObject resp = new JSONObject(response);
                                int code = resp.getInt("code");
                                if (code == 1) {
                                    JSONObject jdata = resp.getJSONObject("data");
                                    // Register tracking calls fire only when the server marks this
                                    // mobile login as a new account ("is_register" equals "1").
                                    if (jdata.has("is_register") && jdata.getString("is_register").equals("1")) {
                                        GismSDKUtil.logRegister("mobile");
                                        ToutiaoSDKUtil.collectToutiaoRegister("mobile");
                                        GDTSDKUtil.logRegister(getContext());
                                        BaiduDataUtils.onBaiduSdkRegister();
                                        KuaishouSDKUtil.logRegister();
                                    }
                                    // The token is stored as "login_token" and in the saved mobile
                                    // account. The account is stored with an empty password and
                                    // the name "mobilelogin".
                                    SharedPreferenceUtil.savePreference(mContext, "login_token",
                                            jdata.getString("access_token"));
                                    CommonUtil.saveMobileLoginAccount(userNameResp, "",
                                            "mobilelogin", "mobile", jdata.getString("access_token"));
                                    SharedPreferenceUtil.savePreference(mContext, "mobile_user",
                                            userNameResp);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The last username is always overwritten. reg_time is written only while
                        // it is empty, so the first value seen on this device is kept across later
                        // logins.
                        SharedPreferenceUtil.savePreference(context, "userName", userNameResp);
                        if (TextUtils.isEmpty((String) SharedPreferenceUtil.getPreference(context, "reg_time", ""))) {
                            String reg_time = data.getData().getReg_time();
                            SharedPreferenceUtil.savePreference(context, "reg_time", reg_time);
                        }
                        // Register-flow logins log a REGISTER action in addition to the login
                        // tracking below.
                        if (isRegister) {
                            BDDataUtils.bdLogAction("REGISTER");
                        }

                        // Login tracking and the tracked user id both use the username from the
                        // response, not the typed name.
                        ToutiaoSDKUtil.collectToutiaoLogin(userNameResp);
                        BaiduDataUtils.onBaiduSdkLogin();
                        ToutiaoSDKUtil.setUserUniqueID(userNameResp);

                        registerTime = data.getData().getReg_time();
                        // A register-flow login notifies the static loginResponseCSCallback here,
                        // before mCallback hears of it after the real-name step below.
                        if (isRegister && CSGameSDK.loginResponseCSCallback != null) {
                            CSGameSDK.loginResponseCSCallback.onSuccess(200, data);
                            if (mMobileLoginDialog != null) {
                                mMobileLoginDialog.dismiss();
                            }
                        }
                        // Global login state that other SDK code reads; it is set before the
                        // follow-up requests start.
                        CSGameSDK.userName = userNameResp;
                        CSGameSDK.user_id = data.getData().getUser_id();
                        // Account storage runs on a background thread. Password logins are saved
                        // under "cslogin", which initAccount reads back; every login is saved
                        // under "csloginhistory". The password parameter is saved, so mobile modes
                        // store the captcha or token value there.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isLocalMobileLogin && !isMobileLogin && !"mobile".equals(
                                        SharedPreferenceUtil.getPreference(mContext, "login_type", ""))) {
                                    CommonUtil.saveLoginAccount(context, userNameResp, password, "cslogin");
                                }
                                CommonUtil.saveLoginAccount(context, userNameResp, password, "csloginhistory");
                            }
                        }).start();
                        // The dialog is dismissed before the follow-up requests. They still use
                        // getContext() and mContext for toasts and further dialogs.
                        dismiss();
                        CSGameSDK.isLogined = true;
                        if (isRegister) {
                            SharedPreferenceUtil.savePreference(mContext, "registered", false);
                        }
                        // "accessToken" has to be saved before the anti-addiction, notify, notice,
                        // red-bag and certification requests, because each of them reads it back
                        // from preferences.
                        SharedPreferenceUtil.savePreference(mContext, "referer",
                                data.getData().getReferer());
                        SharedPreferenceUtil.savePreference(mContext, "accessToken",
                                data.getData().getAccess_token());
                        SharedPreferenceUtil.savePreference(mContext, "is_real_name",
                                data.getData().getIs_real_name());
                        data.getData().getAge();

                        // Age is stored only when an ID card number is present; otherwise 0 is
                        // stored.
                        if (!TextUtils.isEmpty(data.getData().getId_card())) {
                            SharedPreferenceUtil.savePreference(mContext, "cs_user_age", data.getData().getAge());
                        } else {
                            SharedPreferenceUtil.savePreference(mContext, "cs_user_age", 0);
                        }
                        // Fetches anti-addiction settings and stores "gameTime" as "cs_game_time"
                        // and the on/off string as "antiAddictionOpen". Failures are only printed.
                        Map<String, Object> parmas = new HashMap<>();
                        parmas.put("game_id", CSGameSDK.mGameParams.getGameId());
                        parmas.put("access_token",
                                SharedPreferenceUtil.getPreference(context, "accessToken", ""));
                        CS93GameSDKMasterAsyTask.newInstance().doPost(context,
                                "https://api.sdkvendor.example/nppa/antiaddict/antiAddictionConfig",
                                parmas, null, new CSMasterHttpCallBack() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            if ("1".equals(jsonObject.optString("code"))) {
                                                int time = jsonObject.optJSONObject("data").optInt("gameTime");
                                                SharedPreferenceUtil.savePreference
                                                        (context, "cs_game_time", time);

                                                String antiAddictionOpen = jsonObject.optJSONObject("data").optString("antiAddictionOpen");
                                                SharedPreferenceUtil.savePreference
                                                        (context, "antiAddictionOpen", antiAddictionOpen);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                        // 获取未读消息
                        Map<String, Object> params = new HashMap<>();
                        params.put("access_token",
                                SharedPreferenceUtil.getPreference(getContext(), "accessToken", ""));
                        params.put("game_id", CSGameSDK.mGameParams.getGameId());
                        Log.e("tag", "gameid的值：" + CSGameSDK.mGameParams.getGameId());
                        CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://api.sdkvendor.example/user/notify", params, null, new CSMasterHttpCallBack() {
                            @Override
                            public void onResponse(String response) {
                                UserNotifyResponse data = JSON.parseObject(response, UserNotifyResponse.class);
                                if (data != null && "1".equals(data.getCode())) {
                                    // The recharge and VIP settings come from the fastjson model.
                                    // The notice fields below are read from the raw JSON.
                                    SharedPreferenceUtil.savePreference(mContext, "recharge_notify_id", data.getData().getRecharge_notify_id());
                                    SharedPreferenceUtil.savePreference(mContext, "recharge_notify_open", data.getData().getRecharge_notify_open());
                                    SharedPreferenceUtil.savePreference(mContext, "recharge_vip_open", data.getData().getRecharge_vip_open());
                                    SharedPreferenceUtil.savePreference(mContext, "recharge_vip_url", data.getData().getRecharge_vip_url());
                                    SharedPreferenceUtil.savePreference(mContext, "recharge_qq_notify_id", data.getData().getRecharge_qq_notify_id());
                                    SharedPreferenceUtil.savePreference(mContext, "recharge_qq_vip_open", data.getData().getRecharge_qq_vip_open());
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // The "read_count" value is stored as
                                        // "count_notity_unread" and also decides whether notice
                                        // ids are collected.
                                        int unread_count = jsonObject.optJSONObject("data").optJSONObject("notices").optInt("read_count");

                                        SharedPreferenceUtil.savePreference(mContext, "count_notity_unread", unread_count);
                                        //公告赋值
                                        SharedPreferenceUtil.savePreference(mContext, "notice_url", jsonObject.optJSONObject("data").optJSONObject("notices").optString("notice_url"));
                                        // When the count is positive, the first notice id is
                                        // stored and the ids of every entry in "list" are joined
                                        // with commas. Entries {a:{id:"3"}, b:{id:"7"}} give
                                        // "3,7," and the substring drops the trailing comma to
                                        // leave "3,7". Order follows JSONObject key iteration.
                                        if (unread_count > 0) {
                                            SharedPreferenceUtil.savePreference(mContext, "unread_msg_notify_id", jsonObject.optJSONObject("data").optJSONObject("notices").optJSONObject("first").optString("id"));
                                            //获取未读通知
                                            StringBuilder stringBuilder = new StringBuilder();
                                            JSONObject json = new JSONObject(response);
                                            JSONObject jsonList = json.optJSONObject("data").optJSONObject("notices").optJSONObject("list");
                                            Iterator<String> keys = jsonList.keys();
                                            while (keys.hasNext()) {
                                                String key = keys.next();
                                                JSONObject notify = jsonList.getJSONObject(key);
                                                stringBuilder.append(notify.getString("id") + ",");
                                            }
                                            SharedPreferenceUtil.savePreference(mContext, "unread_msg_notify_id_list",
                                                    stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
                                            // Shows a toast-style notification with the first
                                            // notice's title and source.
                                            new NotificationToast(mContext).show(
                                                    jsonObject.optJSONObject("data").optJSONObject("notices").optJSONObject("first").optString("title"),
                                                    jsonObject.optJSONObject("data").optJSONObject("notices").optJSONObject("first").optString("source"));
                                        } else {
                                            // A zero count clears both stored id values, so stale
                                            // ids from an earlier account are not kept.
                                            SharedPreferenceUtil.savePreference(mContext, "unread_msg_notify_id", "");
                                            SharedPreferenceUtil.savePreference(mContext, "unread_msg_notify_id_list", "");
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The float menu is shown whether or not the notify response
                                // parsed; onCancel shows it as well.
                                FloatMenuManager.getInstance().showFloatMenu(mContext);
                            }

                            @Override
                            public void onCancel() {
                                FloatMenuManager.getInstance().showFloatMenu(mContext);
                            }
                        });
                        // Users not marked real-name get the certification flow, which calls
                        // mCallback itself. Verified users have success reported immediately.
                        if (!"1".equals(data.getData().getIs_real_name())) {
                            reqCertification(data);
                        } else {
                            if (mCallback != null) {
                                mCallback.onSuccess(200, data);
                            }
                        }
                        //启动公告
                        showLaunchNotice();
                        //红包
                        showRedBagInvite();
                    } else {
                        // A non-success code reports failure to mCallback and, for register-flow
                        // logins, to the static register callback.
                        if (mCallback != null) {
                            mCallback.onFailure();
                        }
                        if (isRegister) {
                            CSGameSDK.loginResponseCSCallback.onFailure();
                        }
                    }
                    // Token re-logins stay silent except for code "45555". That code shows a
                    // token-expired toast and resets "login_type" to "password" so that the next
                    // attempt asks for a password. Every other mode shows the server's message.
                    if (!data.getCode().equals("1")) {
                        if (isMobileLoginbyToken){
                            if (data.getCode().equals("45555")) {
                                Toast.makeText(context, "token失效，请重新登录！", Toast.LENGTH_LONG).show();
                                SharedPreferenceUtil.savePreference(mContext, "login_type", "password");
                            }
                        }else {
                            CommonUtil.showMessage(context, data.getMsg());
                        }

                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Runs only when the game enables red bags. It chains three requests: read the config, create
     * the red-bag user when either the red-bag or share switch is "1", then read the user detail
     * and store the invite code.
     */
    private void showRedBagInvite() {
        if (CSGameSDK.mGameParams.isSdk_red_bag_open()) {
            Map<String, Object> params = new HashMap<>();
            params.put("access_token", SharedPreferenceUtil.getPreference(getContext(), "accessToken", ""));
            params.put("game_id", CSGameSDK.mGameParams.getGameId());
            CS93GameSDKMasterAsyTask.newInstance().doGet(getContext(), "https://api.sdkvendor.example/RedBag/config/game", params, new CSMasterHttpCallBack() {

                @Override
                public void onResponse(String response) {
                    RedbagConfigResponse data = JSON.parseObject(response, RedbagConfigResponse.class);
                    if (data.getCode().equals("1") && data.getData() != null) {
                        if ("1".equals(data.getData().getRedbagSwitch()) || "1".equals(data.getData().getShareSwitch())) {
                            // Captured for the detail step, which checks it only when the user has
                            // no referee code.
                            final String codeSwitch = data.getData().getCodeSwitch();
                            Map<String, Object> params = new HashMap<>();
                            params.put("game_id", CSGameSDK.mGameParams.getGameId());
                            // Role and server data come from preferences under CSGameSDK.mContext,
                            // so they reflect whatever role the game reported most recently.
                            params.put("server_id", SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "cs__server_id", ""));
                            params.put("role_name", SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "cs_role_name", ""));
                            params.put("role_level", SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "cs_role_level", ""));
                            String device_imei = DeviceManager.getInstance().getImei(getContext());
                            if (TextUtils.isEmpty(device_imei)) {
                                device_imei = UniqueIDUtil.getUniqueId(getContext());
                            }
                            params.put("bind_imei", device_imei);
                            params.put("bind_oaid", OaIdUtils.getOAID());
                            params.put("access_token", SharedPreferenceUtil.getPreference(getContext(), "accessToken", ""));
                            CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://api.sdkvendor.example/RedBag/user/create", params, null, new CSMasterHttpCallBack() {
                                @Override
                                public void onResponse(String response) {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("game_id", CSGameSDK.mGameParams.getGameId());
                                    params.put("access_token", SharedPreferenceUtil.getPreference(getContext(), "accessToken", ""));
                                    // The detail request runs only after the create response
                                    // returns, so the invite code it reads belongs to the user
                                    // just created or already present.
                                    CS93GameSDKMasterAsyTask.newInstance().doGet(getContext(), "https://api.sdkvendor.example/RedBag/user/detail", params, new CSMasterHttpCallBack() {
                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                if ("1".equals(jsonObject.getString("code"))) {
                                                    // The invite code is stored as
                                                    // "cs_red_bag_invite_code". Any missing field
                                                    // throws, and the exception is printed and dropped.
                                                    SharedPreferenceUtil.savePreference(getContext(), "cs_red_bag_invite_code", jsonObject.getJSONObject("data").getString("code"));
                                                    if (TextUtils.isEmpty(jsonObject.getJSONObject("data").getString("referee_code"))) {
                                                        if ("1".equals(codeSwitch)) {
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

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Shows the game's launch notice. A CSBulletinDialog is built from the "data" JSON only when
     * the code is "1" and "content" is non-empty; otherwise nothing is shown.
     */
    private void showLaunchNotice() {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", CSGameSDK.mGameParams.getGameId());
        params.put("access_token", SharedPreferenceUtil.getPreference(mContext, "accessToken", ""));
        CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://api.sdkvendor.example/sdk/notice",
                params, null, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if ("1".equals(jsonObject.optString("code"))) {
                                if (jsonObject.optJSONObject("data") != null &&
                                        !TextUtils.isEmpty(jsonObject.getJSONObject("data").optString("content"))) {
                                    CSBulletinDialog csBulletinDialog = new CSBulletinDialog(getContext(), jsonObject.getJSONObject("data").toString());
                                    csBulletinDialog.show();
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
     * The real-name step. It first asks whether real-name prompting is enabled, then whether it is
     * forced. A forced check shows an undismissable-style dialog built with 1.0f and mode 1,
     * otherwise with 0.0f and mode 0. Success reaches mCallback when the dialog is dismissed or
     * when a request is cancelled or fails.
     */
    private void reqCertification(final LoginResponse loginResponse) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", "1");
        params.put("game_id", CSGameSDK.mGameParams.getGameId());
        params.put("access_token", SharedPreferenceUtil.getPreference(getContext(), "accessToken", ""));
        CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://api.sdkvendor.example/sdk/sdkApiData", params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                SdkApiDataResponse data = JSON.parseObject(response, SdkApiDataResponse.class);
                // When the enabled check returns code "1", the dialog path runs only if "is_open"
                // is also "1". A non-"1" code reports success directly.
                if ("1".equals(data.getCode())) {
                    if ("1".equals(data.getData().getIs_open())) {
                        Map<String, Object> parmas = new HashMap<>();
                        parmas.put("api_code", "ForceRealNameAuth");
                        parmas.put("game_id", CSGameSDK.mGameParams.getGameId());
                        CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://api.sdkvendor.example/CustomApi/getItem", parmas, null, new CSMasterHttpCallBack() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // Forced mode needs code "1" and the ForceRealNameAuth item's
                                    // "is_open" equal to "1"; any other answer shows the optional
                                    // dialog.
                                    if ("1".equals(jsonObject.optString("code"))
                                            && "1".equals(jsonObject.optJSONObject("data").optString("is_open"))) {
                                        //强制实名
                                        CertificationDialog certf = new CertificationDialog(mContext, 1.0f, "");
                                        certf.setParams(-1, false, 1);
                                        certf.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialogInterface) {
                                                if (mCallback != null) {
                                                    mCallback.onSuccess(200, loginResponse);
                                                }
                                            }
                                        });
                                        certf.show();
                                    } else {
                                        //非强制实名
                                        CertificationDialog certf = new CertificationDialog(mContext, 0.0f, "");
                                        certf.setParams(-1, false, 0);
                                        certf.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialogInterface) {
                                                if (mCallback != null) {
                                                    mCallback.onSuccess(200, loginResponse);
                                                }
                                            }
                                        });
                                        certf.show();
                                    }
                                } catch (JSONException e) {
                                    // A malformed item response skips the dialog and reports
                                    // success straight away.
                                    if (mCallback != null) {
                                        mCallback.onSuccess(200, loginResponse);
                                    }
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancel() {
                                //非强制实名
                                CertificationDialog certf = new CertificationDialog(mContext, 0.0f, "");
                                certf.setParams(-1, false, 0);
                                certf.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        if (mCallback != null) {
                                            mCallback.onSuccess(200, loginResponse);
                                        }
                                    }
                                });
                                certf.show();
                            }
                        });
                    }
                } else {
                    if (mCallback != null) {
                        mCallback.onSuccess(200, loginResponse);
                    }
                }
            }

            @Override
            public void onCancel() {
                // A cancelled enabled check reports success without any dialog.
                if (mCallback != null) {
                    mCallback.onSuccess(200, loginResponse);
                }
            }
        });
    }

    /***
     * 登录
     */
    private void login() {
        if (!mCheckBox.isChecked()) {
            CommonUtil.showMessage(mContext, "请勾选我已详细阅读并同意用户协议与隐私协议");
        } else {
            EmulatorDetector.isLoginLimited(getContext(), new EmulatorDetector.DetectCallback() {
                public void hasLimited(boolean has) {
                    if (has) {
                        Toast.makeText(getContext(), "暂不支持模拟器", Toast.LENGTH_SHORT).show();
                    } else {
                        String userName = mEtUserName.getText().toString().trim();
                        mEtPassword.getText().toString().trim();
                        login(getContext(), userName, NewLoginDialog.this.password);
                        AppUtil.appBehavior("7", "点登录", userName);
                    }
                }
            });
        }
    }

    /**
     * Binds views by resource name. mTxtBackLogin is bound to "txt_register_back_login" and is an
     * ImageView despite its prefix. This hook has to run before processLogic and setListener,
     * which use the views bound here.
     */
    @Override
    protected void findViewById() {
        mTxtBackLogin = (ImageView) findViewById("txt_register_back_login");
        mEtUserName = (EditText) findViewById("et_login_username");
        mEtPassword = (EditText) findViewById("et_login_password");
        mBtnLogin = (Button) findViewById("btn_login_login");
        mTxtForgetPwd = (TextView) findViewById("txt_login_forget_password");
        mImgLoginMore = (ImageView) findViewById("img_login_more");
        tv_version_name = (TextView) findViewById("tv_version_name");
        mRlayoutUserName = (LinearLayout) findViewById("login_rlayout_username");
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        // The more-accounts arrow is forced visible whatever the layout default is.
        mImgLoginMore.setVisibility(View.VISIBLE);

        mCheckBox = (CheckBox) findViewById("cbx_register2_jq_procotol");
        mTvUser = (TextView) findViewById("tv_register2_jq_protocol");
        mTvPrivacy = (TextView) findViewById("tv_register2_ys_protocol");

        // Each change to the checkbox is saved, so the next dialog starts with the same agreement
        // state through processLogic.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                //保存协议勾选状态
                SpConfig.storeProtocolState(mContext, isChecked);
            }
        });
    }

    /**
     * Takes the SDK-wide game parameters, prefills the account and shows the fixed version label.
     * "login_type" is reset to "password", so each opening starts in password mode unless a mobile
     * flag is set. The saved checkbox state is restored.
     */
    @Override
    protected void processLogic() {
        mGameParams = CSGameSDK.mGameParams;
        initAccount(mLastLoginAccount);
        tv_version_name.setText("版本号1.0.4");
        SharedPreferenceUtil.savePreference(mContext, "login_type", "password");
        mCheckBox.setChecked(SpConfig.getProtocolState(mContext));
    }

    public void setmGameParams(GameParams gameParams) {
        mGameParams = gameParams;
    }

    /**
     * Prefills the username and the masked password and keeps the real password in the field. With
     * a null argument it loads the last "cslogin" account and calls itself once, only when that
     * account has a non-empty password, so the recursion is one level deep.
     */
    private void initAccount(Account lastLoginAccount) {
        if (lastLoginAccount != null) {
            String userName = lastLoginAccount.getUserName();
            password = lastLoginAccount.getPassword();
            mEtUserName.setText(userName);
            mEtPassword.setText("*******");

        } else {
            Account account = CommonUtil.getLastAccountFormGameid("cslogin");
            if (account != null && !TextUtils.isEmpty(account.getPassword())) {
                initAccount(account);
            }

        }
    }

    /**
     * Registers click handling, keeps password in sync with typed text, starts auto-login on show
     * and opens the agreement pages.
     */
    @Override
    protected void setListener() {
        mTxtBackLogin.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mImgLoginMore.setOnClickListener(this);
        mTxtForgetPwd.setOnClickListener(this);
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                    // Every edit, including programmatic setText calls such as the mask or a
                    // broadcast password, overwrites the stored password.
                    password = s.toString();
            }
        });
        // Auto-login waits for the dialog to show so that the views exist and the agreement state
        // has been restored.
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mIsAutoLogin) {
                    login();
                }
            }
        });

        mTvUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "yhxy" and "ysxy" are the type codes passed to Agreement for the two agreement
                // links.
                showNoticeDialog("yhxy");
            }
        });

        mTvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoticeDialog("ysxy");
            }
        });
    }

    /**
     * Starts the Agreement activity with the given "type" extra from the dialog's context.
     */
    private void showNoticeDialog(String type) {
        Intent intent = new Intent();
        intent.setClass(getContext(), Agreement.class);
        intent.putExtra("type", type);
        getContext().startActivity(intent);
    }
    /**
     * Set only in the token re-login branch. It makes the failure handler show the token-expired
     * toast instead of the server message.
     */
    private boolean isMobileLoginbyToken=false;

    @Override
    protected void loadLayout() {
        // The layout is loaded by resource name "cs_dialog_login2".
        setContentView("cs_dialog_login2");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered only while the dialog is started, so password changes are
        // applied only to a visible dialog.
        registerModifyPasswordReceiver();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters the receiver and clears it, so the next onStart registers a fresh one.
        unregisterModifyPasswordReceiver();
    }
    private void registerModifyPasswordReceiver() {
        if (modifyPasswordReceiver == null) {
            modifyPasswordReceiver = new ModifyPasswordReceiver();
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction("com.cs.csgamesdk.modifypasswordreceiver");
            // Registers for the SDK's own password-change action on the dialog context.
            getContext().registerReceiver(modifyPasswordReceiver, mFilter);
        }
    }


    private void unregisterModifyPasswordReceiver() {
        if (modifyPasswordReceiver != null) {
            getContext().unregisterReceiver(modifyPasswordReceiver);
            modifyPasswordReceiver = null;
        }
    }

    /**
     * 获取最新公告
     */
    private void bulletin(final String username) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", CSGameSDK.mGameParams.getGameId() + "");
        params.put("username", username);
        // The display counter "dialogphonebind" is shared with bindingPhone, so displays from
        // either method count against the same total.
        params.put("shownTotal", SharedPreferenceUtil.getPreference(mContext, "dialogphonebind", 0) + "");
        params.put("version", DevicesUtil.getVersionCode(mContext) + "");
        params.put("do", "notice");
        params.put("sign", MD5.getMD5(CSGameSDK.mGameParams.getGameId() + username + "noticeYOUR_SIGN_SALT"));
        CSMasterAsyTask.newInstance().doPost(mContext, "https://wvw.giftvendor.example/api/dialog_switch.php", params, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    requestGitCode();
                } else {
                    try {
                        JSONObject json = new JSONObject(response);
                        int status = json.getInt("status");
                        if (status == 0) {
                            JSONObject data = json.getJSONObject("data");
                            int aSwitch = data.getInt("switch");
                            if (aSwitch == 1) {
                                int showNum = (int) SharedPreferenceUtil.getPreference(mContext, "dialogphonebind", 0);
                                int showTotal = data.getInt("showTotal");
                                // Shows while the server total is at least the local count. With
                                // showNum 2 and showTotal 3 it shows and stores 3; with both at 3
                                // it still shows and stores 4, and the next check (3 >= 4) fails.
                                if (showTotal >= showNum) {
                                    SharedPreferenceUtil.savePreference(mContext, "dialogphonebind", showNum + 1);
                                    CSBulletinDialog csBulletinDialog = new CSBulletinDialog(getContext(), data.toString());
                                    csBulletinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            requestGitCode();
                                        }
                                    });
                                    csBulletinDialog.show();
                                } else {
                                    requestGitCode();
                                }
                            } else {
                                requestGitCode();
                            }

                        } else {
                            requestGitCode();
                        }
                    } catch (Exception e) {
                        requestGitCode();
                    }
                }
            }

            @Override
            public void onCancel() {
                requestGitCode();
            }
        });
    }


    //礼包

    private String gameId;
    /**
     * These fields are filled by getGitCode from the first gift entry. gitCode and gameId are then
     * sent in the card request.
     */
    private String gitCode;
    private String title;
    private String gitName;
    private String gitMsg;
    private String referer;

    /**
     * sdk获取礼包
     */
    private void requestGitCode() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("do", "filter_data");
        params.put("postfix", "sdk_gift");
        // The name value is sent already percent-encoded, exactly as written.
        params.put("name", "SDK%E6%B8%B8%E6%88%8F%E7%A4%BC%E5%8C%85");
        params.put("map[ext2]", SharedPreferenceUtil.getPreference(mContext, "referer", ""));
        params.put("map[url]", CSGameSDK.mGameParams.getGameId());

        CSMasterAsyTask.newInstance().doPost(mContext, "https://wvw.giftvendor.example/api/sdk.php?", params, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                Log.e("tag", "response:" + response);
                try {
                    if (!TextUtils.isEmpty(response) && !response.equals("[]")) {
                        //获取礼包码
                        getGitCode(mContext, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                Log.e("tag", "请求中断");
            }
        });
    }

    /**
     * 获取礼包码
     */
    private void getGitCode(final Context context, final String res) {
        Log.e("tag", "res:" + res);
        try {
            JSONArray array = new JSONArray(res);
            JSONObject json = array.getJSONObject(0);
            gameId = json.getString("url");
            gitCode = json.getString("ext1");
            title = json.getString("title");
            gitName = json.getString("thumb");
            gitMsg = json.getString("ext4");
            referer = json.getString("ext2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("cardType", gitCode);
        params.put("gid", gameId);
        params.put("session_id", SharedPreferenceUtil.getPreference(context, "session_id", ""));
        CSMasterAsyTask.newInstance().doPost(mContext, "https://wvw.giftvendor.example/getcard_content_data.php?", params, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                Log.e("tag", "re:" + response);
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject json = new JSONObject(response);
                        String status = json.getString("status");
                        // Only status "0" with a "card" field can show a gift dialog. Status "0"
                        // without a card only logs the message.
                        if (status != null && status.equals("0")) {
                            if (json.has("card")) {
                                // The dialog is shown unless a boolean preference named by the
                                // card value is true.
                                Boolean flag = (Boolean) SharedPreferenceUtil.getPreference(mContext, json.getString("card"), false);
                                if (!flag) {
                                    CSGitCodeDialog csGitCodeDialog = new CSGitCodeDialog(context);
                                    csGitCodeDialog.addContent(res, json.getString("card"));
                                    csGitCodeDialog.show();
                                }
                            } else {
                                L.i("tag", json.getString("msg"));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                Log.e("tag", "请求中断");
            }
        });
    }

    /**
     * Same switch protocol as bulletin, with do=phoneBind and a "phoneBind" signature. When
     * allowed it shows PhoneBindingDialog with the server's showTime, and it always continues to
     * bulletin, so the chain runs phone binding, bulletin, gift lookup, then card.
     */
    private void bindingPhone(final String username) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", CSGameSDK.mGameParams.getGameId() + "");
        params.put("username", username);
        params.put("shownTotal", SharedPreferenceUtil.getPreference(mContext, "dialogphonebind", 0) + "");
        params.put("version", DevicesUtil.getVersionCode(mContext) + "");
        params.put("do", "phoneBind");
        params.put("sign", MD5.getMD5(
                CSGameSDK.mGameParams.getGameId()
                        + username + "phoneBindYOUR_SIGN_SALT"));
        CSMasterAsyTask.newInstance().doPost(mContext, "https://wvw.giftvendor.example/api/dialog_switch.php", params, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    bulletin(username);
                } else {
                    try {
                        JSONObject json = new JSONObject(response);
                        int status = json.getInt("status");
                        if (status == 0) {
                            JSONObject data = json.getJSONObject("data");
                            int aSwitch = data.getInt("switch");
                            if (aSwitch == 1) {
                                int showNum = (int) SharedPreferenceUtil.getPreference(mContext, "dialogphonebind", 0);
                                int showTotal = data.getInt("showTotal");
                                // Uses the same counter rule as bulletin: the dialog shows while
                                // showTotal is at least the stored count, which is then increased
                                // by one.
                                if (showTotal >= showNum) {
                                    int showTime = data.getInt("showTime");
                                    SharedPreferenceUtil.savePreference(mContext, "dialogphonebind", showNum + 1);
                                    PhoneBindingDialog phoneBindingDialog = new PhoneBindingDialog(mContext, 1.0f);
                                    phoneBindingDialog.setParams(showTime);
                                    phoneBindingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            bulletin(username);
                                        }
                                    });
                                    phoneBindingDialog.show();
                                } else {
                                    //显示手机绑定次数用完
                                    bulletin(username);
                                }
                            } else {
                                bulletin(username);
                            }
                        } else {
                            bulletin(username);
                        }
                    } catch (Exception e) {
                        bulletin(username);
                    }
                }
            }

            @Override
            public void onCancel() {
                bulletin(username);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports failure to mCallback before default handling, even though the
        // dialog may stay open.
        if (keyCode == KeyEvent.KEYCODE_BACK && mCallback != null) {
            mCallback.onFailure();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies a password changed elsewhere in the SDK. When the broadcast's "userName" matches the
     * trimmed username field, the password field is set. The text watcher then copies that value
     * into password, so the next login uses the new password.
     */
    class ModifyPasswordReceiver extends BroadcastReceiver {
        public static final String TAG = "BindPhoneReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals("com.cs.csgamesdk.modifypasswordreceiver")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String modifyUserName = bundle.getString("userName");
                    String modifyPassword = bundle.getString("password");
                    String curUserName = mEtUserName.getText().toString().trim();
                    // curUserName is never null, so this comparison also handles a broadcast with
                    // no "userName" extra: it simply does not match.
                    if (curUserName.equals(modifyUserName)) {
                        mEtPassword.setText(modifyPassword);
                    }
                }
            }
        }
    }
}
