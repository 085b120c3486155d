/*
 * Bridges the Egret game running in EgretNativeAndroid to native Android services and the jsgame
 * master SDK. initMsgs stores the activity and its player, then registers one listener per message
 * name. Each listener forwards the name and its string body to handleMsg, which switches on the
 * name and hands off to a handler. Several handlers parse the body as JSON and pass role, zone or
 * product fields to the SDK, while others copy to the clipboard, open a browser, or start version
 * checks through VersionTool. Replies reach the game through sendMsg, and a Handler kept in fields
 * grows an online-seconds counter every five minutes.
 */
package com.sh.msg;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.contacts.JSMasterGameAction;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.pay.JSMasterCpPayInfo;
import com.jsgame.master.entity.user.JSMasterCpUserInfo;
import com.jsgame.master.entity.user.JSMasterPlatformSubUserInfo;
import com.jsgame.master.utils.MD5;
import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.utils.GameTool;
import com.sh.utils.MessageDialog;
import com.sh.utils.VersionTool;
import com.calreza.cs.MainActivity;
import com.calreza.cs.SDKUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息管理类
 */
public class MessageManager {
    /** 单例 */
    public static MessageManager ins = new MessageManager();
    /** 主Activity */
    public MainActivity mainBaseActivity;
    /** egret游戏 */
    public EgretNativeAndroid nativeAndroid;
    /** 版本 */
    public boolean updateState = true;

    /**
     * Must run after mainActivity.nativeAndroid is set, because addCallBack uses it. handleMsg is
     * reached only through the callbacks registered here.
     */
    public void initMsgs(MainActivity mainActivity) {
        this.mainBaseActivity = mainActivity;
        // The player reference is copied once here; sendMsg and addCallBack use this copy, so it
        // must be non-null before the registrations below run.
        this.nativeAndroid = mainActivity.nativeAndroid;
        this.addCallBack(MessageID.sendToNative);
        this.addCallBack(MessageID.onState);
        this.addCallBack(MessageID.onError);
        this.addCallBack(MessageID.onJSError);

        // Each name gets its own listener; a name that is not registered here never reaches
        // handleMsg even if it has a case there.
        this.addCallBack(MessageID.Req_apiCreateRole);
        this.addCallBack(MessageID.Req_apiLevelUp);
        this.addCallBack(MessageID.Req_apiEnterGame);
        this.addCallBack(MessageID.Req_apiSelectServer);
        this.addCallBack(MessageID.Req_toQufu);
        this.addCallBack(MessageID.Req_apiPay);
        this.addCallBack(MessageID.ReqResourceUrlLog);
        this.addCallBack(MessageID.ReqPrintResourceUrlLog);
        this.addCallBack(MessageID.ReqGetVersion);
        this.addCallBack(MessageID.Req_apiLeaveGame);
        this.addCallBack(MessageID.Req_Load_inGame);
        this.addCallBack(MessageID.Req_Copy);
        this.addCallBack(MessageID.Req_windowOpen);
        this.addCallBack(MessageID.Req_reUpdate);
        this.addCallBack(MessageID.Req_OnlineTime);
    }

    private void addCallBack(String msg) {
        // The lambda-like anonymous class captures msg, so the shared handleMsg can tell which of
        // the many registered names fired.
        this.nativeAndroid.setExternalInterface(msg, new INativePlayer.INativeInterface() {
            public void callback(String s) {
                // Routes through the static singleton rather than this, so the message reaches ins
                // even if initMsgs were called on another instance.
                MessageManager.ins.handleMsg(msg, s);
            }
        });
    }

    public void sendMsg(String msg, String body) {
        // A null body is turned into an empty string so the player always receives a string
        // argument.
        if(body == null) body = "";
        this.nativeAndroid.callExternalInterface(msg, body);
    }

    /**
     * Returns null when the text is not valid JSON, after printing the stack trace, so a caller
     * must check the result before use.
     */
    private JSONObject getJsonObj(String body) {
        JSONObject json =null;
        try {
            json=new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Names with no case fall through the switch and are ignored without any log.
     */
    private void handleMsg(String msg, String body) {
        switch (msg) {
            case MessageID.sendToNative:
            case MessageID.onState:
            case MessageID.onError:
            case MessageID.onJSError:
                GameTool.ins.Log("Get " + msg + ": " + body, 0); break;
            case MessageID.ReqResourceUrlLog:           this.handleReqResourceUrlLog(body);break;
            case MessageID.ReqPrintResourceUrlLog:      GameTool.ins.printNativePath();break;
            case MessageID.ReqGetVersion:               this.handlerReqGetVersion(body);break;
            case MessageID.Req_apiSelectServer:         this.submitExtendData(JSMasterGameAction.ENTER_SERVER, body);break;
            case MessageID.Req_apiCreateRole:           this.submitExtendData(JSMasterGameAction.CREATE_ROLE, body);break;
            case MessageID.Req_apiEnterGame:            this.submitExtendData(JSMasterGameAction.LOGIN, body);break;
            case MessageID.Req_apiLevelUp:              this.submitExtendData(JSMasterGameAction.LEVEL_UP, body);break;
            // Going to the server list and leaving the game both report ROLE_LOGOUT to the SDK;
            // only leaving also logs out of the SDK account.
            case MessageID.Req_toQufu:                  this.submitExtendData(JSMasterGameAction.ROLE_LOGOUT, body); break;
            case MessageID.Req_apiLeaveGame:            this.submitExtendData(JSMasterGameAction.ROLE_LOGOUT, body); this.handleReq_apiLeaveGame(); break;
            case MessageID.Req_Load_inGame:             this.handlerReqLoadinGame(body);break;
            case MessageID.Req_apiPay:                  this.handleReq_apiPay(body);break;
            case MessageID.Req_Copy:                    this.handleCopy(body);break;
            case MessageID.Req_windowOpen:              this.handleWindowOpen(body);break;
            case MessageID.Req_reUpdate:                this.handleReUpdate();break;
            case MessageID.Req_OnlineTime:              this.enterServers2(body);break;
        }
    }


    /***处理请求加载内城**/
    private void handlerReqLoadinGame(String incity_version) {
        // Work is started only when the requested inner-city version differs from the one stored
        // in APPVersion; an equal string does nothing.
        if(!APPVersion.ins.getIngameVersion().equals(incity_version)){
            VersionTool.ins.handleInGameVerion(incity_version);
        }
    }
    /*******重新热更新**********/
    private void  handleReUpdate(){
        VersionTool.ins.clearAllVersion();
    }

    /***处理请求版本号**/
    private void handlerReqGetVersion(String version) {
        System.out.println("所选版本:" + version);
        // When a new client is required, the alert is shown and the game is told the local and
        // base versions, e.g. local 3 and base 5 give "3_5"; the method then carries on with the
        // version check regardless.
        if (APPConfig.ins.getIsNeedLoadNewAPP()) {
            MessageDialog.ins.ShowAlert("请下载最新游戏客户端");
            int baseVerion = APPConfig.ins.getIntByBase("baseVersion");
            int localVersion = APPConfig.ins.getInt("baseVersion");
            String versionStr = localVersion + "_" + baseVerion;
            this.sendMsg(MessageID.ResNeedLoadNewAPP,versionStr);
        }
        // An empty version ends the exchange at once by telling the game the update is finished,
        // skipping the remote version lookup.
        if (version.equalsIgnoreCase("")) {
            this.ins.sendMsg(MessageID.ResVersionFinish, "版本号空的");
            return;
        }
        this.updateState = true;
        VersionTool.ins.handleRemoteVersion(version);
    }

    /** 处理资源地址日志 */
    private void handleReqResourceUrlLog(String body) {
        // All three fields are required: a missing key makes getString throw, and nothing is
        // logged in that case.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(body);
            String roleName = jsonObject.getString("roleName");
            String level = jsonObject.getString("level");
            String url = jsonObject.getString("url");
            GameTool.ins.Log(roleName + "," + level + "," + url, 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 处理请求充值 */
    private void handleReq_apiPay(String body) {
        JSONObject jsonObject = null;
        try {
            // Any missing key among roleName, roleId, level, sid, serverName, rmb, name or id
            // throws JSONException and the payment is never started.
            jsonObject = new JSONObject(body);
            JSMasterCpPayInfo payInfo = new JSMasterCpPayInfo();
            // 构造充值信息
            JSMasterCpUserInfo.Builder builder =new JSMasterCpUserInfo.Builder();
            builder.setRoleName(jsonObject.getString("roleName"))
                    .setRoleId(jsonObject.getString("roleId"))
                    .setUserName(SDKUtil.userid)
                    .setGameLevel(jsonObject.getString("level"))
                    .setVipLevel("1")
                    .setZoneId(jsonObject.getString("sid"))
                    .setZoneName(jsonObject.getString("serverName"))
                    .setBalance("0");
            payInfo.setCpUserInfo(builder.build());
            payInfo.setDeveloperUrl("https://pay.game.example/pay/502");

            // The amount is passed on as the raw rmb string from the game, with a fixed ratio of
            // 100 and a count of 1.
            payInfo.setAmount(jsonObject.getString("rmb"));
            payInfo.setRatio(100);
            payInfo.setProductName(jsonObject.getString("name"));
            payInfo.setProductId(jsonObject.getString("id"));
            payInfo.setAppName("西游传奇");
            payInfo.setZoneId(jsonObject.getString("sid"));
            payInfo.setZoneName(jsonObject.getString("serverName"));
            payInfo.setTerminalId("无");
            // Joins role, product and server with underscores, e.g. roleId "77", id "6" and sid
            // "3" give "77_6_3".
            payInfo.setExtraData(jsonObject.getString("roleId") + "_" + jsonObject.getString("id") + "_" + jsonObject.getString("sid"));

            payInfo.setProductNameNoCount(jsonObject.getString("name"));
            payInfo.setCount(1);

            // Before initMsgs has set the activity the payment request is dropped without any
            // notice to the game.
            if (this.mainBaseActivity != null) {
                SDKUtil.masterSDK.doPayBySDK(this.mainBaseActivity, payInfo, new JSMasterCallBack<Bundle>() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        if (MessageManager.this.mainBaseActivity != null) {
                            // On success the SDK's order id is read from the bundle key
                            // "key_order_id" and shown in a long toast.
                            Toast.makeText(MessageManager.this.mainBaseActivity, "支付成功:"+bundle.get("key_order_id"), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailed(JSMasterErrorInfo jsMasterErrorInfo) {
                        if (MessageManager.this.mainBaseActivity != null) {
                            Toast.makeText(MessageManager.this.mainBaseActivity, "支付失败:"+jsMasterErrorInfo.getErrorMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***处理游戏-1011-复制**/
    private void handleCopy(String body) {
        System.out.println("所选版本:" + body);
        // Relies on initMsgs having set mainBaseActivity; the body text is placed on the clipboard
        // unchanged as plain text.
        ClipboardManager cm = (ClipboardManager) this.mainBaseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", body);
        cm.setPrimaryClip(mClipData);
    }

    private void handleWindowOpen(String url){
        Uri content_url=Uri.parse(url);
        // ACTION_VIEW lets the system choose an app for the URL; startActivity throws
        // ActivityNotFoundException when no app can handle it.
        Intent intent = new Intent(Intent.ACTION_VIEW,content_url);
        mainBaseActivity.startActivity(intent);
    }

    /***上报角色数据**/
    private void submitExtendData(JSMasterGameAction action, String body) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(body);

            String CpSign = null;
            // sid, roleId and level are required, since getString throws when a key is missing and
            // the whole report is then skipped.
            String sid = jsonObject.getString("sid");
            String roleId = jsonObject.getString("roleId");
            String level = jsonObject.getString("level");
            String salt = "YOUR_CP_SIGN_SALT";
            // The sign is the MD5 of the three fields and the salt joined with no separator, e.g.
            // sid "3", roleId "77", level "12" hash "37712" followed by the salt.
            String keyString = sid + roleId + level + salt;
            CpSign = MD5.getMD5(keyString);


            JSMasterPlatformSubUserInfo.Builder builder = new JSMasterPlatformSubUserInfo.Builder();
            // Fields the game does not send are filled with zeros or "无" so the builder gets a
            // value for each setter it is given.
            builder.setPower(0)
                    .setProfessionId(0)
                    .setProfession("无")
                    .setGuildName("无")
                    .setGuildId(0)
                    .setGuildTitleId(0)
                    .setGuildTitleName("无")
                    .setGender("无")
                    .setUserName(SDKUtil.userid)
                    .setRoleName(jsonObject.getString("roleName"))
                    .setRoleId(jsonObject.getString("roleId"))
                    .setGameLevel(jsonObject.getString("level"))
                    .setZoneId(jsonObject.getString("sid"))
                    .setZoneName(jsonObject.getString("serverName"))
                    .setBalance("0")
                    .setRoleCTime(0L)
                    .setVipLevel("0")
                    .setFirstRechargeAmount("0")
                    .setTotalRechargeAmount("0")
                    .setCpSign(CpSign)
                    .setCpTimestamp(0L);
                builder.setFriendsList(null);

            if (this.mainBaseActivity != null) {
                SDKUtil.masterSDK.submitUserInfo(this.mainBaseActivity, action, builder.build());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only after the ROLE_LOGOUT report for Req_apiLeaveGame, so the report is sent before
     * the account session ends.
     */
    private void handleReq_apiLeaveGame() {
        if (this.mainBaseActivity != null) {
            SDKUtil.masterSDK.logout(this.mainBaseActivity, logoutCallBack);
        }
    }

    /**登出回调*/
    private JSMasterCallBack<String> logoutCallBack = new JSMasterCallBack<String>() {
        @Override
        public void onSuccess(String s) {
            if (MessageManager.this.mainBaseActivity != null) {
                SDKUtil.showBg = false;
                MessageManager.this.mainBaseActivity.showLoginBg();
                SDKUtil.loginSdk();
            }
        }

        @Override
        public void onFailed(JSMasterErrorInfo jsMasterErrorInfo) {
            if (MessageManager.this.mainBaseActivity != null) {
                SDKUtil.showBg = false;
                MessageManager.this.mainBaseActivity.showLoginBg();
                SDKUtil.loginSdk();
            }
        }
    };


    /**
     * Shared by enterServers2 and clearTimeHandler: the handler and runnable of the current timer,
     * and the online and total seconds it keeps growing.
     */
    private Handler timeHandler;
    private Runnable timeRunnable;
    private int timeline=0;
    private int timeallline=0;
    /**
     * Removes the pending tick so that at most one repeating timer chain is alive when
     * enterServers2 starts a new one.
     */
    public void clearTimeHandler(){
        if(this.timeHandler!=null){
            if(this.timeRunnable!=null){
                this.timeHandler.removeCallbacks(this.timeRunnable);
            }
        }
}
    public void enterServers2(String body) {
        JSONObject jsonObject = null;
        String onlineTime="";
        String allOnlineTime="";
        try {
            // If parsing fails both strings stay empty, and Integer.parseInt below throws
            // NumberFormatException while its counter is still 0.
            jsonObject = new JSONObject(body);
            onlineTime = jsonObject.getString("onlineTime");
            allOnlineTime = jsonObject.getString("allOnlineTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The game's values are taken only while a counter is 0; after that the locally grown
        // counter wins, e.g. onlineTime "120" sets 120, and ten minutes later the next message
        // submits 720.
        if(timeline==0)   timeline=Integer.parseInt(onlineTime);
        if(timeallline==0)   timeallline=Integer.parseInt(allOnlineTime);
        // The SDK receives the counters as they stand now; growth made by the timer is only
        // reported on the next call.
        SDKUtil.masterSDK.submitUserOnlineTime(mainBaseActivity, timeline, timeallline);
        // Stops the old timer before replacing the fields, otherwise the earlier chain would keep
        // adding 300 seconds alongside the new one.
        clearTimeHandler();
        //每隔5分钟累加300秒在线时长
        this.timeHandler = new Handler();
        this.timeRunnable = new Runnable() {
            @Override
            public void run() {
                MessageManager.this.timeline = MessageManager.this.timeline+300;
                MessageManager.this.timeallline= MessageManager.this.timeallline+300;
                // Re-posting itself makes the tick repeat every 300000 ms until clearTimeHandler
                // removes it.
                timeHandler.postDelayed(this, 1000*60*5);
            }
        };
        this.timeHandler.postDelayed(this.timeRunnable, 1000*60*5);
    }

}
