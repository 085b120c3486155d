/*
 * Shows a notice built from a JSON string. The constructor reads the title and content once, and
 * processLogic fills the views that findViewById looked up, so it must run after that lookup. It
 * hides the title view when the title is empty and renders the content as HTML. A click on the
 * close view dismisses the dialog.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Announcement: optional "title" and HTML "content" of the given JSON object, with a close view.
 */
public class CSBulletinDialog extends Base2Dialog {

    private String mTitle = "";
    private String mContent = "";
    private TextView mTvTitle;
    private TextView mTvContent;
    private View mClose;

    public CSBulletinDialog(Context context, String json) {
        super(context);
        // If the JSON cannot be parsed, both fields stay empty strings, so the dialog opens with
        // no title and blank content instead of failing.
        try {
            JSONObject data = new JSONObject(json);
            mTitle = data.optString("title");
            mContent = data.optString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_bulletin_dialog");
    }

    @Override
    protected void findViewById() {
        mTvTitle = (TextView) findViewById("tv_bulletin_title");
        mTvContent = (TextView) findViewById("tv_bulletin_content");
        mClose = findViewById("tv_bulletin_close");
    }

    @Override
    protected void processLogic() {
        if (TextUtils.isEmpty(mTitle)) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setText(mTitle);
        }
        mTvContent.setText(Html.fromHtml(mContent));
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
