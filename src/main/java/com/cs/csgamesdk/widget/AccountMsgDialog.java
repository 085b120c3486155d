/*
 * Lists device, app and SDK details as label/value rows in a ListView. keys is filled in
 * loadLayout and values in processLogic, which Base2Dialog calls in that order. The adapter pairs
 * the two lists by index, so both must be appended in the same order. It reads the lists each time
 * a row is built.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.csgamesdk.http.utils.NetWorkUtil;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountMsgDialog extends Base2Dialog {
    private ListView lv_account_msg;
    /**
     * values[i] is shown against keys[i]; getCount uses values.size(), so keys needs at least as
     * many entries.
     */
    private List<String> values = new ArrayList<String>();
    private List<String> keys = new ArrayList<String>();
    private Context mContext;
    private AccountAdapter adapter;

    public AccountMsgDialog(Context context) {
        super(context, 0.9f);
        mContext = context;
    }

    @Override
    public void onClick(View v) {

        // Dismisses only for the view with id img_floatmenu_back; any other click is ignored.
        if (v.getId() == ResourceUtil.getId(mContext, "img_floatmenu_back")) {
            dismiss();
        }
    }

    @Override
    protected void findViewById() {
        lv_account_msg = (ListView) findViewById("lv_account_msg");
    }

    @Override
    protected void processLogic() {
        adapter = new AccountAdapter();
        if (values != null) {
            lv_account_msg.setAdapter(adapter);
        }
        //获取IMEI，要求设置权限
        String imei = DeviceManager.getInstance().getImei(mContext);
        //手机型号
        String model = android.os.Build.MODEL;
        //手机系统版本号
        String version = "Android " + android.os.Build.VERSION.RELEASE;
        //网络类型(4g,wifi)
        String networktype = NetWorkUtil.getNetworkType(mContext);
        //服务器标识
        String server = CSGameSDK.mGameParams.getDeveloperServer();
        //sdk版本
        String SDKverson = "4";

        //包名
        String packagename = mContext.getPackageName();
        //游戏ID
        String gameId = CSGameSDK.mGameParams.getGameId();

        //游戏名称
        String gamename = CSGameSDK.mGameParams.getGame();

        //分辨率
        String displayName = DevicesUtil.getDisplay(mContext);
        //运营商
        String carrier = DevicesUtil.getCarrierType(mContext);
        //版本号
        String versionCode = DevicesUtil.getVersionCode(mContext) + "";
        // A null or empty carrier is shown as "unknown"; the other values are added as returned.
        if (carrier == null || carrier.equals("")) {
            carrier = "unknown";
        }

        // The order here matches the labels in loadLayout one to one, e.g. index 0 is the OS
        // version under 设备系统 and index 8 the IMEI under 设备标识.
        values.add(version);
        values.add(model);
        values.add(displayName);
        values.add(versionCode);
        values.add(carrier);
        values.add(SDKverson);
        values.add(packagename);
        values.add(server);
        values.add(imei);
        values.add(gameId);
        values.add(networktype);
        values.add(gamename);


    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadLayout() {
        setContentView("cs_account_msg");
        // Labels are added here because loadLayout runs before processLogic; their order must
        // mirror the values list.
        keys.add("设备系统");
        keys.add("设备model");
        keys.add("设备分辨率");
        keys.add("游戏version");
        keys.add("运营商");
        keys.add("SDK版本");
        keys.add("游戏包名");
        keys.add("游戏server");
        keys.add("设备标识");
        keys.add("游戏Id");
        keys.add("网络类型");
        keys.add("游戏别名");

    }


    class AccountAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row and ignores convertView, so rows are not recycled;
            // the row layout's username and login-time text views hold the label and the value.
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "cs_adapter_accountfind"), parent, false);

            TextView txt_key = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "txt_accountfind_username"));
            TextView txt_value = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "txt_accountfind_logintime"));
            txt_key.setText(keys.get(position));
            txt_value.setText(values.get(position));
            return convertView;
        }

    }


}
