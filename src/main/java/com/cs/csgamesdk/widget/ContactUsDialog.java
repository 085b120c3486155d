/*
 * Shows support contact details. When opened, it requests them from the game service with do=kf
 * and, if SDK game parameters exist, the game id. It fills the phone and email fields only when
 * the reply status is 1, and failures or other statuses leave the fields as laid out. The back
 * image closes the dialog.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.httplibrary.RequestParams;
import com.cs.csgamesdk.http.response.GameServiceResponse;
import com.cs.csgamesdk.http.work.DataCallback;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.L;

import org.apache.http.Header;

/**
 * 联系我们
 */
public class ContactUsDialog extends Base2Dialog {
    private ImageView mImgBack;
    private TextView mTxtPhone,mTxtEmail;
    private GameParams mGameParams;

    public ContactUsDialog(Context context ) {
        super(context, true);
    }


    /**
     * Not used for clicks here; the back image gets its own listener in setListener.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void findViewById() {
        mImgBack = (ImageView) findViewById("img_contactus_back");
        mTxtPhone = (TextView) findViewById("txt_contactus_phone");
        mTxtEmail = (TextView) findViewById("txt_contactus_email");
    }

    @Override
    protected void processLogic() {
        GameParams gameParams = CSGameSDK.mGameParams;
        RequestParams params = new RequestParams();
        params.put("do","kf");
        // game_id is left out, rather than failing, when CSGameSDK.mGameParams has not been set.
        if(gameParams != null){
            params.put("game_id",gameParams.getGameId());
        }
        // Logs the assembled query; the request itself is sent to Constant.GAME_SERVICE with the
        // same params.
        L.e("进入游戏服","http://s.gameservice.example/api/app.php?"+params.getParamString());
        JHttpClient.get(getContext(), Constant.GAME_SERVICE, params, GameServiceResponse.class, new DataCallback<GameServiceResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, GameServiceResponse gameServiceResponse) {
                // Only status 1 updates the views; any other status leaves them unchanged.
                if(gameServiceResponse.getStatus().equals("1")){
                    mTxtPhone.setText(gameServiceResponse.getPhone());
                    mTxtEmail.setText(gameServiceResponse.getEmail());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception exception) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void setListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_dialog_contactus");
    }
}
