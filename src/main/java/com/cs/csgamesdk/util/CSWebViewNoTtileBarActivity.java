/*
 * Turns off the title bar of the inherited web view page.
 */
package com.cs.csgamesdk.util;

/**
 * 无标题栏的网页页面(公告、通知), 打开 extra "url"
 */
public class CSWebViewNoTtileBarActivity extends CSWebViewActivity {

    @Override
    protected boolean hasTitleBar() {
        return false;
    }
}
