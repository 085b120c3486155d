package com.cs.csgamesdk.util;

/**
 * 用户协议页面(悬浮菜单), 地址来自 ProtocolRequest
 */
public class CSAgreementActivity extends CSWebViewActivity {

    @Override
    protected void loadPage() {
        ProtocolRequest.getPrivacy(this, new ProtocolRequest.IPrivacyCallback() {
            @Override
            public void protocol(boolean isNeedCheckBox, String userUrl, String privateUrl) {
                if (!isDestroyed()) {
                    mWebView.loadUrl(userUrl);
                }
            }
        });
    }
}
