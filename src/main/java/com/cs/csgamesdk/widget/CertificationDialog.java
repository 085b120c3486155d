/*
 * Collects a real name and ID card number, checks the number's format locally, and submits both
 * with the stored access token for real-name verification. setParams decides which panel shows
 * first, whether the close icon and back key work, and whether an auto-dismiss timer runs. It
 * therefore has to be called before the views are bound. On a success code the dialog marks the
 * user as verified in shared preferences and refreshes the stored age and anti-addiction settings
 * through two further requests. It then either hands over to the red bag web flow or switches to
 * its own success panel.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.response.UserInfoResponse;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.CSFloatWebview;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationDialog extends Base2Dialog {
    private ImageView iv_close;
    private EditText et_name,et_idcard;
    private Button bt_submit;
    /**
     * Seconds before the dialog closes itself; the default of -1 means no timer.
     */
    private int showTime = -1;
    /**
     * A value of 1 forces the dialog open: the close icon is hidden, back is ignored and no timer
     * runs. A value of 0 allows the timer. Any other value keeps close and back working but skips
     * the timer.
     */
    private int forceOpen;
    /**
     * When true the success panel is shown instead of the form.
     */
    private boolean isCertf;

    private String gitfCode;

    private RelativeLayout ll_certf_details, ll_certf_succ;
    /**
     * Caller tag; only "from_red_bag" changes behaviour, sending a verified user on to the red bag
     * web page.
     */
    private String mFromFlag;

    public CertificationDialog(Context context,float scale,String fromFlag) {
        super(context,0.9f);
        this.mFromFlag = fromFlag;
    }

    /**
     * These values are read in findViewById and setListener, so setting them after those have run
     * no longer changes the panel, the close icon or the timer.
     */
    public void setParams(int showTime,boolean isCertf, int forceOpen){
        this.showTime = showTime;
        this.isCertf = isCertf;
        this.forceOpen = forceOpen;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getContext(), "iv_close")) {
            dismiss();

        } else if (v.getId() == ResourceUtil.getId(getContext(), "bt_submit")) {
            checkCertf();
        } else if(v.getId() == ResourceUtil.getId(getContext(), "btn_copy_gift_code")){
            DevicesUtil.copyTextToClipboard(getContext(),gitfCode);
            CommonUtil.showMessage(getContext(),"复制成功，请前往游戏内领取");
        }
    }

    @Override
    protected void findViewById() {
        iv_close = (ImageView) findViewById("iv_close");
        et_name = (EditText) findViewById("et_name");
        et_idcard = (EditText) findViewById("et_idcard");
        bt_submit = (Button) findViewById("bt_submit");

        ll_certf_details = (RelativeLayout) findViewById("ll_certf_details");
        ll_certf_succ = (RelativeLayout) findViewById("ll_certf_succ");

        // The two panels are mutually exclusive and isCertf picks the visible one.
        if (isCertf){
            ll_certf_details.setVisibility(View.GONE);
            ll_certf_succ.setVisibility(View.VISIBLE);

            ll_certf_details.setVisibility(View.GONE);
            ll_certf_succ.setVisibility(View.VISIBLE);
        }else{
            ll_certf_succ.setVisibility(View.GONE);
            ll_certf_details.setVisibility(View.VISIBLE);
        }
        if (forceOpen == 1){
            iv_close.setVisibility(View.GONE);
        }

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        bt_submit.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        // The timer starts only when a duration was given and forceOpen is exactly 0. For example,
        // showTime 5 posts dismiss after 5 * 1000 = 5000 ms on the main looper.
        if (showTime != -1 && forceOpen == 0){
            Handler handler=new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();

                }
            },showTime * 1000);
        }
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_dialog_certf");
    }

    /**
     * 校验身份证
     */
    private void checkCertf() {
        String name = et_name.getText().toString().trim();
        String idcard = et_idcard.getText().toString().trim();
        // Fields that are empty after trimming stop here with a toast and no request.
        if(TextUtils.isEmpty(name)||TextUtils.isEmpty(idcard)){
            Toast.makeText(getContext(),"请输入姓名或身份证",Toast.LENGTH_SHORT).show();
            return;
        }
        if(isIDCard(idcard)){
            checkIdCard(name,idcard);
        }else{
            Toast.makeText(getContext(),"请输入正确的身份证号码",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 判断是不是一个合法的身份证号码
     *
     * @param idCard
     * @return 是身份证号码则返回true，不是则返回false
     */
    private boolean isIDCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return false;
        } else {
            // The first alternative takes 18 characters: a six-digit prefix starting 1-9, a
            // four-digit year starting 18, 19, 2 or 3, month 01-12, day 01-31, three digits, and a
            // final digit or X/x. The second takes 15 characters with a two-digit year and two
            // digits before the final character. Only the shape is tested, so a value whose month
            // part is 13 fails at the month group.
            String regularExpression = "(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))"
                    + "(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|"
                    + "(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}[0-9Xx]$)";
            return idCard.matches(regularExpression);
        }
    }

    /**
     * 实名认证
     * @param name
     * @param idcard
     */
    private void checkIdCard(final String name, final String idcard) {
        Map<String,Object> params = new HashMap<>();
        // Token saved at login; an empty string is sent if none is stored.
        params.put("access_token",SharedPreferenceUtil.getPreference(getContext(),"accessToken",""));
        params.put("real_name",name);
        params.put("id_card",idcard);
        params.put("game_id", CSGameSDK.mGameParams.getGameId());
        CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(),
                    "https://api.gamesdk.example/nppa/antiaddict/realNameAuth"
                , params, "正在实名认证...", new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String responseString) {
                        Response response = JSON.parseObject(responseString, Response.class);
                        // Codes 1 and 2 both count as verified. Any other code shows the server
                        // message and leaves the form in place.
                        if("1".equals(response.getCode())||"2".equals(response.getCode())){
                            // The verified flag is saved before the follow-up requests, so it does
                            // not depend on their outcome.
                            SharedPreferenceUtil.savePreference(getContext(),"is_real_name","1");
                            Map<String,Object> params =  new HashMap<>();
                            params.put("access_token", SharedPreferenceUtil.getPreference(
                                    getContext(), "accessToken", ""));
                            CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(),
                                    "https://api.gamesdk.example/user/userInfo"
                                    , params, null, new CSMasterHttpCallBack() {
                                        @Override
                                        public void onResponse(String response) {
                                            UserInfoResponse userInfoResponse = JSON.parseObject(response, UserInfoResponse.class);
                                            // The stored age comes from the server only when the
                                            // reply includes an ID card; otherwise it is reset to
                                            // 0.
                                            if(userInfoResponse.getCode().equals("1")){
                                                if(!TextUtils.isEmpty(userInfoResponse.getData().getId_card())){
                                                    //将年龄存入SP
                                                    SharedPreferenceUtil.savePreference(getContext(),"cs_user_age",userInfoResponse.getData().getAge());
                                                }else{
                                                    //将SP中的年龄置为0
                                                    SharedPreferenceUtil.savePreference(getContext(),"cs_user_age",0);
                                                }

                                            }

                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });

                            //获取防沉迷配置
                            Map<String,Object> configParams = new HashMap<>();
                            configParams.put("game_id", CSGameSDK.mGameParams.getGameId());
                            configParams.put("access_token",SharedPreferenceUtil.getPreference(getContext(),"accessToken",""));
                            CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(),
                                    "https://api.gamesdk.example/nppa/antiaddict/antiAddictionConfig"
                                    , configParams, null, new CSMasterHttpCallBack() {
                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                if("1".equals(jsonObject.optString("code"))){
                                                    JSONObject dataObj = jsonObject.optJSONObject("data");
                                                    // The allowed game time and the anti-addiction
                                                    // switch are stored from the config reply; missing
                                                    // fields fall back to 0 and an empty string through
                                                    // optInt and optString.
                                                    int gameTime = dataObj.optInt("gameTime");
                                                    //将时长存入SP
                                                    SharedPreferenceUtil.savePreference(getContext(),"cs_game_time",gameTime);

                                                    String antiAddictionOpen = dataObj.optString("antiAddictionOpen");
                                                    SharedPreferenceUtil.savePreference(getContext(),"antiAddictionOpen",antiAddictionOpen);

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });

                            // This branch sits outside both callbacks above, so it runs without
                            // waiting for the user info or config results.
                            if("from_red_bag".equals(mFromFlag)){
                                // The dialog closes first, and when the web page is later closed
                                // the account manager dialog opens.
                                dismiss();
                                CSFloatWebview csFloatWebview = new CSFloatWebview(getContext(), Constant.SDK_RED_BAG_BIND_WECHAT_URL);
                                csFloatWebview.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        AccountManagerDialog accountManagerDialog = new AccountManagerDialog(getContext());
                                        accountManagerDialog.show();
                                    }
                                });
                                csFloatWebview.show();
                            }else{
                                AppUtil.appBehavior("9","实名成功弹窗","");
                                ll_certf_succ.setVisibility(View.VISIBLE);
                                ll_certf_details.setVisibility(View.GONE);
                                iv_close.setVisibility(View.VISIBLE);
                                // Clearing the force flag lets the back key close the dialog
                                // again. It does not start the auto-dismiss timer, which is only
                                // scheduled in setListener.
                                forceOpen = 0;
                            }

                        }else{
                            CommonUtil.showMessage(getContext(),response.getMsg());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    @Override
    public void onBackPressed() {
        // A forced dialog swallows back until a successful verification resets forceOpen.
        if(forceOpen != 1){
            super.onBackPressed();
        }
    }
}
