package com.cs.csgamesdk.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cs.csgamesdk.widget.Base2Dialog;

/**
 * Floating dialog showing a web page. Closing it (close view or back) dismisses it, which fires
 * the OnDismissListener.
 */
public class CSFloatWebview extends Base2Dialog {

    private final String mUrl;
    private WebView mWebView;
    private View mClose;

    public CSFloatWebview(Context context, String url) {
        super(context, 0.9f);
        mUrl = url;
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_float_webview");
    }

    @Override
    protected void findViewById() {
        mWebView = (WebView) findViewById("wv_float_webview");
        mClose = findViewById("tv_float_webview_close");
    }

    @Override
    protected void processLogic() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 在当前窗口内打开链接
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void setListener() {
        mClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
