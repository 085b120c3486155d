/*
 * Builds the layout configuration for the one-key phone-number login screen. getDialogUiConfig
 * makes a portrait dialog, and getLandscapeUi and getLandscapeUiConfig make two landscape
 * variants. Each method looks up drawables and layouts by resource name through ResourceUtil,
 * creates or inflates extra views, and passes them to ShanYanUIConfig.Builder or the SyUiConfig
 * wrapper. The two hand-built variants send their inflated alternate-login row through otherLogin,
 * which makes each entry close the authorization screen and open one of the SDK's own login
 * dialogs with the caller's callback. Agreement links are read from PrivacyBean's singleton, so
 * its data must be loaded before any of these methods run.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * Stateless holder of static factory methods; nothing is cached, so every call inflates fresh
 * views and loads fresh drawables.
 */
public class ConfigUtils {

    /**
     * Builds the portrait dialog config. The callback is not given to the builder itself; it
     * reaches only the click listeners that otherLogin attaches to the alternate-login row.
     */
    public static ShanYanUIConfig getDialogUiConfig(final Context context, CSCallback<LoginResponse> mCallback) {

        TextView otherTV = new TextView(context);
        otherTV.setText("其他方式登录");
        otherTV.setTextColor(0xff3a404c);
        otherTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        RelativeLayout.LayoutParams mLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams1.setMargins(0, AbScreenUtils.dp2px(context, 230),0, 0);
        mLayoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherTV.setLayoutParams(mLayoutParams1);


//loadingview
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null root, so the layout's own root parameters are dropped; that is why
        // match-parent parameters are set on it explicitly just below.
        RelativeLayout view_dialog = (RelativeLayout) inflater.inflate(ResourceUtil.getLayoutId(context, "shanyan_demo_dialog_layout"), null);
        RelativeLayout.LayoutParams mLayoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        view_dialog.setLayoutParams(mLayoutParams3);
        // Starts hidden. Its only use is as the argument to setLoadingView in the builder chain.
        view_dialog.setVisibility(View.GONE);

        LayoutInflater inflater1 = LayoutInflater.from(context);
        // This row is positioned 190dp from the top and centred horizontally, which puts it below
        // the login button at offset 140 in the chain. The dp value is turned into pixels for the
        // current screen by AbScreenUtils.dp2px.
        RelativeLayout relativeLayout = (RelativeLayout) inflater1.inflate(ResourceUtil.getLayoutId(context, "shanyan_demo_other_login_item"), null);
        RelativeLayout.LayoutParams layoutParamsOther = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsOther.setMargins(0, AbScreenUtils.dp2px(context, 190), 0, 0);
        layoutParamsOther.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.setLayoutParams(layoutParamsOther);
        // Must run on the inflated row before it is added as a custom view. otherLogin looks up
        // two child ids in it, and a layout without them makes the listener setup fail with a
        // NullPointerException.
        otherLogin(context, relativeLayout, mCallback);

        // Each drawable is looked up by name on every call. If a name is missing, the id passed to
        // getDrawable will not resolve and loading fails here, before the builder is reached.
        Drawable authBgImgPath = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "shanyan_demo_auth_dialog_bg"));
        Drawable navReturnImgPath = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "shanyan_demo_return_bg"));
        Drawable logoImgPath = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "shanyan_demo_logo"));
        Drawable logBtnImgPath = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "shanyan_demo_auth_bt"));
        Drawable uncheckedImgPath = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "shanyan_demo_uncheck_image"));
        Drawable checkedImgPath = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "shanyan_demo_check_image"));

        // Dialog mode sizes the window as the screen width minus 66 by 400; for example, a width
        // of 360 from getScreenWidth gives 294. Elements stack top to bottom: logo at 25, number
        // at 74, slogan at 104, button at 140, then the custom row at 190dp. The agreements sit 20
        // from the bottom. The checkbox is hidden, so its two images are configured but not shown.
        return new ShanYanUIConfig.Builder()
                .setDialogTheme(true, AbScreenUtils.getScreenWidth(context, true)-66, 400, 0, 0, false)
                .setAuthBGImgPath(authBgImgPath)
                .setDialogDimAmount(0.6f)
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(0xff080808)
                .setNavReturnImgPath(navReturnImgPath)
                .setNavReturnBtnWidth(25)
                .setNavReturnBtnHeight(25)
                .setNavReturnBtnOffsetRightX(15)
                .setLogoImgPath(logoImgPath)
                .setLogoWidth(108)
                .setLogoHeight(45)
                .setLogoOffsetY(25)
                .setLogoHidden(false)
                .setNumberColor(-307377)
                .setNumFieldOffsetY(74)
                .setNumberSize(18)
                .setLogBtnText("本机号码一键登录")//设置登录按钮文字
                .setLogBtnTextColor(0xffffffff)
                .setLogBtnImgPath(logBtnImgPath)
                .setLogBtnOffsetY(140)
                .setLogBtnTextSize(15)
                .setLogBtnWidth(250)
                .setLogBtnHeight(40)
                .setAppPrivacyOne("示例游戏用户协议", PrivacyBean.getInstance().getData().getUserProtocol())
                .setAppPrivacyTwo("示例游戏隐私协议", PrivacyBean.getInstance().getData().getPrivateProtocol())
                .setAppPrivacyColor(0xff666666, 0xff0085d0)
                .setPrivacyOffsetBottomY(20)
                .setUncheckedImgPath(uncheckedImgPath)
                .setCheckedImgPath(checkedImgPath)
                .setPrivacyState(true)
                .setCheckBoxHidden(true)
                .setSloganTextColor(0xff999999)
                .setSloganOffsetY(104)
                .setSloganTextSize(9)
                .setLoadingView(view_dialog)
                .addCustomView(relativeLayout, false, false, null)
                .build();
    }


    /**
     * Produces a landscape dialog through the SyUiConfig fluent wrapper instead of the raw
     * builder. Here the callback is passed straight in with setLoginCallback. It uses the
     * left-pointing return image and the umcsdk checkbox images instead of the portrait ones.
     */
    public static ShanYanUIConfig getLandscapeUi(Context context, CSCallback<LoginResponse> mCallback) {
        Drawable authBgImgPath = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "shanyan_demo_auth_dialog_bg"));
        Drawable navReturnImgPath = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "shanyan_demo_return_left_bg"));
        Drawable logoImgPath = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "shanyan_demo_logo"));
        Drawable logBtnImgPath = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "shanyan_demo_auth_bt"));
        Drawable uncheckedImgPath = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "umcsdk_uncheck_image"));
        Drawable checkedImgPath = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "umcsdk_check_image"));
        // Offsets rise in order (logo 5, close 15, divider 44, number 58, slogan 86, button 108,
        // privacy 156), so this order is also the top-to-bottom layout inside the 360 by 240
        // dialog.
        return SyUiConfig.get()
                .setLoginCallback(mCallback)
                .dialog(360, 240)
                .setNav(authBgImgPath, navReturnImgPath)
                .setLogo(5, logoImgPath)
                .addClose(15)
                .addLine(44)
                .setNumber(58)
                .setSlogan(86)
                .setLoginButton(108, logBtnImgPath)
                .setPrivacy(156, uncheckedImgPath, checkedImgPath)
                .addOtherLogin()
                .build();
    }

    /**
     * Hand-built version of the landscape dialog. It adds a close button, a divider, a tip line
     * and a bottom-anchored alternate-login row as custom views. The callback reaches both the
     * close button's click handler and the row's listeners.
     */
    public static ShanYanUIConfig getLandscapeUiConfig(Context context, CSCallback<LoginResponse> mCallback) {

        //自定义关闭按钮
        Button close = new Button(context);
        // Resolves the background with getIdentifier against the app package instead of
        // ResourceUtil. An unknown name yields 0, and setBackgroundResource(0) leaves the button
        // with no background.
        close.setBackgroundResource(context.getResources().getIdentifier("shanyan_demo_return_bg", "drawable", context.getPackageName()));
        RelativeLayout.LayoutParams mLayoutParamsClose = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With 15dp top and right margins, a fixed 20 by 20 dp size and right alignment, the
        // button sits in the top-right corner of the dialog.
        mLayoutParamsClose.setMargins(0, AbScreenUtils.dp2px(context, 15), AbScreenUtils.dp2px(context, 15), 0);
        mLayoutParamsClose.width = AbScreenUtils.dp2px(context, 20);
        mLayoutParamsClose.height = AbScreenUtils.dp2px(context, 20);
        mLayoutParamsClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        close.setLayoutParams(mLayoutParamsClose);

        //其他方式登录
        TextView otherTV = new TextView(context);
        otherTV.setText("其他方式登录");
        otherTV.setTextColor(0xff3a404c);
        otherTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        RelativeLayout.LayoutParams mLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams1.setMargins(0, AbScreenUtils.dp2px(context, 175),0, 0);
        mLayoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherTV.setLayoutParams(mLayoutParams1);
        //线
        View view = new View(context);
        // A 1dp grey line placed 44dp from the top and spanning the full width. It is the same
        // position the wrapper's addLine(44) uses in getLandscapeUi.
        view.setBackgroundColor(0xffe8e8e8);
        RelativeLayout.LayoutParams mLayoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AbScreenUtils.dp2px(context, 1));
        mLayoutParams3.setMargins(0, AbScreenUtils.dp2px(context, 44), 0, 0);
        view.setLayoutParams(mLayoutParams3);

        //中部文字
        TextView tip = new TextView(context);
        tip.setText("使用该手机号登录");
        tip.setTextColor(0xff1e3179);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        RelativeLayout.LayoutParams mLayoutParamsTip = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The tip is placed 15dp from the left edge and 65dp from the top.
        mLayoutParamsTip.setMargins(AbScreenUtils.dp2px(context, 15), AbScreenUtils.dp2px(context, 65), 0, 0);
        mLayoutParamsTip.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tip.setLayoutParams(mLayoutParamsTip);

        LayoutInflater inflater1 = LayoutInflater.from(context);
        // Uses a different row layout from the portrait dialog. It has no top margin and is pinned
        // to the bottom centre, so its position follows the 240-high dialog rather than a fixed
        // offset. It still needs the two ids that otherLogin looks up.
        RelativeLayout relativeLayout = (RelativeLayout) inflater1.inflate(ResourceUtil.getLayoutId(context, "shanyan_demo_other_login_dialog_item"), null);
        RelativeLayout.LayoutParams layoutParamsOther = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsOther.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamsOther.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.setLayoutParams(layoutParamsOther);
        otherLogin(context, relativeLayout, mCallback);

        // Same drawable lookups as getLandscapeUi, so the two landscape variants share artwork.
        Drawable authBgImgPath = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "shanyan_demo_auth_dialog_bg"));
        Drawable navReturnImgPath = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "shanyan_demo_return_left_bg"));
        Drawable logoImgPath = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "shanyan_demo_logo"));
        Drawable logBtnImgPath = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "shanyan_demo_auth_bt"));
        Drawable uncheckedImgPath = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "umcsdk_uncheck_image"));
        Drawable checkedImgPath = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "umcsdk_check_image"));
        // A fixed 460 by 240 dialog with the navigation bar hidden. The number field is 120 wide
        // at x 15 and y 100, the button is at y 93 and the agreements at y 156. The slogan and the
        // library's own slogan are hidden, so the slogan offset and colour have no visible effect.
        return new ShanYanUIConfig.Builder()
                .setDialogTheme(true, 460, 240, 0, 0, false)
                .setDialogDimAmount(0.6f)
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(0xff080808)
                .setNavReturnImgPath(navReturnImgPath)
                .setNavReturnImgHidden(false)
                .setAuthBGImgPath(authBgImgPath)
                .setAuthNavHidden(true)
                .setNavReturnImgHidden(true)
                .setLogoImgPath(logoImgPath)
                .setLogoWidth(108)
                .setLogoHeight(36)
                .setLogoOffsetY(5)
                .setLogoOffsetX(15)
                .setLogoHidden(false)
                .setNumberColor(0xff333333)
                .setNumFieldOffsetY(100)
                .setNumberSize(18)
                .setNumFieldWidth(120)
                .setNumFieldOffsetX(15)
                .setLogBtnText("本机号码一键登录")//设置登录按钮文字
                .setLogBtnTextColor(0xffffffff)
                .setLogBtnImgPath(logBtnImgPath)
                .setLogBtnOffsetY(93)
                .setLogBtnTextSize(15)
                .setLogBtnWidth(150)
                .setLogBtnHeight(45)
                .setAppPrivacyOne("示例游戏用户协议", PrivacyBean.getInstance().getData().getUserProtocol())
                .setAppPrivacyTwo("示例游戏隐私协议", PrivacyBean.getInstance().getData().getPrivateProtocol())
                .setPrivacyOffsetY(156)
                .setUncheckedImgPath(uncheckedImgPath)
                .setCheckedImgPath(checkedImgPath)
                .setPrivacySmhHidden(true)
                .setCheckBoxHidden(true)
                .setSloganTextColor(0xff999999)
                .setSloganOffsetY(40)
                .setSloganTextSize(9)
                .setSloganHidden(true)
                .setShanYanSloganHidden(true)
                .addCustomView(close,true,false, new ShanYanCustomInterface() {
                    // Runs when the custom close button is tapped; the context and view arguments
                    // are ignored.
                    @Override
                    public void onClick(Context context, View view) {
                        // Built on CSGameSDK.mContext instead of the method's context argument, so
                        // that static field must be set before the button is tapped. The dialog
                        // reports through the same callback as the one-key flow.
                        Register2Dialog dialog = new Register2Dialog(CSGameSDK.mContext);
                        dialog.setLoginCallback(mCallback);
                        dialog.show();
                    }
                })
                .addCustomView(view,false,false,null)
                .addCustomView(tip,false,false,null)
                .addCustomView(relativeLayout, false, false, null)
                .build();
    }



    /**
     * Attaches click handlers to the two alternate-login entries inside an inflated row. Both
     * handlers first finish the authorization activity and then show an SDK dialog on
     * CSGameSDK.mContext, wired to the caller's callback.
     */
    private static  void otherLogin(final Context context, RelativeLayout relativeLayout,CSCallback<LoginResponse> mCallback) {
        // Both lookups use ids from ResourceUtil.getId, and findViewById gives null when the row
        // lacks the id, which makes the setOnClickListener calls below fail.
        TextView weixin = (TextView) relativeLayout.findViewById(ResourceUtil.getId(context, "shanyan_dmeo_weixin"));
        TextView qq = (TextView) relativeLayout.findViewById(ResourceUtil.getId(context, "shanyan_dmeo_qq"));
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The authorization screen is closed before any dialog is shown, so the new dialog
                // does not appear beneath it.
                OneKeyLoginManager.getInstance().finishAuthActivity();
                // A non-null result for the login file means an earlier account is stored, which
                // leads to NewLoginDialog. When nothing is stored, Register2Dialog is shown
                // instead.
                if(CommonUtil.getLastAccountFormGameid(Constant.LOGIN_FILE) != null){
                    NewLoginDialog newLoginDialog = new NewLoginDialog(CSGameSDK.mContext);
                    newLoginDialog.setCallback(mCallback);
                    newLoginDialog.show();
                }else{
                    Register2Dialog dialog = new Register2Dialog(CSGameSDK.mContext);
                    dialog.setLoginCallback(mCallback);
                    dialog.show();
                }
            }
        });
        // The qq entry always opens MobileLogin2Dialog, with no stored-account check.
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneKeyLoginManager.getInstance().finishAuthActivity();
                MobileLogin2Dialog dialog = new MobileLogin2Dialog(CSGameSDK.mContext);
                dialog.setLoginCallback(mCallback);
                dialog.show();
            }
        });
    }

}
