/*
 * Dialog that registers a new account, pre-filling a random numeric username and a six-digit
 * password. register() masks listed words in the username, writes the masked name back to the
 * field and checks the format. It then collects device, channel and game data, encrypts the
 * parameter string and posts it. On success it reports the registration to several analytics SDKs,
 * saves the account, screenshots the dialog and reopens NewLoginDialog in auto-login mode with the
 * new account. On failure it shows the server message and regenerates credentials through
 * processLogic.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.HttpUtil;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.utils.NetWorkUtil;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.StatisticsManager;
import com.cs.csgamesdk.util.BaiduDataUtils;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.GDTSDKUtil;
import com.cs.csgamesdk.util.GismSDKUtil;
import com.cs.csgamesdk.util.KuaishouSDKUtil;
import com.cs.csgamesdk.util.OaIdUtils;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.RsaTool;
import com.cs.csgamesdk.util.ScreenUtils;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.ToutiaoSDKUtil;
import com.cs.csgamesdk.util.UniqueIDUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewRegisterDialog extends Base2Dialog {

    private Button mBtnRegister;

    private EditText mEtUserName;
    private EditText mEtPassword;

    private ImageView mTxtBackLogin;


    private Context mContext = null;
    /**
     * Set only after a successful registration, then handed to NewLoginDialog so it can sign in
     * with the new credentials.
     */
    private Account mLastRegisterAccount;

    private CSCallback<LoginResponse> mCallback;
    private GameParams mGameParams;
    /**
     * Generated name from the latest processLogic call. register() compares the submitted name
     * with it to fill reg_client_mode.
     */
    private String autoRegUsername;
    private String autoRegPass;


    public NewRegisterDialog(Context context) {
        super(context);
        mContext = context;
    }

    //是否是数字
    public static boolean isNumeric(String str) {
        // Uses matches(), so the whole string must be digits: "123" gives true and "12a" false. An
        // empty string gives true because the pattern allows zero digits.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    public void setCallback(CSCallback<LoginResponse> callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getContext(), "btn_register_register")) {

                register();
            // register() only starts an asynchronous request, so this event is logged before the
            // server answers. It is also logged when format validation stops the request.
            AppUtil.appBehavior("5", "点确认注册", "");

        } else if (v.getId() == ResourceUtil.getId(getContext(), "txt_register_back_login")) {
            dismiss();
            ChooseLoginDialog chooseLoginDialog = new ChooseLoginDialog(getContext());
            chooseLoginDialog.setCallback(mCallback);
            chooseLoginDialog.show();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "txt_register_jq_protocol")) {
            showNoticeDialog();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "btn_mobile_register")) {
            dismiss();
            NewCSMobileLogin login = new NewCSMobileLogin(getContext());
            login.show();
        }
    }

    private void showNoticeDialog() {
        Intent intent = new Intent();
        intent.setClass(getContext(), Agreement.class);
        getContext().startActivity(intent);

    }

    /**
     * Dismisses this dialog and opens the login dialog with the given account. With isAutoLogin
     * true, as after a successful registration, the login dialog is flagged to sign in by itself.
     */
    private void backLogin(boolean isAutoLogin, Account account) {
        Boolean isRegister = (Boolean) SharedPreferenceUtil.getPreference(mContext, "registered", true);
        dismiss();
        NewLoginDialog login = new NewLoginDialog(getContext());
            login.setIsAutoLogin(isAutoLogin);
        login.setCallback(mCallback);
            login.setLastLoginAccount(account);
        login.show();


    }

    /**
     * 过滤用户名中的敏感词并校验格式，在这里提交注册数据
     */
    private void register() {
        // This trimmed, unmasked name is what goes into the saved Account and the analytics calls
        // after success. The masked name is what gets validated and sent.
        final String userName = mEtUserName.getText().toString().trim();


        // Each replace works on the result of the previous one and swaps every literal,
        // case-sensitive occurrence, so an earlier short pattern can change text a later pattern
        // would have matched. Every pattern contains a letter or symbol, so a digits-only name
        // such as the generated default passes unchanged. For example, gamemaster1 becomes ****1.
        String newwords = userName.replace("fuck", "****").replace("AIDS", "****").replace("aids", "****")
                .replace("Aids", "****")
                .replace("DICK", "****").replace("dick", "****").replace("Dick", "****").replace("penis", "****")
                .replace("sex", "***").replace("SM", "**").replace("urban", "*****").replace("cao", "***")
                .replace("TMD", "***").replace("urban-rivals", "****").replace("rivals", "****")
                .replace("UR", "**").replace("ur", "**").replace("bt", "**")
                .replace("butthead", "****").replace("butthole", "****").replace("cctv", "****")
                .replace("CCTV", "****").replace("@sshole", "****").replace("a$$hole", "****")
                .replace("a$shole", "****").replace("Admin", "****").replace("as$hole", "****")
                .replace("ASS", "**").replace("asshole", "****").replace("bastard", "****")
                .replace("bbscity", "****").replace("beijingspring", "****").replace("bignews", "****")
                .replace("bitch", "****").replace("Bitch", "****").replace("bjzc", "****")
                .replace("boxun", "****").replace("chengmingmag", "****").replace("chinesenewsweek", "****")
                .replace("cunt", "****").replace("dajiyuan", "****").replace("damm", "****")
                .replace("damn", "****").replace("dick", "****").replace("Dick", "****")
                .replace("DICK", "****").replace("epochtimes", "****").replace("F.L.G", "***")
                .replace("falun", "****").replace("fawanghuihui", "****").replace("fgmtv", "****")
                .replace("flg", "***").replace("FLG", "***").replace("fofg", "****")
                .replace("fosaon", "****").replace("fu(", "***").replace("fuc", "***")
                .replace("Fuck", "****").replace("FUCK", "****").replace("FUCKYOU", "****")
                .replace("fuckyou", "****").replace("fuk", "***").replace(",fv(", "**")
                .replace("fvc", "***").replace("gamemaster", "****").replace("GAMEMASTER", "****")
                .replace("gameMASTER", "****").replace("GAMEmaster", "****").replace("ＧＡＭＥ　ｍａｓｔｅｒ", "****")
                .replace("ｇａｍｅ　ＭＡＳＴＥＲ", "****").replace("ＧＡＭＥ　ＭＡＳＴＥＲ", "****").replace("ｇａｍｅ　ｍａｓｔｅｒ", "****")
                .replace("GameMaste", "****").replace("GameMaster", "****").replace("GAMEMASTER", "****")
                .replace("gc365", "****").replace("globalrescue", "****").replace("Gm", "**").replace("gM", "**")
                .replace("gm", "**").replace("minghui", "****").replace("mingpaonews", "****")
                .replace("minhui", "****").replace("NMD", "**").replace("NND", "***").replace("nnd", "***")
                .replace("on9", "***").replace("ON9", "***").replace("orgasmus", "****").replace("T.M.D", "****")
                .replace("JB", "**").replace("jb", "**").replace("peacehall", "****").replace("penis", "****")
                .replace("phuc", "****").replace("piss", "****").replace("PUSSY", "****").replace("pussy", "****")
                .replace("renminbao", "****").replace("ri", "**").replace("SB", "**").replace("sb", "**")
                .replace("screw", "****").replace("secretchina", "****").replace("sega", "****")
                .replace("sex", "****").replace("sf", "****").replace("sh!t", "****").replace("shengda", "****")
                .replace("SHIT", "****").replace("shit", "****").replace("shyt", "****").replace("SM", "**")
                .replace("snatch", "****").replace("soundofhope", "****").replace("SUCK", "****")
                .replace("suck", "****").replace("Suck", "****").replace("TMD", "****").replace("tmd", "***")
                .replace("TNND", "****").replace("tnnd", "****").replace("WG", "**").replace("wg", "**")
                .replace("WG", "**").replace("Wg", "**").replace("wG", "**").replace("wg", "**")
                .replace("xinguangming", "****").replace("xinsheng", "****").replace("yuanming", "****")
                .replace("zhengjian", "****").replace("zhengqing", "****").replace("zhengwunet", "****")
                .replace("zhongguohun", "****").replace("j8", "**").replace("NPC", "***");

        System.out.println(newwords);
        // Writes the masked name back so the user sees what will be submitted. This happens even
        // if the format check below then fails.
        mEtUserName.setText(newwords);

        final String password = mEtPassword.getText().toString().trim();

        // Falls back to UniqueIDUtil's id when the IMEI lookup yields null or an empty string.
        String deviceId = DeviceManager.getInstance().getImei(getContext());
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UniqueIDUtil.getUniqueId(getContext());
        }
        final String device_model = android.os.Build.MODEL;
        final String device_os = "Android " + Build.VERSION.RELEASE;
        String network = NetWorkUtil.getNetworkType(getContext());
        String referer_param = StatisticsManager.getReferer(getContext());
        String ad_param = StatisticsManager.getAdParam(getContext());

        // Nothing is sent unless the masked name and the password pass CommonUtil.checkFormat.
        boolean isLegalAccount = CommonUtil.checkFormat(getContext(), newwords, password);
        if (isLegalAccount) {
            Map<String, Object> params = new HashMap<>();
            params.put("username", newwords);
            params.put("password", password);
            params.put("reg_type", "2");//0 邮箱注册 1手机号注册  2自动即点即玩注册
            params.put("device_imei", deviceId);//deviceId
            params.put("device_oaid", OaIdUtils.getOAID());//设备oaid
            params.put("platform", "android");//设备平台
            params.put("device_os",device_os);//设备操作系统，Android 6
            params.put("device_brand", DevicesUtil.getBrand());//设备产商，xiaoMi
            params.put("device_model", device_model);//设备型号，Xiaomi  MI x1
            params.put("device_network", network);//设备联网状态
            params.put("referer_param", referer_param);//渠道参数
            params.put("ad_param",ad_param);//ad_param
            params.put("sdk_version", "4");

            //注册状态标记 使用自动生成的用户名为 1，否则为 0
            if (newwords.equals(autoRegUsername)) {
                params.put("reg_client_mode", 1);

            } else {
                params.put("reg_client_mode", 0);
            }
            // referer and game_id are left out entirely when no game params are set. A null value
            // inside the params is sent as an empty string.
            if (mGameParams != null) {

                params.put("referer", mGameParams.getReferer() == null ? "" : mGameParams.getReferer());//referer
                params.put("game_id", mGameParams.getGameId() == null ? "" : mGameParams.getGameId());//gameId
            }
            // The plain parameters are joined by HttpUtil.prepareParam and travel only inside the
            // encrypted data field. A millisecond timestamp is sent beside it unencrypted.
            String paramStr = HttpUtil.prepareParam(params);
            Map<String, Object> paramsNew = new HashMap<>();
            paramsNew.put("data", RsaTool.encrypt(paramStr));
            paramsNew.put("timestamp", System.currentTimeMillis() + "");
            CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://api.sdkhost.example/user/register", paramsNew, "正在注册...", new CSMasterHttpCallBack() {
                @Override
                public void onResponse(String response) {
                    Response data = JSON.parseObject(response, Response.class);
                    // Code "1" is success; any other code takes the failure branch below.
                    if (data.getCode().equals("1")) {

                        //上传注册数据

                        //头条上传注册数据
                        ToutiaoSDKUtil.collectToutiaoRegister(userName);
                        GDTSDKUtil.logRegister(getContext());
                        //百度上传注册数据
                        BaiduDataUtils.onBaiduSdkRegister();
                        //快手上传注册数据
                        KuaishouSDKUtil.logRegister();
                        //gismSDK上传注册数据
                        GismSDKUtil.logRegister("mobile");
                        mLastRegisterAccount = new Account(userName, password);
                        CommonUtil.saveAccount(mLastRegisterAccount, "csregister");
                        // Captures this dialog while it still shows the credentials, so it must
                        // run before backLogin dismisses it.
                        ScreenUtils.screenShot(mContext, NewRegisterDialog.this);
                        Toast.makeText(mContext, "账号密码已保存至个人相册，请妥善保管", Toast.LENGTH_LONG).show();

                        backLogin(true,mLastRegisterAccount);
                    } else {
                        if (!TextUtils.isEmpty(data.getMsg())) {
                            Toast.makeText(mContext, data.getMsg(),Toast.LENGTH_LONG).show();
                        }
                        // Replaces the rejected credentials with a fresh random username and
                        // password, refreshes mGameParams and logs the window event again.
                        processLogic();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    @Override
    protected void findViewById() {
        mEtUserName = (EditText) super.findViewById("et_register_username");
        mEtPassword = (EditText) super.findViewById("et_register_password");
        mBtnRegister = (Button) super.findViewById("btn_register_register");
        mTxtBackLogin = (ImageView) super.findViewById("txt_register_back_login");
    }

    @Override
    protected void processLogic() {
        // Reads the SDK-wide game params on every call, so a retry after failure picks up any
        // change.
        mGameParams = CSGameSDK.mGameParams;
        // Math.random() lies in [0, 1), so the name ranges from 0 to 999999999 and can have fewer
        // than nine digits. For example, 0.0123 gives 12300000.
        int randomUserName = (int)(Math.random() * 1000000000);
        mEtUserName.setText(randomUserName+"");
        // 六位随机密码，100000 ~ 999999
        int randomPassword = 100000 + new SecureRandom().nextInt(900000);
        mEtPassword.setText(randomPassword+"");
        // Stored so register() can recognize an untouched suggestion.
        autoRegUsername=randomUserName+"";
        autoRegPass=randomPassword+"";
        AppUtil.appBehavior("1", "成功弹出注册窗口", "");

    }



    @Override
    protected void setListener() {
        mBtnRegister.setOnClickListener(this);
        mTxtBackLogin.setOnClickListener(this);
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_dialog_register_new");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports failure to the callback before the default back handling, so the caller learns
        // registration ended without a login.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCallback != null) {
                mCallback.onFailure();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
