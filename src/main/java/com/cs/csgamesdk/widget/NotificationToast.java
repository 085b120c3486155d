/*
 * Shows a notification message as a top-aligned, long-duration toast whose view can be clicked. A
 * click posts a mark-read request built from the stored access token, the game id and the stored
 * unread notification id. It then opens the given url in a web view activity at once, without
 * waiting for the reply. Before the toast is shown, reflection on its internal window parameters
 * replaces their flags so the toast window does not take focus.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CSWebViewNoTtileBarActivity;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class NotificationToast {
    private Context mContext;
    public NotificationToast(Context context) {
        mContext = context;
    }
    public void show(String msg, final String url) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "cs_toast_msg_notification"), null);
        TextView tv = (TextView)view.findViewById(ResourceUtil.getId(mContext, "tv_cs_msg_notify"));
        tv.setText(msg);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Map<String, Object> params = new HashMap<>();
                params.put("access_token",  SharedPreferenceUtil.getPreference(mContext, "accessToken", ""));
                params.put("game_id", CSGameSDK.mGameParams.getGameId());//gameId
                params.put("notify_id", SharedPreferenceUtil.getPreference(mContext, "unread_msg_notify_id", ""));
                // Both callbacks are empty, so the result of marking the notification read is
                // ignored and a failed request is not retried.
                CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, "https://api.sdkhost.example/user/setNotifyRead", params, null, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });


                Intent intent = new Intent(mContext, CSWebViewNoTtileBarActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }
        });
        Toast toast = new Toast(mContext);
        // Anchored to the top and shifted 12 px horizontally and 20 px vertically.
        toast.setGravity(Gravity.TOP, 12, 20);

        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        // add FLAG_NOT_FOCUSABLE , to Touch Event Events can also accept the other Window (Toast is also a Window)
        try {
            Object mTN = getField(toast, "mTN");
            if (mTN != null) {
                Object mParams = getField(mTN, "mParams");
                if (mParams != null
                        && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    // Plain assignment replaces every existing flag with these two rather than
                    // adding them.
                    params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                }

            }
        } catch (Exception e) {
            // If either field does not exist on the running platform, the exception lands here and
            // the toast is shown with its default window parameters.
            e.printStackTrace();
        }
        toast.show();

    }

    private static Object getField(Object object, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField sees only fields declared on the runtime class itself, not inherited
        // ones. When the field is absent it throws NoSuchFieldException rather than returning
        // null.
        Field field = object.getClass().getDeclaredField(fieldName);
        if (field != null) {
            field.setAccessible(true);
            return field.get(object);
        }
        return null;
    }
}
