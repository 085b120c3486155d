/*
 * Builds the one-key-login authorization page UI through a single shared ShanYanUIConfig.Builder.
 * Callers get the lazily created instance with get() and chain the setters and add* methods to
 * place the logo, number, login button, privacy text, slogan and custom views. They then call
 * build() to produce the config. Every call changes the same builder, so settings and custom views
 * from earlier chains remain in later builds. Custom views are created on the application context
 * of CSGameSDK.mContext, and their click handlers open SDK login or registration dialogs that
 * report through the callback stored by setLoginCallback.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.cs.csgamesdk.dialog2.MobileLogin2Dialog;
import com.cs.csgamesdk.dialog2.Register2Dialog;
import com.cs.csgamesdk.entity.PrivacyBean;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.widget.NewLoginDialog;

public class SyUiConfig {
    /**
     * Created on the first get() and reused after that, so every caller shares the builder below.
     */
    private static SyUiConfig instance;
    /**
     * Collects every setting and custom view. It is created once in the constructor and never
     * reset, so build() reflects all calls made since.
     */
    private ShanYanUIConfig.Builder builder;
    /**
     * Read only when a click happens, inside the handlers, so it can be set before or after the
     * views are added as long as it is set before the user clicks.
     */
    private CSCallback<LoginResponse> mCallback;

    public static SyUiConfig get() {
        if (instance == null) {
            instance = new SyUiConfig();
        }
        return instance;
    }

    private SyUiConfig() {
        builder = new ShanYanUIConfig.Builder();
    }

    /**
     * Returns this so it can start or continue a chain; the callback is handed unchanged to each
     * dialog opened later.
     */
    public SyUiConfig setLoginCallback(CSCallback<LoginResponse> callback) {
        mCallback = callback;
        return this;
    }

    /**
     * 设置授权页为弹窗样式
     */
    public SyUiConfig dialog(int width, int height) {
        // Shows the page as a dialog of the given width and height with the area behind it dimmed
        // at 0.6; the other theme arguments are fixed.
        builder.setDialogTheme(true, width, height, 0, 0, false).setDialogDimAmount(0.6f);
        return this;
    }

    /**
     * 设置授权页导航栏样式
     *
     * @param authBgImgPath     授权页背景图
     * @param navReturnImgPath 授权页导航栏返回图标
     */
    public SyUiConfig setNav(Drawable authBgImgPath, Drawable navReturnImgPath) {
        // The nav bar and its return icon are both hidden, so the nav colour, text and return
        // image only show if those two flags change.
        builder.setNavColor(Color.parseColor("#ffffff")).setNavText("")
                .setNavTextColor(0xff080808).setNavReturnImgPath(navReturnImgPath)
                .setAuthBGImgPath(authBgImgPath)
                .setAuthNavHidden(true)
                .setNavReturnImgHidden(true);
        return this;
    }

    /**
     * 设置授权页Logo样式
     *
     * @param offsetY     logo的offsetY
     * @param logoImgPath logo的路径
     */
    public SyUiConfig setLogo(int offsetY, Drawable logoImgPath) {
        // The logo size is fixed at 108 by 36 and only the offset and image come from the caller;
        // setLogoHidden(false) keeps the logo visible.
        builder.setLogoImgPath(logoImgPath)
                .setLogoWidth(108)
                .setLogoHeight(36)
                .setLogoOffsetY(offsetY)
                .setLogoHidden(false);
        return this;
    }

    /**
     * 设置授权页号码样式
     */
    public SyUiConfig setNumber(int offsetY) {
        // Only the vertical offset is configurable; the colour, text size 20 and field width 120
        // are fixed.
        builder.setNumberColor(0xff333333)
                .setNumFieldOffsetY(offsetY)
                .setNumberSize(20)
                .setNumFieldWidth(120);
        return this;
    }

    /**
     * 自定义登陆按钮
     */
    public SyUiConfig setLoginButton(int offsetY, Drawable logBtnImgPath) {
        // The button text, text colour, text size and 150 by 35 size are fixed; only the offset
        // and background drawable come from the caller.
        builder.setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xffffffff)
                .setLogBtnImgPath(logBtnImgPath)
                .setLogBtnOffsetY(offsetY)
                .setLogBtnTextSize(13)
                .setLogBtnWidth(150)
                .setLogBtnHeight(35);
        return this;
    }

    /**
     * 授权页隐私条款样式
     */
    public SyUiConfig setPrivacy(int offsetY, Drawable uncheckedImgPath, Drawable checkedImgPath) {
        // Both agreement links come from the PrivacyBean singleton, and its getData() result is
        // dereferenced directly, so that data must be loaded before this call. The check box is
        // hidden, so the unchecked and checked images are set but stay out of view while that flag
        // is true.
        builder.setAppPrivacyOne("星澜互娱用户协议", PrivacyBean.getInstance().getData().getUserProtocol())
                .setAppPrivacyTwo("星澜互娱隐私协议", PrivacyBean.getInstance().getData().getPrivateProtocol())
                .setPrivacyOffsetY(offsetY)
                .setUncheckedImgPath(uncheckedImgPath)
                .setCheckedImgPath(checkedImgPath)
                .setPrivacySmhHidden(true)
                .setCheckBoxHidden(true);
        return this;
    }

    /**
     * 授权页标语样式
     */
    public SyUiConfig setSlogan(int offsetY) {
        // Turns on both slogan lines in grey at size 9; only the offset varies.
        builder.setSloganTextColor(0xff999999)
                .setSloganOffsetY(offsetY)
                .setSloganTextSize(9)
                .setSloganHidden(false)
                .setShanYanSloganHidden(false);
        return this;
    }

    public SyUiConfig addClose(int offsetY) {
        // CSGameSDK.mContext must already be set; the view is built on its application context.
        Context context = CSGameSDK.mContext.getApplicationContext();
        //关闭按钮
        Button close = new Button(context);
        // The drawable is looked up by name at runtime, so the host app's resources must contain a
        // drawable with exactly that name.
        close.setBackgroundResource(context.getResources().getIdentifier("shanyan_demo_return_bg", "drawable", context.getPackageName()));
        RelativeLayout.LayoutParams mLayoutParamsClose = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is offsetY dp and the right margin is 15 dp. Together with the 20 by 20
        // dp size and ALIGN_PARENT_RIGHT, this places the button 15 dp in from the right edge.
        mLayoutParamsClose.setMargins(0, AbScreenUtils.dp2px(context, offsetY), AbScreenUtils.dp2px(context, 15), 0);
        mLayoutParamsClose.width = AbScreenUtils.dp2px(context, 20);
        mLayoutParamsClose.height = AbScreenUtils.dp2px(context, 20);
        mLayoutParamsClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        close.setLayoutParams(mLayoutParamsClose);
        //设置点击事件
        builder.addCustomView(close, true, false, new ShanYanCustomInterface() {
            @Override
            public void onClick(Context context, View view) {
                Register2Dialog dialog = new Register2Dialog(CSGameSDK.mContext);
                dialog.setLoginCallback(mCallback);
                dialog.show();
            }
        });
        return this;
    }

    public SyUiConfig addLine(int offsetY) {
        Context context = CSGameSDK.mContext.getApplicationContext();
        //添加横向分割线
        View view = new View(context);
        view.setBackgroundColor(0xffe8e8e8);
        // A full-width line one dp tall, with a top margin of offsetY dp.
        RelativeLayout.LayoutParams mLayoutParamsLine = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AbScreenUtils.dp2px(context, 1));
        mLayoutParamsLine.setMargins(0, AbScreenUtils.dp2px(context, offsetY), 0, 0);
        view.setLayoutParams(mLayoutParamsLine);
        // Registered with no click interface, so the line only draws.
        builder.addCustomView(view, false, false, null);
        return this;
    }

    public SyUiConfig addOtherLogin() {
        Context context = CSGameSDK.mContext.getApplicationContext();
        //添加底部布局
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is resolved by name and inflated without a parent, so its root's XML layout
        // params are not applied; that is why params are built and set below.
        final RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(ResourceUtil.getLayoutId(context, "shanyan_demo_other_login_dialog_item"), null);
        RelativeLayout.LayoutParams layoutParamsOther = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsOther.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamsOther.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.setLayoutParams(layoutParamsOther);
        // Wires both click handlers before the view is handed to the builder.
        otherLogin(context, relativeLayout);

        //设置自定义布局
        builder.addCustomView(relativeLayout, false, false, null);
        return this;
    }

    public SyUiConfig addTip(int offsetY) {
        Context context = CSGameSDK.mContext.getApplicationContext();
        //文本
        TextView tip = new TextView(context);
        tip.setText("使用该手机号登录");
        tip.setTextColor(0xff1e3179);
        // The size is given in sp, so it follows the user's font-size setting.
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        RelativeLayout.LayoutParams mLayoutParamsTip = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Horizontally centred, with a top margin of offsetY dp.
        mLayoutParamsTip.setMargins(0, AbScreenUtils.dp2px(context, offsetY), 0, 0);
        mLayoutParamsTip.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tip.setLayoutParams(mLayoutParamsTip);
        builder.addCustomView(tip, false, false, null);
        return this;
    }

    /**
     * Can be called more than once; each call builds from the same accumulated builder state.
     */
    public ShanYanUIConfig build() {
        return builder.build();
    }

    /**
     * 底部其他登录方式点击事件
     */
    private void otherLogin(final Context context, RelativeLayout relativeLayout) {
        // Both ids are resolved by name and used without a null check, so the inflated layout must
        // contain both views.
        TextView weixin = (TextView) relativeLayout
                .findViewById(ResourceUtil.getId(context, "shanyan_dmeo_weixin"));
        TextView qq = (TextView) relativeLayout
                .findViewById(ResourceUtil.getId(context, "shanyan_dmeo_qq"));


        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the authorization page before any dialog opens; the other handler does
                // the same.
                OneKeyLoginManager.getInstance().finishAuthActivity();
                // A stored last account for the id "cslogin" selects the account login dialog.
                // Without one, the registration dialog opens instead.
                if (CommonUtil.getLastAccountFormGameid("cslogin") != null) {
                    NewLoginDialog newLoginDialog = new NewLoginDialog(CSGameSDK.mContext);
                    newLoginDialog.setCallback(mCallback);
                    newLoginDialog.show();
                } else {
                    Register2Dialog dialog = new Register2Dialog(CSGameSDK.mContext);
                    dialog.setLoginCallback(mCallback);
                    dialog.show();
                }

            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneKeyLoginManager.getInstance().finishAuthActivity();
                //弹出手机注册登录框
                MobileLogin2Dialog dialog = new MobileLogin2Dialog(CSGameSDK.mContext);
                dialog.setLoginCallback(mCallback);
                dialog.show();
            }
        });
    }

}
