package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ShanYan one-tap login auth-page style (a sign-in service, outside code no
 * registry serves). It keeps what the stand-in's plain auth dialog shows (size, dim, background,
 * number, login button, custom views); the other styling values are accepted and dropped.
 * Sizes and offsets are in dp; 0 means "wrap content" / "not set".
 */
public class ShanYanUIConfig {
    public int dialogWidth;
    public int dialogHeight;
    public float dialogDimAmount = -1;
    public Drawable authBGImgPath;
    public int numberColor = 0xff333333;
    public int numberSize = 18;
    public int numFieldOffsetY;
    public String logBtnText = "";
    public int logBtnTextColor = 0xffffffff;
    public Drawable logBtnImgPath;
    public int logBtnTextSize = 15;
    public int logBtnOffsetY;
    public int logBtnWidth;
    public int logBtnHeight;
    public final List<CustomView> customViews = new ArrayList<>();

    /** 自定义控件：finish为true时点击先关闭授权页 */
    public static class CustomView {
        public final View view;
        public final boolean finish;
        public final ShanYanCustomInterface listener;

        CustomView(View view, boolean finish, ShanYanCustomInterface listener) {
            this.view = view;
            this.finish = finish;
            this.listener = listener;
        }
    }

    public static class Builder {
        private final ShanYanUIConfig c = new ShanYanUIConfig();

        public ShanYanUIConfig build() {
            return c;
        }

        /**
         * setDialogTheme keeps only the width and height, while ShanYan also uses the isDialog
         * flag, the X and Y offsets and isBottom to make the auth page a dialog and place it on
         * screen.
         */
        public Builder setDialogTheme(boolean isDialog, int width, int height, int offsetX, int offsetY, boolean isBottom) {
            c.dialogWidth = width;
            c.dialogHeight = height;
            return this;
        }

        public Builder addCustomView(View view, boolean finish, boolean type, ShanYanCustomInterface listener) {
            c.customViews.add(new CustomView(view, finish, listener));
            return this;
        }

        public Builder setDialogDimAmount(float dialogDimAmount) {
            c.dialogDimAmount = dialogDimAmount;
            return this;
        }

        public Builder setAuthBGImgPath(Drawable authBGImgPath) {
            c.authBGImgPath = authBGImgPath;
            return this;
        }

        public Builder setNumberColor(int numberColor) {
            c.numberColor = numberColor;
            return this;
        }

        public Builder setNumberSize(int numberSize) {
            c.numberSize = numberSize;
            return this;
        }

        public Builder setNumFieldOffsetY(int numFieldOffsetY) {
            c.numFieldOffsetY = numFieldOffsetY;
            return this;
        }

        public Builder setLogBtnText(String logBtnText) {
            c.logBtnText = logBtnText;
            return this;
        }

        public Builder setLogBtnTextColor(int logBtnTextColor) {
            c.logBtnTextColor = logBtnTextColor;
            return this;
        }

        public Builder setLogBtnImgPath(Drawable logBtnImgPath) {
            c.logBtnImgPath = logBtnImgPath;
            return this;
        }

        public Builder setLogBtnTextSize(int logBtnTextSize) {
            c.logBtnTextSize = logBtnTextSize;
            return this;
        }

        public Builder setLogBtnOffsetY(int logBtnOffsetY) {
            c.logBtnOffsetY = logBtnOffsetY;
            return this;
        }

        public Builder setLogBtnWidth(int logBtnWidth) {
            c.logBtnWidth = logBtnWidth;
            return this;
        }

        public Builder setLogBtnHeight(int logBtnHeight) {
            c.logBtnHeight = logBtnHeight;
            return this;
        }

        // Styling the plain auth dialog does not use.
        public Builder setAuthNavHidden(boolean value) { return this; }
        public Builder setNavColor(int value) { return this; }
        public Builder setNavText(String value) { return this; }
        public Builder setNavTextColor(int value) { return this; }
        public Builder setNavReturnImgPath(Drawable value) { return this; }
        public Builder setNavReturnImgHidden(boolean value) { return this; }
        public Builder setNavReturnBtnWidth(int value) { return this; }
        public Builder setNavReturnBtnHeight(int value) { return this; }
        public Builder setNavReturnBtnOffsetRightX(int value) { return this; }
        public Builder setLogoImgPath(Drawable value) { return this; }
        public Builder setLogoWidth(int value) { return this; }
        public Builder setLogoHeight(int value) { return this; }
        public Builder setLogoOffsetY(int value) { return this; }
        public Builder setLogoOffsetX(int value) { return this; }
        public Builder setLogoHidden(boolean value) { return this; }
        public Builder setNumFieldWidth(int value) { return this; }
        public Builder setNumFieldOffsetX(int value) { return this; }
        public Builder setPrivacyOffsetBottomY(int value) { return this; }
        public Builder setPrivacyOffsetY(int value) { return this; }
        public Builder setUncheckedImgPath(Drawable value) { return this; }
        public Builder setCheckedImgPath(Drawable value) { return this; }
        public Builder setPrivacyState(boolean value) { return this; }
        public Builder setPrivacySmhHidden(boolean value) { return this; }
        public Builder setCheckBoxHidden(boolean value) { return this; }
        public Builder setSloganTextColor(int value) { return this; }
        public Builder setSloganOffsetY(int value) { return this; }
        public Builder setSloganTextSize(int value) { return this; }
        public Builder setSloganHidden(boolean value) { return this; }
        public Builder setShanYanSloganHidden(boolean value) { return this; }
        public Builder setLoadingView(View value) { return this; }
        public Builder setAppPrivacyOne(String name, String url) { return this; }
        public Builder setAppPrivacyTwo(String name, String url) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return this; }
    }
}
