/*
 * Shows the floating account menu as a dialog: it fills a grid of menu items from the server and
 * routes taps to native screens, in-app web views or the external browser. processLogic sends two
 * POSTs with the same saved token, game id and referer. The notify callback sets four red-point
 * flag and notify-id pairs. The menu callback reads those flags as they stand when it runs and
 * marks matching cells with a dot. onClick also handles logout and a set of fixed menu views.
 * Tapping a flagged item posts setNotifyRead with its notify id.
 */
package com.cs.csgamesdk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.cs.csgamesdk.entity.FloatMenu;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.response.MenuResponse;
import com.cs.csgamesdk.http.response.UserNotifyResponse;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.CSFloatWebview;
import com.cs.csgamesdk.util.CSAgreementActivity;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.CSWebViewActivity;
import com.cs.csgamesdk.util.CSWebViewNoTtileBarActivity;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSFloatDialog extends Base2Dialog
{

    /**
     * Set from the saved "userName" preference in processLogic and not read again in this class.
     */
    private String username;
    /**
     * The context passed to the constructor, used to start every activity, dialog and Glide load
     * and to resolve resource ids by name.
     */
    private Context mContext;
    private TextView cs_float_dialog_username;
    private ImageView cs_imageview_home_close;
    private TextView mBtnLoginOut;
    /**
     * Each of the four flag and notify-id pairs is set only by the notify callback in
     * processLogic. A flag turns true only when its section's red_point_open is "1", and it turns
     * false again only in the matching onClick branch after setNotifyRead answers.
     */
    private boolean gift_red_point_open;
    /**
     * Sent as notify_id in setNotifyRead when the gift item is tapped. It stays null unless the
     * card section of the notify response had its red point open.
     */
    private String gift_notify_id;
    private boolean game_notice_red_point_open;
    private String game_notice_notify_id;
    private boolean kefu_red_point_open;
    private String kefu_notify_id;
    private boolean redbag_red_point_open;
    private String red_bag_notify_id;
    /**
     * Holds one cell per FloatMenu entry from the menu response. Its adapter and item click
     * listener are set only inside that response's callback.
     */
    private GridView gridview_float_dialog;

    /**
     * Passes the context and 0.9f to Base2Dialog and keeps the context for the resource lookups,
     * dialogs and activity starts below.
     */
    public CSFloatDialog(Context context)
    {
        super(context, 0.9f);
        mContext = context;
    }

    @Override
    protected void findViewById()
    {
        // Views are looked up by resource name. The logout text view is the one named
        // "cs_float_dialog_mobile", and onClick matches it by the same name.
        cs_float_dialog_username = (TextView) findViewById("cs_float_dialog_username");
        cs_imageview_home_close = (ImageView) findViewById("cs_imageview_home_close");
        mBtnLoginOut = (TextView) findViewById("cs_float_dialog_mobile");
        gridview_float_dialog = (GridView) findViewById("gridview_float_dialog");
    }

    @Override
    protected void processLogic()
    {
        // Shows the saved user name, or an empty string if none is stored.
        cs_float_dialog_username.setText((String) SharedPreferenceUtil.getPreference(mContext,"userName",""));
        username = (String) SharedPreferenceUtil.getPreference(mContext,"userName","");

        // One parameter map is shared by both requests below: access token, game id and referer,
        // each taken from preferences or the SDK's game params.
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", SharedPreferenceUtil.getPreference(getContext(), "accessToken", ""));
        params.put("game_id", CSGameSDK.mGameParams.getGameId());
        params.put("referer", SharedPreferenceUtil.getPreference(getContext(), "referer", ""));

        // Fetches the red-point state for the four notification sections. Only the code values
        // "45555" and "1" are acted on, and any other code leaves all flags false.
        CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://api.sdk-host.example/user/notify", params, null, new CSMasterHttpCallBack()
        {
            @Override
            public void onResponse(String result)
            {
                UserNotifyResponse userNotifyResponse = JSON.parseObject(result, UserNotifyResponse.class);
                // A "45555" code closes the menu dialog and reads none of the red-point data.
                if("45555".equals(userNotifyResponse.getCode()))
                {
                    dismiss();
                }
                else if("1".equals(userNotifyResponse.getCode()))
                {
                    Log.d("TAG", "消息通知" + userNotifyResponse.getData().getQuestions().getRed_point_open());
                    Log.d("TAG", "消息通知" + userNotifyResponse.getData().getQuestions().getNotify_id());
                    // Each of the four sections is checked on its own, so any mix of flags can be
                    // set. A section whose red_point_open is not exactly the string "1" leaves its
                    // flag and id untouched.
                    if ("1".equals(userNotifyResponse.getData().getRedbag().getRed_point_open()))
                    {
                        redbag_red_point_open = true;
                        red_bag_notify_id = userNotifyResponse.getData().getRedbag().getNotify_id();
                    }
                    if ("1".equals(userNotifyResponse.getData().getQuestions().getRed_point_open()))
                    {
                        kefu_red_point_open = true;
                        kefu_notify_id = userNotifyResponse.getData().getQuestions().getNotify_id();
                    }
                    if ("1".equals(userNotifyResponse.getData().getGame_notice().getRed_point_open()))
                    {
                        game_notice_red_point_open = true;
                        game_notice_notify_id = userNotifyResponse.getData().getGame_notice().getNotify_id();
                    }
                    if ("1".equals(userNotifyResponse.getData().getCard().getRed_point_open()))
                    {
                        gift_red_point_open = true;
                        gift_notify_id = userNotifyResponse.getData().getCard().getNotify_id();
                    }
                }
            }

            @Override
            public void onCancel()
            {

            }
        });
        // Fetches the menu entries. The grid stays empty unless this response's code is "1".
        CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://api.sdk-host.example//sdk/sdkMenu", params, null, new CSMasterHttpCallBack()
        {
            @Override
            public void onResponse(String result)
            {
                MenuResponse menuResponse = JSON.parseObject(result, MenuResponse.class);
                if ("1".equals(menuResponse.getCode()))
                {
                    List<FloatMenu> floatMenus = menuResponse.getData();
                    // Each map in this list backs one grid cell and keeps every field the click
                    // handler later needs: url, app_type, fun_code and, for flagged items,
                    // notify_id.
                    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                    Map<String, String> map = new HashMap<String, String>();
                    // A fresh map is made for each entry, so cells never share state. With three
                    // entries the list ends with three maps, in server order.
                    for (FloatMenu floatMenu : floatMenus)
                    {
                        map = new HashMap<String, String>();
                        map.put("ItemImage", floatMenu.getImage());
                        map.put("name", floatMenu.getName());
                        map.put("url", floatMenu.getUrl());
                        map.put("menuId", floatMenu.getId());
                        map.put("app_type", floatMenu.getApp_type());
                        map.put("fun_code", floatMenu.getFun_code());

                        //显示小红点
                        String fun_code = floatMenu.getFun_code();
                        if (fun_code.equals("gift") && gift_red_point_open)
                        {
                            map.put("showRedPoint", "1");
                            map.put("notify_id", gift_notify_id);
                        }
                        else if (fun_code.equals("notice") && game_notice_red_point_open)
                        {
                            map.put("notify_id", game_notice_notify_id);
                            map.put("showRedPoint", "1");
                        }
                        else if (fun_code.equals("kefu") && kefu_red_point_open)
                        {
                            map.put("notify_id", kefu_notify_id);
                            map.put("showRedPoint", "1");
                        }
                        else if (fun_code.equals("redbag") && redbag_red_point_open)
                        {
                            map.put("notify_id", red_bag_notify_id);
                            map.put("showRedPoint", "1");
                        }
                        else
                        {
                            map.put("showRedPoint", "0");
                        }

                        list.add(map);
                    }
                    // The from and to arrays pair by position: ItemImage goes to the icon view,
                    // name to the title view, and showRedPoint to the dot view.
                    SimpleAdapter adapter = new SimpleAdapter(mContext, list, ResourceUtil.getLayoutId(getContext(), "cs_adapter_menu"),
                            new String[]{"ItemImage", "name", "showRedPoint"},
                            new int[]{ResourceUtil.getId(mContext, "cs_head_portrait_item_image"), ResourceUtil.getId(mContext, "cs_menu_name"), ResourceUtil.getId(mContext, "cs_head_portrait_item_image_poit")});
                    //关键在此，使用 setViewBinder 接口
                    SimpleAdapter.ViewBinder binder = new SimpleAdapter.ViewBinder()
                    {
                        public boolean setViewValue(View view, Object data, String textRepresentation)
                        {
                            if (view instanceof ImageView)
                            {
                                ImageView iv = (ImageView) view;
                                String icon = data.toString();
                                // The dot view becomes visible only when its bound value is "1".
                                // Any other ImageView value is treated as an image address and
                                // loaded with Glide, which is how the menu icons appear.
                                if ((view.getId() == ResourceUtil.getId(getContext(), "cs_head_portrait_item_image_poit")) && icon.equals("1"))
                                {
                                    iv.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    Glide.with(mContext).load(icon).into(iv);
                                }
                                Log.e("TAG", "setViewValue:" + view.getId());
                                return true;
                            }
                            else
                            {
                                return false;
                            }
                        }
                    };
                    adapter.setViewBinder(binder);
                    gridview_float_dialog.setAdapter(adapter);
                    gridview_float_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                        {
                            // A tap on a flagged cell first tells the server the notification was
                            // read. It then falls through to the normal navigation below without
                            // waiting for the reply.
                            if ("1".equals(list.get(i).get("showRedPoint")))
                            {
                                // This map shadows the outer params and carries the item's own
                                // notify_id instead of the referer.
                                Map<String, Object> params = new HashMap<>();
                                params.put("access_token", SharedPreferenceUtil.getPreference(getContext(), "accessToken", ""));
                                params.put("game_id", CSGameSDK.mGameParams.getGameId());
                                params.put("notify_id", list.get(i).get("notify_id"));
                                CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, "https://api.sdk-host.example/user/setNotifyRead", params, null, new CSMasterHttpCallBack()
                                {
                                    @Override
                                    public void onResponse(String result)
                                    {
                                        try
                                        {
                                            JSONObject jsonObject = new JSONObject(result);
                                            int code = jsonObject.getInt("code");
                                            // Only a numeric code of 1 hides the dot. It is hidden
                                            // on the tapped cell's view, which the callback
                                            // captured. If the reply has no integer code, getInt
                                            // throws, and the JSONException is printed and
                                            // ignored.
                                            if (code == 1)
                                            {
                                                ImageView cs_head_portrait_item_image_poit = view.findViewById(ResourceUtil.getId(getContext(), "cs_head_portrait_item_image_poit"));
                                                cs_head_portrait_item_image_poit.setVisibility(View.GONE);
                                            }
                                        }
                                        catch (JSONException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onCancel()
                                    {

                                    }
                                });
                            }

                            // app_type selects the kind of navigation. "native" opens an SDK
                            // screen chosen by fun_code, "webview" opens the url inside
                            // CSFloatWebview, and "browser" hands the url to an external
                            // ACTION_VIEW activity. Any other app_type only does the read call
                            // above, if the cell was flagged.
                            if ("native".equals(list.get(i).get("app_type")))
                            {
                                // A native entry whose fun_code matches none of these branches
                                // does nothing beyond the read call above.
                                if ("account".equals(list.get(i).get("fun_code")))
                                {
                                    AccountManagerDialog accountManagerDialog = new AccountManagerDialog(mContext);
                                    accountManagerDialog.show();
                                }
                                else if ("gift".equals(list.get(i).get("fun_code")))
                                {
                                    GiftDialog giftDialog = new GiftDialog(mContext);
                                    giftDialog.show();
                                }
                                else if ("useroff".equals(list.get(i).get("fun_code")))
                                {
                                    // The account is closed only after the user confirms. The
                                    // positive button opens the log-off page in the browser, and
                                    // the negative button just closes the prompt.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    builder.setTitle("游戏温馨提示");
                                    builder.setMessage("确认是否注销该账号？注销后账号不可用");
                                    builder.setPositiveButton("确定",
                                            new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface dialog, int whichButton)
                                                {
                                                    String url = "https://m.portal-site.example/user/logOff/";
                                                    String access_token = (String) SharedPreferenceUtil.getPreference(getContext(), "accessToken", "");
                                                    String game_id = CSGameSDK.mGameParams.getGameId();
                                                    String referer = (String) SharedPreferenceUtil.getPreference(getContext(), "referer", "");
                                                    if (!TextUtils.isEmpty(url))
                                                    {
                                                        if (!url.contains("?"))
                                                        {
                                                            url += "?access_token=" + access_token + "&game_id=" + game_id + "&referer=" + referer;
                                                        }
                                                        else
                                                        {
                                                            url += "&access_token=" + access_token + "&game_id=" + game_id + "&referer=" + referer;
                                                        }
                                                    }
                                                    // 日志中不输出查询参数中的 access_token
                                                    Log.e("useroff", "url:" + (TextUtils.isEmpty(url) ? url : url.split("\\?")[0]));
                                                    Uri uri = Uri.parse(url);
                                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                                    mContext.startActivity(it);
                                                }
                                            });
                                    builder.setNegativeButton("取消",
                                            new DialogInterface.OnClickListener()
                                            {
                                                public void onClick(DialogInterface dialog, int whichButton)
                                                {

                                                }
                                            });
                                    // With cancel disabled, back and outside taps do nothing, so
                                    // the user has to pick one of the two buttons.
                                    builder.setCancelable(false);
                                    builder.show();
                                }
                                else if ("protocol".equals(list.get(i).get("fun_code")))
                                {
                                    Intent intent = new Intent(mContext, CSAgreementActivity.class);
                                    mContext.startActivity(intent);
                                }
                                else if ("kefu".equals(list.get(i).get("fun_code")))
                                {
                                    Intent intent = new Intent(mContext, CSServerActivity.class);
                                    mContext.startActivity(intent);
                                }
                                else if ("notice".equals(list.get(i).get("fun_code")))
                                {
                                    // The notice page address comes from the saved "notice_url"
                                    // preference, which is set outside this class. If it is
                                    // missing, an empty string is passed.
                                    Intent intent = new Intent(mContext, CSWebViewNoTtileBarActivity.class);
                                    intent.putExtra("url", (String) SharedPreferenceUtil.getPreference(mContext, "notice_url", ""));
                                    mContext.startActivity(intent);
                                }
                            }
                            else if ("webview".equals(list.get(i).get("app_type")))
                            {
                                // The same query-append rule as the log-off link is applied to the
                                // menu item's own url. An empty or null url is left as it is and
                                // passed to the web view unchanged.
                                String url = list.get(i).get("url");
                                String access_token = (String) SharedPreferenceUtil.getPreference(getContext(), "accessToken", "");
                                String game_id = CSGameSDK.mGameParams.getGameId();
                                String referer = (String) SharedPreferenceUtil.getPreference(getContext(), "referer", "");
                                if (!TextUtils.isEmpty(url))
                                {
                                    if (!url.contains("?"))
                                    {
                                        url += "?access_token=" + access_token + "&game_id=" + game_id + "&referer=" + referer;
                                    }
                                    else
                                    {
                                        url += "&access_token=" + access_token + "&game_id=" + game_id + "&referer=" + referer;
                                    }
                                }
                                // 日志中不输出查询参数中的 access_token
                                Log.e("TAG", "url:" + (TextUtils.isEmpty(url) ? url : url.split("\\?")[0]));
                                // Opens the url in CSFloatWebview over this menu rather than
                                // replacing it.
                                CSFloatWebview csFloatWebview = new CSFloatWebview(mContext, url);
                                csFloatWebview.show();
                            }
                            else if ("browser".equals(list.get(i).get("app_type")))
                            {
                                // Builds the url the same way as the webview branch, then lets the
                                // system pick an app for ACTION_VIEW.
                                String url = list.get(i).get("url");
                                String access_token = (String) SharedPreferenceUtil.getPreference(getContext(), "accessToken", "");
                                String game_id = CSGameSDK.mGameParams.getGameId();
                                String referer = (String) SharedPreferenceUtil.getPreference(getContext(), "referer", "");
                                if (!TextUtils.isEmpty(url))
                                {
                                    if (!url.contains("?"))
                                    {
                                        url += "?access_token=" + access_token + "&game_id=" + game_id + "&referer=" + referer;
                                    }
                                    else
                                    {
                                        url += "&access_token=" + access_token + "&game_id=" + game_id + "&referer=" + referer;
                                    }
                                }
                                // 日志中不输出查询参数中的 access_token
                                Log.e("browser", "url:" + (TextUtils.isEmpty(url) ? url : url.split("\\?")[0]));
                                Uri uri = Uri.parse(url);
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                mContext.startActivity(it);
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancel()
            {

            }
        });
    }

    @Override
    protected void setListener()
    {
        // The close icon cancels the dialog rather than dismissing it, so any cancel listener
        // Base2Dialog installs will run.
        cs_imageview_home_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancel();
            }
        });
        // Only the logout view is routed to onClick here. The other branches of onClick run only
        // for views that are wired to this listener.
        mBtnLoginOut.setOnClickListener(this);
    }

    @Override
    protected void loadLayout()
    {
        setContentView("cs_float_dialog");
    }

    @Override
    public void onClick(View v)
    {
        // Logout closes this menu, tells the game's listener, hides the floating menu and marks
        // the next login as "password". It then reports the player offline, stops the pending
        // time-check runnable and broadcasts "com.cs.csgamesdk.logout". Each null check avoids a
        // NullPointerException when the game never set a listener or handler.
        if (v.getId() == ResourceUtil.getId(mContext, "cs_float_dialog_mobile"))
        {
            cancel();
            if (CSGameSDK.listener != null)
            {
                CSGameSDK.listener.onLogout();
            }
            FloatMenuManager.getInstance().hideFloatMenu();
            SharedPreferenceUtil.savePreference(mContext, "login_type", "password");
            CSGameSDK.defaultSDK().gameOnline(mContext, false);
            if (CSGameSDK.mainThreadCheckHandler != null)
            {
                CSGameSDK.mainThreadCheckHandler.removeCallbacks(CSGameSDK.checkTimeRunnable);
            }
            Intent intent = new Intent("com.cs.csgamesdk.logout");
            mContext.sendBroadcast(intent);

            // Clears the saved role and server details by writing empty strings, so nothing from
            // the old session is reused after the next login. The key "cs__server_id" is written
            // exactly as spelled.
            SharedPreferenceUtil.savePreference(mContext, "cs_role_id", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_role_name", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_role_level", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_role_vip", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_role_power", "");

            SharedPreferenceUtil.savePreference(mContext, "cs__server_id", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_server_name", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_create_role_time", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_role_first_money", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_role_total_money", "");
        }
        else if (v.getId() == ResourceUtil.getId(mContext, "cs_framelayout_float_account"))
        {
            AccountManagerDialog accountManagerDialog = new AccountManagerDialog(mContext);
            accountManagerDialog.show();
        }
        else if (v.getId() == ResourceUtil.getId(mContext, "cs_framelayout_float_guanwang"))
        {
            // The official-site link is read from the game configuration endpoint. It follows the
            // path data, game, GameOftenConfig, site_url. If any level is missing, optJSONObject
            // returns null, and the NullPointerException that follows is caught below, so nothing
            // opens.
            Map<String, Object> params = new HashMap<>();
            params.put("game_id", CSGameSDK.mGameParams.getGameId());
            CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.GAME_CONF, params, null,
                    new CSMasterHttpCallBack()
                    {
                        @Override
                        public void onResponse(String result)
                        {
                            try
                            {
                                JSONObject jsonObject = new JSONObject(result);
                                String code = jsonObject.optString("code");
                                if ("1".equals(code))
                                {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    JSONObject game = data.optJSONObject("game");
                                    JSONObject GameOftenConfig = game.optJSONObject("GameOftenConfig");
                                    String site_url = GameOftenConfig.optString("site_url");
                                    Intent intent = new Intent(getContext(), CSWebViewActivity.class);
                                    intent.putExtra("url", site_url);
                                    mContext.startActivity(intent);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel()
                        {

                        }
                    });

        }
        else if (v.getId() == ResourceUtil.getId(mContext, "cs_framelayout_float_gift"))
        {
            // The gift, notice, support and red-bag branches all follow one pattern. If their flag
            // is set, they post setNotifyRead with the stored notify id, and they open the target
            // screen at once. The flag is cleared in the callback, whatever the reply contains.
            if (gift_red_point_open)
            {
                Map<String, Object> params = new HashMap<>();
                params.put("access_token", SharedPreferenceUtil.getPreference(getContext(), "accessToken", ""));
                params.put("game_id", CSGameSDK.mGameParams.getGameId());
                params.put("notify_id", gift_notify_id);
                CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://api.sdk-host.example/user/setNotifyRead", params, null,
                        new CSMasterHttpCallBack()
                        {
                            @Override
                            public void onResponse(String result)
                            {
                                // Cleared on any reply, including error codes, so later taps in
                                // this dialog do not send the read call again.
                                gift_red_point_open = false;
                            }

                            @Override
                            public void onCancel()
                            {

                            }
                        });
            }

            GiftDialog giftDialog = new GiftDialog(mContext);
            giftDialog.show();
        }
        else if (v.getId() == ResourceUtil.getId(mContext, "cs_framelayout_float_msg"))
        {
            if (game_notice_red_point_open)
            {
                Map<String, Object> params = new HashMap<>();
                params.put("access_token", SharedPreferenceUtil.getPreference(getContext(), "accessToken", ""));
                params.put("game_id", CSGameSDK.mGameParams.getGameId());
                params.put("notify_id", game_notice_notify_id);
                CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://api.sdk-host.example/user/setNotifyRead", params, null,
                        new CSMasterHttpCallBack()
                        {
                            @Override
                            public void onResponse(String result)
                            {
                                game_notice_red_point_open = false;
                            }

                            @Override
                            public void onCancel()
                            {

                            }
                        });
            }
            // Opens the same notice page as the grid's "notice" item, using the "notice_url"
            // preference.
            Intent intent = new Intent(mContext, CSWebViewNoTtileBarActivity.class);
            intent.putExtra("url", (String) SharedPreferenceUtil.getPreference(mContext, "notice_url", ""));
            mContext.startActivity(intent);
        }
        else if (v.getId() == ResourceUtil.getId(mContext, "cs_framelayout_float_kefu"))
        {

            if (kefu_red_point_open)
            {
                Map<String, Object> params = new HashMap<>();
                params.put("access_token", SharedPreferenceUtil.getPreference(getContext(), "accessToken", ""));
                params.put("game_id", CSGameSDK.mGameParams.getGameId());
                params.put("notify_id", kefu_notify_id);
                CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://api.sdk-host.example/user/setNotifyRead", params, null,
                        new CSMasterHttpCallBack()
                        {
                            @Override
                            public void onResponse(String result)
                            {
                                kefu_red_point_open = false;
                            }

                            @Override
                            public void onCancel()
                            {

                            }
                        });
            }
            // Opens the support screen right away, whether or not the read request has finished.
            Intent intent = new Intent(mContext, CSServerActivity.class);
            mContext.startActivity(intent);
        }
        else if (v.getId() == ResourceUtil.getId(mContext, "cs_framelayout_float_yonghu_xieyi"))
        {
            // The user-agreement screen has no red-point flag, so it opens without a server call.
            Intent intent = new Intent(mContext, CSAgreementActivity.class);
            mContext.startActivity(intent);
        }
        else if (v.getId() == ResourceUtil.getId(mContext, "cs_framelayout_float_red_bag"))
        {
            if (redbag_red_point_open)
            {
                Map<String, Object> params = new HashMap<>();
                params.put("access_token", SharedPreferenceUtil.getPreference(getContext(), "accessToken", ""));
                params.put("game_id", CSGameSDK.mGameParams.getGameId());
                params.put("notify_id", red_bag_notify_id);
                CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://api.sdk-host.example/user/setNotifyRead", params, null,
                        new CSMasterHttpCallBack()
                        {
                            @Override
                            public void onResponse(String result)
                            {
                                redbag_red_point_open = false;
                            }

                            @Override
                            public void onCancel()
                            {

                            }
                        });
            }

            // Appends the current time in milliseconds as "v", so each open requests a different
            // url. The base url is assumed to have no query string of its own.
            CSFloatWebview csFloatWebview = new CSFloatWebview(mContext, Constant.SDK_RED_BAG_URL + "?v=" + System.currentTimeMillis());
            csFloatWebview.show();

        }
        else if (v.getId() == ResourceUtil.getId(mContext, "cs_framelayout_float_zhuxiao"))
        {
            // Shows the same confirmation prompt as the grid's "useroff" item. On confirm it opens
            // the log-off page with no token, game id or referer added.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("游戏温馨提示");
            builder.setMessage("确认是否注销该账号？注销后账号不可用");
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            String url = "https://m.portal-site.example/user/logOff/";
                            Uri uri = Uri.parse(url);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            mContext.startActivity(it);
                        }
                    });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {

                        }
                    });
            //设置对话框不可取消
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * 显示公告
     */
    private void showNoticeDialog(String type)
    {
        // Starts the Agreement activity with the given type as the "type" extra. It uses
        // getContext() rather than mContext.
        Intent intent = new Intent();
        intent.setClass(getContext(), Agreement.class);
        intent.putExtra("type", type);
        getContext().startActivity(intent);
    }
}
