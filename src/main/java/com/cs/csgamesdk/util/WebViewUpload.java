/*
 * Shows a WebView's loading progress on an optional ProgressBar, hiding the bar once loading
 * reaches 100.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 网页加载进度显示在 ProgressBar 上, 加载完隐藏。
 * 应用没有把 Activity 结果交回网页的途径, 文件选择保持 WebView 的默认(取消)。
 */
public class WebViewUpload extends WebChromeClient {

    private final ProgressBar mProgressBar;

    public WebViewUpload(ProgressBar progressBar, Activity activity) {
        mProgressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // A null bar is allowed, and progress updates are then ignored.
        if (mProgressBar == null) {
            return;
        }
        mProgressBar.setProgress(newProgress);
        // Visible while below 100 and gone at 100, so each new load shows the bar again from its
        // first update.
        mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }
}
