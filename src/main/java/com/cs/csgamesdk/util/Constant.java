/*
 * Collects the endpoint addresses, broadcast action names, storage file and key names, and a few
 * numeric settings shared across the SDK. Most entries are compile-time constants, but several are
 * plain static Strings that any code can reassign at run time, so readers see the latest stored
 * value. A group of entries is built by appending relative paths to a few base-address constants,
 * so changing a base moves every entry derived from it.
 */
package com.cs.csgamesdk.util;

/**
 * Only static members; the class holds no per-instance state and is never instantiated by the code
 * in this document.
 */
public class Constant {

    // ============================================= //
    /**
     * SDK login 登录接口
     */
    public static final String LOGIN = "https://api.game.example/user/login";

    /**
     * 自动登录
     */
    public static final String USERINFO = "https://api.game.example/user/userInfo";


    /**
     * 账号注册
     */
    public static final String REGISTER = "https://api.game.example/user/register";

    /**
     * 手机号快捷登录
     */
    public static final String URL_PHONE_LOGIN = "https://api.game.example/user/login";

    /**
     * Endpoint for logging in with the device's own phone number, separate from the general login
     * address above.
     */
    public static final String LOCAL_MOBILE_LOGIN = "https://api.game.example/user/localMobileLogin";

    /**
     * 实名认证
     */
    public static final String REAL_NAME_AUTH = "https://api.game.example/nppa/antiaddict/realNameAuth";

    /**
     * 游戏时间上报
     */
    public static final String GAME_ONLINE = "https://api.game.example/nppa/antiaddict/duration";

    /**
     * 获取实名制配置
     */
    public static final String FORCE_REAL_NAME_AUTH = "https://api.game.example/CustomApi/getItem";

    /**
     * 发送验证码
     */
    public static final String SEND_PHONE_MESSAGE = "https://api.game.example/user/sendLoginRSms";

    /**
     * 防沉迷游戏时长上报配置
     */
    public static final String ANTI_ADDICTION_CONFIG = "https://api.game.example/nppa/antiaddict/antiAddictionConfig";

    /**
     * 防沉迷游戏时长
     */
    public static final String ANTI_ADDICTION_GAME_LIMIT = "https://api.game.example/nppa/antiaddict/antiAddictionGameLimit";

    /**
     * 防沉迷游戏付费次数
     */
    public static final String ANTI_ADDICTION_PAY_LIMIT = "https://api.game.example/nppa/antiaddict/antiAddictionPayLimit";

    /**
     * 调用日志接口
     */
    public static final String ENTER_DATA = "https://api.game.example/report/enterGame";

    /**
     * 设备激活日志
     */
    public static final String DATA_ACTIVE = "https://api.game.example/report/deviceActive";

    /**
     * 应用行为上报
     */
    public static final String APP_BEHAVIOR = "https://api.game.example/report/appBehavior";

    /**
     * 设备唯一ID
     */
    public static final String URL_DEVICEID = "https://api.game.example/sdk/makeDeviceUniqueId";

    /**
     * sdk启动通知
     */
    public static final String SDK_LAUNCH_NOTICE = "https://api.game.example/sdk/notice";

    /**
     * SDK菜单
     */
    public static final String MENU = "https://api.game.example//sdk/sdkMenu";

    /**
     * 在修改成功时发广播通知
     */
    public static final String MODIFY_PASSWORD_RECEIVER = "com.cs.csgamesdk.modifypasswordreceiver";

    /**
     * Name of the store that ConfigUtils hands to CommonUtil.getLastAccountFormGameid; whether
     * that call finds a saved account decides which login dialog the alternate-login entry opens.
     */
    public static final String LOGIN_FILE = "cslogin";

    /**
     * Name of the store for accounts created by registration, kept apart from the login store.
     */
    public static final String REGISTER_FILE = "csregister";

    /**
     * Name of the store used by the phone-number login path.
     */
    public static final String MOBILE_LOGIN_FILE = "mobilelogin";

    /**
     * Name of the store holding earlier logins, separate from the last-account store above.
     */
    public static final String LOGIN_HISTORY_FILE = "csloginhistory";
    /**
     * Key name, not a file name, unlike the entries just above it.
     */
    public static final String LOGIN_COOKIE = "LOGIN_COOKIE";
    /**
     * 绑定手机成功时的广播名称
     */
    public static final String BIND_PHONE_RECEIVER = "com.cs.csgamesdk.bindphonereceiver";
    /**
     * 发送短信的URL
     */
    public static final String SEND_CAPTCHA = "https://api.game.example/sms/sendCaptcha";
    /**
     * 绑定手机URL
     */
    public static final String BIND_MOBILE = "https://api.game.example/user/bindMobile";
    /**
     * 绑定手机验证跳转
     */
    public static final String CHECK_BIND_MOBILE = "https://api.game.example/user/checkBindMobile";
    /**
     * 绑定手机成功，送礼红包券的获取
     */
    public static final String BIND_MOBILE_GIFT = "https://api.game.example/user/getBindMobileCard";
    /**
     * 实名制用户送礼红包券的获取
     */
    public static final String REAL_NAME_GIFT = "https://api.game.example/user/getRealnameAuthCard";
    /**
     * 加群领取礼包
     */
    public static final String QQ_GROUP = "https://api.game.example/user/gameGroupQQ";
    /**
     * 帮助中心补充内容
     */
    public static final String CUSTOMER_KEFU_QUESTION = "https://api.game.example/sdk/questions";
    /**
     * 修改密码
     */
    public static final String MODIFY_PASSWORD = "https://api.game.example/user/modifyPassword";
    /**
     * 忘记密码
     */
    public static final String FindPassword = "https://api.game.example/user/findPassword";
    /**
     * 找回密码页面
     */
    public static final String FIND_PASSWORD = "https://www.portal.example/getpass.php";
    /**
     * 发送忘记密码信息
     */
    public static final String SEND_FIND_PASSWORD_SMS = "https://api.game.example/user/sendFindPasswordSms";
    /**
     * 激活列表
     */
    public static final String SDK_API_DATA = "https://api.game.example/sdk/sdkApiData";
    /**
     * 设置消息标记已读状态
     */
    public static final String SET__NOTIFY_READ = "https://api.game.example/user/setNotifyRead";
    /**
     * 消息列表
     */
    public static final String USER_NOTIFY = "https://api.game.example/user/notify";

    /**
     * Endpoint that checks for, and creates, a server record for a game.
     */
    public static final String CHECK_AND_CREATE_CP_SERVER = "https://api.game.example/Pgame/checkAndCreateCpServer";
    /**
     * Ends with a query separator, so callers append their parameters directly without adding one.
     */
    public static final String GET_GIT_CODE = "https://wvw.portal-cn.example/getcard_content_data.php?";
    /**
     * Also ends with a query separator for directly appended parameters.
     */
    public static final String REQUEST_GIT_CODE = "https://wvw.portal-cn.example/api/sdk.php?";
    /**
     * Points to the same server-side script as BIND_PHONE but on a different host, so the two are
     * not interchangeable.
     */
    public static final String REAL_AVLID = "https://wvw.portal-cn.example/users/users_do.php";

    // ============================================= //
    /**
     * 根目录文件夹
     */
    public static final String SAVE_DIR = "CS93SDK1.0";

    /**
     * The leading dot makes this a hidden name on Unix-like file systems such as Android's.
     */
    public static final String JSUNIQUEIDFILE = ".jsunique";
    /**
     * Key paired with the hidden file above.
     */
    public static final String JSUNIQUEID = "JSUNIQUEID";
    /**
     * A success code compared as a String, so a numeric 1 from a parsed response will not equal
     * it.
     */
    public static final String SUCCESS = "1";

    // ============================================= //
    /**
     * 设置popup开关
     */
    public static final String SWITCH_POPUP = "https://wvw.portal-cn.example/api/dialog_switch.php";

    /**
     * Not final, so code elsewhere can point order lookups at another address at run time.
     */
    public static String SDK_ORDER_SEARCH = "https://api.game.example/ad/searchSdkOrder";

    /**
     * Also reassignable at run time, like the order lookup entry above.
     */
    public static String SDK_ORDER_REPORT = "https://api.game.example/ad/sdkOrderReport";


    /**
     * Reassignable game configuration endpoint; readers get whatever value was last stored.
     */
    public static String GAME_CONF = "https://api.game.example/sdk/gameConf";

    /**
     * 退出SDK控制
     */
    public static final String QUIT_SDK_CONFIG = "https://api.game.example/CustomApi/getItem";

    /**
     * Reassignable address for a special advertising report.
     */
    public static String TOUTIAO_SDK_SPECIAL_REPORT = "https://api.game.example/ad/jrttSpecialReport";

    /**
     * Reassignable address for reporting device models that need special handling.
     */
    public static String SDK_SPECIAL_REPORT_DEVICE_MODEL = "https://api.game.example/ad/specialDeviceModel";

    /**
     * 上报
     */
    public static String REPORT_ROLE = "https://api.game.example/ReportRole/push";

    /**
     * Page address, not an API endpoint; the next entry is the same page with an extra query flag.
     */
    public static String SDK_RED_BAG_URL = "https://wvw.game.example/wap/sdk/packet";

    /**
     * Same page as SDK_RED_BAG_URL with one query flag added, so moving one address without the
     * other leaves them pointing at different places.
     */
    public static String SDK_RED_BAG_BIND_WECHAT_URL = "https://wvw.game.example/wap/sdk/packet?wxbindpop=true";
    // ============================================= //
    public static final String BASE_URL = "https://s.portal.example/";

    /**
     * Ends with a slash, so every path appended to it below is written without a leading slash;
     * for example the user-create entry is this base followed by the relative path
     * RedBag/user/create.
     */
    public static final String BASE_URL_93_GAME = "https://api.game.example/";

    /**
     * Asset base that the two payment page entries extend; both of those end with a query
     * separator for appended parameters.
     */
    public static final String BASE_URL_93_GAME_FRONT = "https://assets.game.example/";

    /**
     * jr第三方支付
     */
    public static String JQ_YIBAO_PAY = BASE_URL + "pay.php";
    /**
     * qq登录接口
     **/
    public static String QQ_LOGIN = BASE_URL + "api/qq.php?_qq_action=login&app=1&_9377_param=";

    /**
     * 游戏呼出支付接口
     **/
    public static final String PAY_DIALOG = BASE_URL_93_GAME_FRONT + "pay/pay_v3.html?";

    /**
     * 游戏呼出支付接口
     **/
    public static final String CSPAY = BASE_URL_93_GAME_FRONT + "pay/pay.html?";


    /**
     * 游戏获取用户信息接口
     **/
    public static String USER_INFO = BASE_URL + "users/users_index.php?return_json=1";

    /**
     * 游戏客服接口
     **/
    public static String GAME_SERVICE = BASE_URL + "api/app.php";

    /**
     * 登录验签
     **/
    public static String LOGIN_CHECK = BASE_URL + "api/user_info_jsonp.php";

    /**
     * 支付数据上报
     **/
    public static String PAY_DATA = BASE_URL + "api/tj.php?";

    /**
     * 获取QQ支付订单
     **/
    public static String URL_GET_QQPAY = BASE_URL + "pay.php?";

    /**
     * 绑定手机，DO接口
     **/
    public static final String BIND_PHONE = BASE_URL + "users/users_do.php";

    /**
     * 当有绑定服务变化时
     **/
    public static final String BIND_SERVER = BASE_URL_93_GAME + "RedBag/user/bindServer";
    /**
     * 用户设备登录信息创建,接口
     **/
    public static final String RED_BAG_USER_CREATE = BASE_URL_93_GAME + "RedBag/user/create";
    /**
     * 用户设备红包信息,接口
     **/
    public static final String RED_BAG_USER_INFO = BASE_URL_93_GAME + "RedBag/user/detail";
    /**
     * 红包活动配置,接口
     **/
    public static final String RED_BAG_CONFIG = BASE_URL_93_GAME + "RedBag/config/game";
    /**
     * 推广码绑定,接口
     **/
    public static final String RED_BAG_BIND_CODE = BASE_URL_93_GAME + "RedBag/user/bindCode";
    /**
     * 绑定微信,接口
     **/
    public static final String BIND_WECHAT = BASE_URL_93_GAME + "RedBag/wechat/androidAuthBind";
    /**
     * Built from BASE_URL_93_GAME. Because that base is a compile-time constant, this
     * concatenation does not depend on the order of static initialization.
     */
    public static final String GET_ITEM_BY_ID = BASE_URL_93_GAME + "CustomApi/getItemByGid";
    /**
     * 判断是否支付 (群支付)进行实名制认证
     **/
    public static final String PAY_REALNAME_AUTH = BASE_URL_93_GAME + "Sdk/payRealNameAuth";
    // ============================================= //

    /**
     * 客服接口
     **/
    public static String CUSTOMER_SERVICE = "http://www15.53kf.com/webCompany.php?arg=YOUR_KF_ARG&style=1";
    /**
     * Resolves to the same getItem endpoint as FORCE_REAL_NAME_AUTH and QUIT_SDK_CONFIG. Those
     * uses differ only in the request they send, as URL_UPDATE_GAME shows by carrying its api_code
     * in the query string.
     */
    public static String CUSTOMER_SERVICE_URL = Constant.BASE_URL_93_GAME + "CustomApi/getItem";
    // ============================================= //
    public static String CUSTOMER_SERVICE_URL_DEFAULT = "https://api.game.example/kefu/qy";
    /**
     * 多线程下载
     **/
    public static final int THREAD_NUMBER = 3;
    /**
     * 更新接口
     **/
    public static String URL_UPDATE_GAME = "https://api.game.example/CustomApi/getItem?api_code=forceUpdate";
    /**
     * 下载日志
     **/
    public static String DWONLOAD_STATISTICS = "https://s.portal.example/api/app.php";
}
