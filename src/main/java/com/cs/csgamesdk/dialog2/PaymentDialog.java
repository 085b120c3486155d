/*
 * Shows a payment web page inside the dialog. initViews adjusts the window, adds a rounded
 * CircleWebview to the container, configures it and loads a URL built from the pay info and device
 * data. mWebViewClient handles navigation inside the page: it hands payment-app URL schemes to
 * outside activities, reloads http(s) links with a fixed Referer, and closes the dialog on a
 * last_server.php URL. Page scripts reach the app through a JavaScript object named CSImpl.
 * dismiss destroys the WebView, and the back key walks the page history except on certain hosted
 * cashier pages, where it closes the dialog.
 */
package com.cs.csgamesdk.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.cs.csgamesdk.entity.CSGamePayInfo;
import com.cs.csgamesdk.js.CSDialogJsImpl;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.CircleWebview;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.DialogAdjust;
import com.cs.csgamesdk.util.HttpUtils;
import com.cs.csgamesdk.util.OaIdUtils;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.ToutiaoSDKUtil;
import com.cs.csgamesdk.util.UniqueIDUtil;
import com.cs.csgamesdk.util.WebViewUpload;
import com.cs.csgamesdk.util.annotations.Content;
import com.cs.csgamesdk.util.annotations.ViewField;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Content("cs_dialog_web_container")
public class PaymentDialog extends AbsDialog{

    private Context mContext;
    private CircleWebview mWebview;
    @ViewField("layout_container")
    private FrameLayout mFrameLayout;
    /**
     * Must be set, through setPayInfo or doPay, before show, because getPayUrl reads it during
     * onCreate.
     */
    private CSGamePayInfo mPayInfo;

    @ViewField("pb_customer_online")
    private ProgressBar mProgressBar;

    public PaymentDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setPayInfo(CSGamePayInfo mPayInfo) {
        this.mPayInfo = mPayInfo;
    }

    /**
     * Static entry point that builds, fills and shows the dialog. The context must be an Activity,
     * because getPayUrl and initWebview cast it to one.
     */
    public static void doPay(Context context, CSGamePayInfo payInfo){
        PaymentDialog dialog = new PaymentDialog(context);
        dialog.setPayInfo(payInfo);
        dialog.show();
    }

    @Override
    protected void initViews() {
        // 调整
        DialogAdjust.adjust(this,575,578);
        // 添加WebView
        mWebview = new CircleWebview(getContext());
        // The WebView is created here rather than injected, given a 30-pixel corner radius, and
        // added to layout_container.
        mWebview.setRadius(30.0F);
        mFrameLayout.addView(mWebview);
        // 初始化WebView
        initWebview(mWebview);

        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", "http://api.sdk-host.example/");
        // The Referer header is sent on this first load and added again to every http(s)
        // navigation in shouldOverrideUrlLoading.
        mWebview.loadUrl(getPayUrl(mPayInfo),extraHeaders);

    }

    /**
     * Collects flat string parameters into a map, then appends HttpUtils.getRequestData(params,
     * "utf-8") to the base URL, which already ends in "?". The parameters are the pay fields, role
     * values taken from stored preferences when the pay info lacks them, a fallback version of
     * "1", and a JSON "data" entry holding app and device identifiers.
     */
    private String getPayUrl(CSGamePayInfo payInfo){
        // 支付地址
        String url = "https://assets.sdk-host.example/pay/pay_v3.html?";
        // 生成参数
        Map<String,String> params = new HashMap<>();
        params.put("user_id",payInfo.getUserId());
        params.put("username",payInfo.getUsername());
        params.put("amount",payInfo.getTotal_fee());
        params.put("gid",payInfo.getGameID());
        params.put("union","1");
        params.put("time",System.currentTimeMillis()+"");
        params.put("_sid",payInfo.getServer());
        params.put("_server_name",payInfo.getServer_name());
        // The one-argument URLEncoder.encode uses the platform default charset, not the "utf-8"
        // passed to getRequestData later.
        params.put("extra_info", URLEncoder.encode(payInfo.getExtra_info()));
        // An empty role name or role id falls back to the value stored under cs_role_name or
        // cs_role_id, which defaults to an empty string.
        if (TextUtils.isEmpty(payInfo.getRoleName())){
            params.put("role",(String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext,"cs_role_name",""));
        }else{
            params.put("role",payInfo.getRoleName());
        }
        if (TextUtils.isEmpty(payInfo.getRoleId())){
            params.put("role_id",(String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext,"cs_role_id",""));
        }else{
            params.put("role_id",payInfo.getRoleId());
        }
        params.put("pay_key","1");
        // TextUtils.isEmpty treats null as empty, so a missing pay version is also sent as "1".
        if(TextUtils.isEmpty(DevicesUtil.getPayVersion(getContext()))){
            params.put("version","1");
        }else{
            params.put("version",DevicesUtil.getPayVersion(getContext()));

        }
        params.put("cp","9377");

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("referer",CSGameSDK.mGameParams.getReferer());
            jsonObject.put("package", DevicesUtil.getPackgeName((Activity) mContext));
            jsonObject.put("appId",ToutiaoSDKUtil.getAdid(getContext()));
            jsonObject.put("appKey",ToutiaoSDKUtil.getAppkey(getContext()));
            String imei = DeviceManager.getInstance().getImei(getContext());

            // An empty IMEI is replaced with UniqueIDUtil's id, so the imei field is still filled.
            if (TextUtils.isEmpty(imei)) {
                imei = UniqueIDUtil.getUniqueId(getContext());
            }

            jsonObject.put("imei", imei);
            jsonObject.put("device_oaid", OaIdUtils.getOAID());
            jsonObject.put("serial",DevicesUtil.getSerialNumber());
            jsonObject.put("openudid",DevicesUtil.getAndroidId(getContext()));
            params.put("data",jsonObject.toString());
            url += HttpUtils.getRequestData(params, "utf-8");
        } catch (JSONException e) {
            url += HttpUtils.getRequestData(params,"utf-8");
        }
        Log.d("paymentdialog: ", url);
        return url;
    }

    private void initWebview(final CircleWebview webView){
        // 获取设置
        WebSettings settings = webView.getSettings();
        // 允许使用javascript
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        //是否放大缩小
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setAllowFileAccess(true);

        settings.setUseWideViewPort(true);


        //让WebView支持可以打开多窗口的方法
        settings.setSupportMultipleWindows(true);

        settings.setBlockNetworkImage(false);
        webView.setVerticalScrollBarEnabled(true); //垂直滚动
        webView.setHorizontalScrollBarEnabled(true);  //水平滚动

        // On API 21 and above, http resources inside an https page are blocked. Older versions
        // keep the WebView's own default.
        if(Build.VERSION.SDK_INT >= 21){
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW) ;
        }

        // The bridge object receives both the Activity and this dialog. It is exposed to page
        // scripts as CSImpl.
        CSDialogJsImpl mJsImpl = new CSDialogJsImpl((Activity) mContext,PaymentDialog.this);
        webView.addJavascriptInterface(mJsImpl,"CSImpl");
        webView.setWebViewClient(mWebViewClient);
        // 在Webview实现弹出对话框

        final WebViewUpload upload = new WebViewUpload(mProgressBar, (Activity) mContext);

        webView.setWebChromeClient(upload);
    }

    private final WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 默认处理会取消有证书错误的加载
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("TAG", "shouldOverrideUrlLoading() called with: view = [" + view + "], url = [" + url + "]");
            // The checks run in order and the first match wins. Every path returns true, so the
            // WebView never navigates on its own: http(s) links are reloaded manually with the
            // Referer, and any other unmatched scheme is ignored. The "alipay" prefix test also
            // covers "alipays:".
            if (url.contains("last_server.php")) {
                PaymentDialog.this.dismiss();
            } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    // startActivity throws when no installed app handles the scheme. The catch
                    // turns that into a message instead of a crash.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    CommonUtil.showMessage(mContext, "未安装支付宝");
                }
            } else if (url.startsWith("weixin://wap/pay?")) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    CommonUtil.showMessage(mContext, "未安装微信");
                }
            } else if (url.startsWith("mqqapi://forward/url?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    CommonUtil.showMessage(mContext, "未安装QQ");
                }
            } else if (url.startsWith("http") || url.startsWith("https")) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "http://api.sdk-host.example/");
                view.loadUrl(url, extraHeaders);
            }

            return true;
        }
    };

    @Override
    public void dismiss() {
        // super.dismiss runs first and removes the dialog from DialogStack. Then the WebView's
        // children are removed, the WebView is destroyed and released, and the container is
        // emptied.
        super.dismiss();
        mWebview.removeAllViews();
        mWebview.destroy();
        mWebview = null;
        mFrameLayout.removeAllViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with page history closes the dialog on the listed gateway pages and steps back on
        // any other page. Back with no history closes the dialog. Other keys go to the default
        // handler, and the back key is always consumed by returning true.
        if(keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()){
            String backUrl = mWebview.getUrl();
            if (backUrl.startsWith("https://mclient.alipay.com/service/rest.htm?") || backUrl.startsWith("https://mclient.alipay.com/cashier/mobilepay.htm?") || backUrl.startsWith("https://statecheck.swiftpass.cn/pay/wappay?token_id")) {
                dismiss();
            } else {
                mWebview.goBack();
            }
        }else if(keyCode == KeyEvent.KEYCODE_BACK){
            dismiss();
        }else{
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
