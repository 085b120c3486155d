/*
 * Shows the account-management panel and opens follow-up dialogs for password change, phone
 * binding, real-name verification and WeChat binding. Base2Dialog drives it by calling loadLayout,
 * findViewById, processLogic and setListener in that order. processLogic starts two asynchronous
 * requests whose callbacks fill the user fields and the WeChat-binding state. onClick reads that
 * state, so clicks before the responses arrive see null strings and an unbound WeChat state.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.response.UserInfoResponse;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.CSFloatWebview;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.WechatUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountManagerDialog extends Base2Dialog {
    private RelativeLayout mRlayoutModifyPassword;
    private RelativeLayout mRlayoutBindPhone;
    private RelativeLayout mRlayoutRealname;
    private ImageView cs_imageview_home_close;
    /**
     * Passed to every dialog opened from here and used for all ResourceUtil id lookups in onClick.
     */
    private Context mContext;
    /**
     * These four are filled only by a successful user-info response and stay null otherwise; they
     * are handed as they are to the password and phone dialogs.
     */
    private String avatar;
    private String userName;
    private String mobile;
    private String idCard;
    private RelativeLayout rlayout_accountmanager_bind_wechat;
    private ImageView iv_bind_wechat;
    /**
     * Becomes true once the red-bag detail shows wechat_info with a headimgurl; while false, a
     * click on the WeChat row starts binding.
     */
    private boolean isBindWechat;
    private TextView cs_tv_bind_wechat_nickname;

    public AccountManagerDialog(Context context) {
        // 0.9f is passed to Base2Dialog as its scale.
        super(context, 0.9f);
        mContext = context;
    }


    @Override
    protected void findViewById() {
        cs_imageview_home_close = (ImageView) findViewById("cs_imageview_home_close");
        mRlayoutModifyPassword = (RelativeLayout) findViewById("rlayout_accountmanager_modifypassword");
        mRlayoutBindPhone = (RelativeLayout) findViewById("rlayout_accountmanager_bindphone");
        mRlayoutRealname = (RelativeLayout) findViewById("rlayout_accountmanager_realname");
        rlayout_accountmanager_bind_wechat = (RelativeLayout) findViewById("rlayout_accountmanager_bind_wechat");
        iv_bind_wechat = (ImageView) findViewById("iv_bind_wechat");
        cs_tv_bind_wechat_nickname = (TextView) findViewById("cs_tv_bind_wechat_nickname");
    }

    @Override
    protected void processLogic() {

        Map<String, Object> params = new HashMap<>();
        // The saved access token, or an empty string when none is stored, identifies the user for
        // this request.
        params.put("access_token", SharedPreferenceUtil.getPreference(mContext, "accessToken", ""));
        CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, "https://api.gamesdk.example/user/userInfo", params, "加载中...", new CSMasterHttpCallBack() {

            @Override
            public void onResponse(String dataString) {
                // fastjson maps the body onto UserInfoResponse; only code "1" copies its data
                // fields, any other code leaves them as they were.
                UserInfoResponse infoResponse = JSON.parseObject(dataString, UserInfoResponse.class);
                if (infoResponse.getCode().equals("1")) {
                    avatar = infoResponse.getData().getAvatar();
                    userName = infoResponse.getData().getUsername();
                    mobile = infoResponse.getData().getMobile();
                    idCard = infoResponse.getData().getId_card();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        //红包绑定微信
        if (CSGameSDK.mGameParams.isSdk_red_bag_open()) {
            rlayout_accountmanager_bind_wechat.setVisibility(View.VISIBLE);
            Map<String, Object> redBagParams = new HashMap<>();
            redBagParams.put("game_id", CSGameSDK.mGameParams.getGameId());
            redBagParams.put("access_token", SharedPreferenceUtil.getPreference(getContext(), "accessToken", ""));
            CS93GameSDKMasterAsyTask.newInstance().doGet(getContext(), "https://api.gamesdk.example/RedBag/user/detail", redBagParams, new CSMasterHttpCallBack() {
                @Override
                public void onResponse(String dataString) {
                    try {
                        JSONObject jsonObject = new JSONObject(dataString);
                        if ("1".equals(jsonObject.getString("code"))) {
                            // Binding is judged by the presence of headimgurl alone; when present,
                            // the avatar is loaded through Glide and the nickname shown next to
                            // it.
                            isBindWechat = jsonObject.getJSONObject("data").getJSONObject("wechat_info").has("headimgurl");
                            if (isBindWechat){
                                Glide.with(getContext()).load(jsonObject.getJSONObject("data").getJSONObject("wechat_info").getString("headimgurl")).into(iv_bind_wechat);
                                cs_tv_bind_wechat_nickname.setText(jsonObject.getJSONObject("data").getJSONObject("wechat_info").getString("nickname"));
                            }
                        }
                    } catch (Exception e) {
                        // A malformed body or a missing data or wechat_info object ends up here
                        // and leaves isBindWechat at its previous value.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }

    }

    @Override
    protected void setListener() {
        cs_imageview_home_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManagerDialog.this.dismiss();
            }
        });
        // These four rows share this dialog's onClick, which tells them apart by resource id; the
        // close button has its own listener.
        mRlayoutModifyPassword.setOnClickListener(this);
        mRlayoutBindPhone.setOnClickListener(this);
        mRlayoutRealname.setOnClickListener(this);
        rlayout_accountmanager_bind_wechat.setOnClickListener(this);
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_account_manager_dialog");
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ResourceUtil.getId(mContext, "rlayout_accountmanager_modifypassword")) {
            // This dialog stays open underneath, unlike the phone and WeChat branches, which
            // dismiss first.
            ModifyPasswordDialog modifypwd = new ModifyPasswordDialog(mContext, avatar, userName, mobile);
            modifypwd.show();
        } else if (v.getId() == ResourceUtil.getId(mContext, "rlayout_accountmanager_bindphone")) {
            dismiss();
            // The boolean is false for a null or empty mobile and true for any non-empty one; the
            // last argument names this dialog as the caller.
            BindPhoneDialog bindphone = new BindPhoneDialog(mContext, TextUtils.isEmpty(mobile) ? false : true, avatar, userName, mobile, "from_account_manager");
            bindphone.show();
        } else if (v.getId() == ResourceUtil.getId(mContext, "rlayout_accountmanager_realname")) {
            // Both the server's id card and the locally saved is_real_name flag must be absent for
            // the first case; an empty idCard with is_real_name "1" still takes the else branch
            // and passes true.
            if (TextUtils.isEmpty(idCard) && !"1".equals(SharedPreferenceUtil.getPreference(getContext(), "is_real_name", ""))) {
                CertificationDialog certf = new CertificationDialog(mContext, 1.0f, "");
                certf.setParams(-1, false, 0);
                certf.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                certf.show();
            } else {
                CertificationDialog certf = new CertificationDialog(mContext, 1.0f, "");
                certf.setParams(-1, true, 0);
                certf.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                certf.show();
            }
        } else if (v.getId() == ResourceUtil.getId(mContext, "rlayout_accountmanager_bind_wechat")) {
            // An account already bound ignores the click.
            if (!isBindWechat) {
                // With WechatUtil.OPEN set, binding goes through WechatUtil.login; otherwise a web
                // view at the configured bind URL handles it.
                if (WechatUtil.OPEN) {
                    dismiss();
                    WechatUtil.login();
                } else {
                    dismiss();
                    CSFloatWebview csFloatWebview = new CSFloatWebview(mContext, Constant.SDK_RED_BAG_BIND_WECHAT_URL);
                    csFloatWebview.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // A new instance is shown instead of the dismissed one, so
                            // processLogic runs again and fetches the updated binding status.
                            AccountManagerDialog accountManagerDialog = new AccountManagerDialog(mContext);
                            accountManagerDialog.show();
                        }
                    });
                    csFloatWebview.show();
                }
            }
        }
    }
}
