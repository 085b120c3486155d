package com.cs.csgamesdk.util;

/**
 * 客服页面
 */
public class CSServerActivity extends CSWebViewActivity {

    @Override
    protected void loadPage() {
        mWebView.loadUrl(Constant.CUSTOMER_SERVICE_URL_DEFAULT);
    }
}
