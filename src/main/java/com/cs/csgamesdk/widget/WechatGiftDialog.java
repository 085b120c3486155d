/*
 * Shows the WeChat follow guide either as an image loaded with Glide or as plain text.
 * processLogic chooses by the start of the guide string, and the close view dismisses the dialog.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * How to follow the game's WeChat account: the guide is an image URL or a text.
 */
public class WechatGiftDialog extends Base2Dialog {

    private final String mGuide;
    private View mClose;
    private TextView mTvGuide;
    private ImageView mIvGuide;

    public WechatGiftDialog(Context context, String wechatGuide) {
        super(context, 0.9f);
        mGuide = wechatGuide;
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_wechat_gift_dialog");
    }

    @Override
    protected void findViewById() {
        mClose = findViewById("tv_wechat_gift_close");
        mTvGuide = (TextView) findViewById("tv_wechat_gift_guide");
        mIvGuide = (ImageView) findViewById("iv_wechat_gift_guide");
    }

    @Override
    protected void processLogic() {
        if (mGuide.startsWith("http")) {
            mIvGuide.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(mGuide).into(mIvGuide);
        } else {
            mTvGuide.setText(mGuide);
        }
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
