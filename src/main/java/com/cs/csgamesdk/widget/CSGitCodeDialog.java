/*
 * Shows one gift code. addContent takes the title and description from the first gift in a JSON
 * array, and processLogic writes them and the code into the layout and records the code in
 * preferences. The copy button puts the code on the clipboard; any other click closes the dialog.
 * addContent must be called before show for the texts to appear.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gift code: the gift's title and description and the code, with a copy button. Once shown, the
 * code is remembered (pref <code> = true) so it is not shown again.
 */
public class CSGitCodeDialog extends Base2Dialog {

    private String mTitle = "";
    private String mMsg = "";
    private String mCard = "";
    private View mClose;
    private View mCopy;

    public CSGitCodeDialog(Context context) {
        super(context, 0.9f);
    }

    public void addContent(String giftListJson, String cardCode) {
        mCard = cardCode;
        try {
            // Only element 0 is read. An empty array or bad JSON throws JSONException, which
            // leaves the title and description empty while the code still shows, because mCard was
            // set before the try.
            JSONObject gift = new JSONArray(giftListJson).getJSONObject(0);
            mTitle = gift.optString("title");
            mMsg = gift.optString("ext4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_git_code_dialog");
    }

    @Override
    protected void findViewById() {
        mClose = findViewById("tv_git_code_close");
        mCopy = findViewById("btn_git_code_copy");
    }

    @Override
    protected void processLogic() {
        ((TextView) findViewById("tv_git_code_title")).setText(mTitle);
        ((TextView) findViewById("tv_git_code_code")).setText(mCard);
        ((TextView) findViewById("tv_git_code_msg")).setText(mMsg);
        // The code string itself is the preference key, stored as true each time the content is
        // built.
        SharedPreferenceUtil.savePreference(getContext(), mCard, true);
    }

    @Override
    protected void setListener() {
        mClose.setOnClickListener(this);
        mCopy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mCopy) {
            DevicesUtil.copyTextToClipboard(getContext(), mCard);
            CommonUtil.showMessage(getContext(), "复制成功，请前往游戏内领取");
        } else {
            dismiss();
        }
    }
}
