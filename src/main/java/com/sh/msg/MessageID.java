/*
 * Holds the string names that cross the bridge between the Egret game's script and native Android
 * code. MessageManager registers the four @-style names and many of the Req* names as listeners,
 * and picks a handler by comparing the incoming name in a switch. Every value that is registered
 * must therefore stay distinct, or two requests would land in the same branch. The Res* names go
 * the other way, as the first argument of MessageManager.sendMsg when native code answers the
 * game.
 */
package com.sh.msg;

/**
 * 消息ID
 */
public class MessageID {

    /** EgretBridge消息 */
    public static final String sendToNative     = "sendToNative";
    /**
     * The three @-prefixed names are registered just like requests, but handleMsg only writes
     * their body to the game log at level 0.
     */
    public static final String onState          = "@onState";
    public static final String onError          = "@onError";
    public static final String onJSError        = "@onJSError";

    // =============================== 客户端上传 ===============================
    /** 上传资源地址日志 */
    public static final String ReqResourceUrlLog    = "10001";
    /**
     * Handled by calling GameTool.printNativePath with the message body ignored. Its five-digit
     * code, like the one above, keeps it apart from the four-digit game codes that follow.
     */
    public static final String ReqPrintResourceUrlLog= "10002";
    /** 请求版本号 */
    public static final String ReqGetVersion        = "ReqGetVersion";
    /** 获取游戏用户名 */
    public static final String ReqGetUserName      = "ReqGetUserName";

    // =============================== 游戏上传 ===============================
    /** 上传-1001-进入游戏 */
    public static final String Req_apiEnterGame     = "1001";
    /** 上传-1002-选择服务器 */
    public static final String Req_apiSelectServer  = "1002";
    /** 上传-1004-创建角色 */
    public static final String Req_apiCreateRole    = "1004";
    /** 上传-1005-玩家升级 */
    public static final String Req_apiLevelUp       = "1005";
    /** 上传-1006-登录区服 */
    public static final String Req_apiLoginServer   = "1006";
    /** 上传-1008-去区服 */
    public static final String Req_toQufu           = "1008";
    /** 上传-1007-充值 */
    public static final String Req_apiPay           = "1007";
    /** 上传-1003-离开游戏 */
    public static final String Req_apiLeaveGame     = "1003";
    /** 上传-1009-加载内城 */
    public static final String Req_Load_inGame      = "1009";

    /** 上传-1011-复制                                */
    public static final String Req_Copy             = "1011";

    /** 上传-1012-打开浏览器 */
    public static final String Req_windowOpen            = "1012";

    /** 上传-1025-重新热更新 */
    public static final String Req_reUpdate         = "1025";

    /** 上传-1013在线心跳 */
    public static final String Req_OnlineTime         = "1013";



    // =============================== 下载 ===============================
    /** 下载-版本更新 */
    public static final String ResVersionUpdate     = "ResVersionUpdate";
    /** 下载-版本更新完毕 */
    public static final String ResVersionFinish     = "ResVersionFinish";
    /** 下载-版本更新失败 */
    public static final String ResUpdateFail        = "ResUpdateFail";
    /** 下载-关闭游戏 */
    public static final String ResExitGame          = "ResExitGame";
    /** 下载-获取游戏用户名 */
    public static final String ResGetUserName      = "ResGetUserName";
    /** 下载-重新加载游戏 */
    public static final String ResReLoadGame        = "ResReLoadGame";
    /** 下载-切换为横屏竖屏 */
    public static final String ResOrientationChange = "ResOrientationChange";
    /** 下载-需要下载新客户端 */
    public static final String ResNeedLoadNewAPP    = "ResNeedLoadNewAPP";
    /** 下载-加载内城 */
    public static final String ResLoad_inGame       = "ResLoad_inGame";

}
