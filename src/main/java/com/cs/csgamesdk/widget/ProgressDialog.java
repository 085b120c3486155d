/*
 * Shows a blocking spinner with one message that can be set before or after the dialog is created.
 * mText holds the text so that onCreate can apply it once the title view exists.
 */
package com.cs.csgamesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * Non-cancelable loading dialog: a spinner and one line of text.
 */
public class ProgressDialog extends Dialog {

    private TextView mTitle;
    private String mText;

    public ProgressDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "CSDialogStyle"));
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "cs_progress_dialog"));
        mTitle = (TextView) findViewById(ResourceUtil.getId(getContext(), "tv_progress_dialog_title"));
        mTitle.setText(mText);
    }

    /**
     * Sets the text, also while showing.
     */
    public void setProgressDialogTitle(String title) {
        mText = title;
        // Before onCreate the view is still null, so only mText is stored and onCreate shows it
        // later.
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }
}
