/*
 * Shows a gift-center dialog with entries for joining the game's QQ group, a WeChat
 * official-account guide, a phone-binding gift and a VIP gift. processLogic reveals the VIP and
 * group entries from switches saved in SharedPreferences, then fires two asynchronous requests:
 * one fills qq_key and the WeChat guide, the other fills avatar, userName and mobile. Click
 * handlers read those fields directly, so a tap made before the responses arrive sees the initial
 * values, for example the "not created" message. LoadPicThread and PicHandler form a separate
 * worker-thread-to-handler path that fetches a group key over HTTP and opens the same group link.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.response.GameGroupQQResponse;
import com.cs.csgamesdk.http.response.UserInfoResponse;
import com.cs.csgamesdk.http.response.UserNotifyResponse;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 礼包dialog
 */
public class GiftDialog extends Base2Dialog {

    private ImageView cs_imageview_home_close;
    private RelativeLayout mRlayoutOnline;
    private RelativeLayout lv_wechat_public;
    private RelativeLayout lv_bind_mobile;
    private RelativeLayout lv_vip_gift;
    /**
     * Set from the gameGroupQQ response; while null or empty, group() reports that no group exists
     * instead of launching anything.
     */
    private String qq_key;
    private GameParams mGameParams;
    private Handler pic_hdl;
    /**
     * Defaults to false, so until the group response arrives a tap on the WeChat entry shows the
     * "not created" message.
     */
    private boolean hasWechatPublic;
    private String wechat_guide;
    private Context mContext;
    /**
     * mobile, userName and avatar come from the userInfo response and are handed to
     * BindPhoneDialog.
     */
    private String mobile;
    private String userName,avatar;
    

    public GiftDialog(Context context) {
	// 0.9f is passed through to Base2Dialog together with the context.
	super(context,0.9f);
	this.mContext = context;
    }
    @Override
    protected void findViewById() {
                cs_imageview_home_close = (ImageView) findViewById("cs_imageview_home_close");
                mRlayoutOnline = (RelativeLayout)findViewById("lv_moregame");
                lv_wechat_public = (RelativeLayout)findViewById("lv_wechat_public");
                lv_bind_mobile = (RelativeLayout)findViewById("lv_bind_mobile");
                lv_vip_gift = (RelativeLayout)findViewById("lv_vip_gift");
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_gift_dialog");
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceUtil.getId(mContext, "lv_moregame")){
            group();
        }else if(v.getId() == ResourceUtil.getId(mContext, "lv_wechat_public")){//微信按钮
            if(hasWechatPublic){
		WechatGiftDialog wechatGiftDialog = new WechatGiftDialog(mContext,wechat_guide);
		wechatGiftDialog.show();
            }else{
		CommonUtil.showMessage(mContext,"游戏暂未创建微信公众号");
            }
        }else if(v.getId() == ResourceUtil.getId(mContext, "lv_bind_mobile")){
            //手机绑定礼包
            dismiss();
            // The second argument is true when a mobile number is already known; "from_gift" tags
            // where the bind dialog was opened from.
            BindPhoneDialog bindphone = new BindPhoneDialog(mContext,!TextUtils.isEmpty(mobile),avatar,userName,mobile,"from_gift");
            System.out.println("fuck:"+avatar+userName+mobile);
            bindphone.show();
        }else if(v.getId() == ResourceUtil.getId(mContext, "lv_vip_gift")){
            //vip礼包
            VipGiftDialog vipGiftDialog = new VipGiftDialog(mContext);
            vipGiftDialog.show();
        }
    }
    
    //显示继续加QQ群
    private void group(){
		// The mark-as-read chain runs only when the saved recharge_notify_open is "1"; the group
		// launch below runs regardless and does not wait for these requests.
		if("1".equals(SharedPreferenceUtil.getPreference(getContext(),
				"recharge_notify_open", ""))){
			//设置通知已读,调用接口
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("access_token", SharedPreferenceUtil.getPreference(
					getContext(), "accessToken",
					""));
			params.put("game_id", CSGameSDK.mGameParams.getGameId());
			params.put(
					"notify_id",
					SharedPreferenceUtil.getPreference(getContext(),
							"recharge_qq_notify_id", ""));
			CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(),
					"https://api.sdkhost.example/user/setNotifyRead", params, null,
					new CSMasterHttpCallBack() {

						// The setNotifyRead result is ignored; its arrival only triggers a fresh
						// notify fetch to refresh the saved switch.
						@Override
						public void onResponse(String result) {
							//获取数据
							Map<String, Object> params = new HashMap<String, Object>();
							params.put(
									"access_token",
									SharedPreferenceUtil
											.getPreference(
													getContext(),
													"accessToken",
													""));
							params.put("game_id",
									CSGameSDK.mGameParams.getGameId());
							CS93GameSDKMasterAsyTask.newInstance().doPost(
									getContext(), "https://api.sdkhost.example/user/notify", params,
									null, new CSMasterHttpCallBack() {

										@Override
										public void onResponse(String result) {
											UserNotifyResponse data = JSON
													.parseObject(result,
															UserNotifyResponse.class);
											if ("1".equals(data.getCode())) {
												//保存是否开启通知
												SharedPreferenceUtil.savePreference(
														getContext(),
														"recharge_notify_open",data.getData().getRecharge_notify_open());
												if("0".equals(data.getData().getRecharge_notify_open())){
												}
												if((int)SharedPreferenceUtil.getPreference(getContext(), "count_notity_unread", 0)<=0&&"0".equals(data.getData().getRecharge_notify_open())){
												}
											}
										}

										@Override
										public void onCancel() {
										}
									});
						}

						@Override
						public void onCancel() {
						}
					});
		}
		if(TextUtils.isEmpty(qq_key)){
			CommonUtil.showMessage(mContext, "游戏暂未创建QQ群");
		}else{
		Intent i = new Intent();
		// The key is appended after an already percent-encoded URL, which is placed inside the
		// app's deep-link scheme.
		i.setData(Uri
				.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
						+ qq_key));

		// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is not
		// an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Any launch failure, such as no installed app handling the scheme, is reported as the app
		// not being installed.
		try{		
		    mContext.startActivity(i);
		}catch(Exception e){
		    CommonUtil.showMessage(mContext, "未安装QQ");
		}
		}
    }
    
    /**
     * Performs a blocking HTTP GET off the main thread, sending the game name both as a query
     * parameter and as a header, and forwards the first line of the body as the group key to
     * pic_hdl.
     */
    class LoadPicThread extends Thread{
	
	private String s;

	@Override
	public void run() {
	    try{
		HttpClient httpclient = new DefaultHttpClient();
		String uri = "https://s.grouphost.example/api/qq_group.php?game=" + mGameParams.getGame();
		HttpGet request = new HttpGet(uri);
		request.addHeader("game", mGameParams.getGame());
		HttpResponse response = httpclient.execute(request);
		// Only a 200 status produces a message; other statuses and caught exceptions end the
		// thread silently.
		if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
		    HttpEntity entity = response.getEntity();
		   InputStream is = entity.getContent();
		   BufferedReader br= new BufferedReader(new InputStreamReader(is));
		   String s = br.readLine();
		   L.e("qq群key", s);
		   // The key is passed through the handler so the activity launch happens on the handler's
		   // thread rather than this worker.
		   Message msg = pic_hdl.obtainMessage();
		   msg.obj = s;
		   pic_hdl.sendMessage(msg);
		}
	    }catch(ClientProtocolException e){
		e.printStackTrace();
	    }catch(IllegalStateException e){
		e.printStackTrace();
	    }catch(IOException e){
		e.printStackTrace();
	    }
	}
    }
    
    /**
     * Builds the same group deep link as group() from the string in msg.obj and launches it, with
     * the same not-installed fallback.
     */
    class PicHandler extends Handler{
	
	@Override
	public void handleMessage(Message msg) {
	    String s = (String) msg.obj;
	    Intent i = new Intent();					
		i.setData(Uri
			.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
				+ s));

		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
		try{
		    mContext.startActivity(i);
		}catch(Exception e){			
		    CommonUtil.showMessage(mContext, "未安装QQ");
		} 
	}
    }

	@Override
	protected void processLogic() {
		//网络请求数据
	    if("1".equals(SharedPreferenceUtil.getPreference(mContext,"recharge_vip_open", ""))){//vip通知开关开启,显示
		lv_vip_gift.setVisibility(View.VISIBLE);
	    }
		if("1".equals(SharedPreferenceUtil.getPreference(mContext,"recharge_qq_vip_open", ""))){//QQ群通知开关开启
			mRlayoutOnline.setVisibility(View.VISIBLE);
		}
		// Copied from the static SDK parameters so LoadPicThread can read the game name.
		mGameParams = CSGameSDK.mGameParams;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("game_id", CSGameSDK.mGameParams.getGameId());
		CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://api.sdkhost.example/user/gameGroupQQ", params, null, new CSMasterHttpCallBack() {
			@Override
			public void onResponse(String result) {
				GameGroupQQResponse data = JSON.parseObject(result, GameGroupQQResponse.class);
				// A non-"1" code returns early and leaves qq_key and the WeChat fields at their
				// previous values.
				if(!"1".equals(data.getCode())){
					return;
				}
				qq_key = data.getData().getKey();
				// An empty guide means no official account; otherwise the guide text is kept for
				// WechatGiftDialog.
				if(TextUtils.isEmpty(data.getData().getGroup_wechat_guide())){
					hasWechatPublic = false;
				}else{
					hasWechatPublic = true;
					wechat_guide = data.getData().getGroup_wechat_guide();
				}
			}
			
			@Override
			public void onCancel() {
			}
		});

		Map<String, Object> userInfoParams = new HashMap<>();
		userInfoParams.put("access_token", SharedPreferenceUtil.getPreference(mContext, "accessToken",""));
		CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, "https://api.sdkhost.example/user/userInfo", userInfoParams,null, new CSMasterHttpCallBack() {

			@Override
			public void onResponse(String result) {
				UserInfoResponse data = JSON.parseObject(result, UserInfoResponse.class);
				// Only a "1" code stores avatar, userName and mobile; otherwise they stay null for
				// the bind dialog.
				if(data.getCode().equals("1")){
					//成功则把数据保存
					avatar = data.getData().getAvatar();
					userName = data.getData().getUsername();
					mobile = data.getData().getMobile();
				}
			}
			@Override
			public void onCancel() {
			}
		});
	}

    public void HttpGetData() {
	
    }
    @Override
    protected void setListener() {
        // The close icon has its own listener that only dismisses; the other four entries go
        // through onClick.
        cs_imageview_home_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	GiftDialog.this.dismiss();
            }
        });
        mRlayoutOnline.setOnClickListener(this);
        lv_wechat_public.setOnClickListener(this);
	lv_bind_mobile.setOnClickListener(this);
	lv_vip_gift.setOnClickListener(this);
    }

	

}
