/*
 * Activity that shows one of two agreement pages in a WebView. processLogic reads the "type" extra
 * and asks ProtocolRequest for the user and privacy URLs; the callback loads the one that matches
 * the type. The close text finishes the activity, the back key steps through the page history
 * first, and onDestroy tears the WebView down.
 */
package com.cs.csgamesdk.widget;

import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cs.csgamesdk.ui.PayBaseActivity;
import com.cs.csgamesdk.util.ProtocolRequest;

public class Agreement extends PayBaseActivity {

	private WebView mWebView;
	private TextView mTxtClose;
	
	@Override
	protected void findViewById() {
		mWebView = (WebView) findViewById("web_agreement");
		mTxtClose = (TextView) findViewById("txt_agreement_close");
		WebSettings webSettings = mWebView.getSettings();

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		webSettings.setDomStorageEnabled(true);

		mWebView.requestFocus();
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		webSettings.setAllowFileAccess(true);
		webSettings.setDatabaseEnabled(true);

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	}

	@Override
	protected void loadViewLayout() {
		setContentView("cs_webview_agreement");
	}

	@Override
	protected void processLogic() {
		// Declared final so the anonymous callback below can read it.
		final String type = getIntent().getStringExtra("type");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		ProtocolRequest.getPrivacy(mContext, new ProtocolRequest.IPrivacyCallback() {
			@Override
			public void protocol(boolean isOpen, String user, String privacy) {
				// Any type other than yhxy or ysxy, including a missing extra, leaves the URL
				// empty, and that empty string is loaded.
				String url = "";
				if ("yhxy".equals(type)) {
					url = user;
				} else if ("ysxy".equals(type)) {
					url = privacy;
				}

				mWebView.loadUrl(url);
			}
		});

	}

	@Override
	protected void getExtraParams() {
		
	}

	@Override
	public void onClick(View v) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	}

	@Override
	protected void setListener() {
		mTxtClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {
			// 覆写shouldOverrideUrlLoading实现内部显示网页
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
				mWebView.loadUrl(url);
				return true;
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();// 证书错误时不加载页面
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 用户点击后退按钮，网页可以退回上一历史界面
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy(), after the activity's own teardown in
		// super.onDestroy().
		mWebView.removeAllViews();
		mWebView.destroy();
	}
}
