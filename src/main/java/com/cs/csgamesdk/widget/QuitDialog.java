/*
 * Asks whether to leave the game. The constructor keeps the optional image URL and link, and
 * processLogic loads the image with Glide only when a URL is given. onClick routes the three
 * views. The exit view reports onSuccess(1, ""), and any other click except the image goes through
 * onBackPressed, so the continue button and the back key share one path that dismisses and reports
 * onFailure.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cs.csgamesdk.sdk.CSCallback;

/**
 * Exit dialog. "退出游戏" reports onSuccess, "继续游戏" or back reports onFailure. The image
 * configured at init shows when set and opens its link when tapped.
 */
public class QuitDialog extends Base2Dialog {

    private final String mQuitImage;
    private final String mQuitUrl;
    private CSCallback<String> mCallback;
    private ImageView mImage;
    private View mExit;
    private View mContinue;

    public QuitDialog(Context context, String quitImage, String quitUrl) {
        super(context);
        mQuitImage = quitImage;
        mQuitUrl = quitUrl;
    }

    public void setCallback(CSCallback<String> callback) {
        mCallback = callback;
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_quit_dialog");
    }

    @Override
    protected void findViewById() {
        mImage = (ImageView) findViewById("iv_quit_image");
        mExit = findViewById("btn_quit_exit");
        mContinue = findViewById("btn_quit_continue");
    }

    @Override
    protected void processLogic() {
        if (!TextUtils.isEmpty(mQuitImage)) {
            mImage.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(mQuitImage).into(mImage);
        }
    }

    @Override
    protected void setListener() {
        mImage.setOnClickListener(this);
        mExit.setOnClickListener(this);
        mContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mImage) {
            // An empty link makes the image tap do nothing, and the dialog stays open.
            if (!TextUtils.isEmpty(mQuitUrl)) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mQuitUrl)));
            }
        } else if (v == mExit) {
            // The dialog is dismissed before the callback, so it is already closing when the game
            // acts on the choice.
            dismiss();
            if (mCallback != null) {
                mCallback.onSuccess(1, "");
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
        if (mCallback != null) {
            mCallback.onFailure();
        }
    }
}
