/*
 * Drives the SDK's dialogs from the app's start and checks both what the user sees and what
 * reaches the server. It covers real-name certification, finding and changing passwords, phone
 * binding, the float menu with the pages and dialogs its items open, and refusals from the server.
 * Most tests start with launch or enterGameWithNewAccount from AppTest and reach screens through
 * the float icon, whose menu items are matched by their "name" entry in the grid adapter. Server
 * state is read back per user, and request counts are taken before an action so only new requests
 * are compared.
 */
package com.cs.csgamesdk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calreza.cs.AppTest;
import com.cs.csgamesdk.db.UserDB;
import com.cs.csgamesdk.entity.PrivacyBean;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CSAgreementActivity;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.CSWebViewNoTtileBarActivity;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.AccountMsgDialog;
import com.cs.csgamesdk.widget.Agreement;
import com.cs.csgamesdk.widget.ContactUsDialog;
import com.cs.csgamesdk.widget.FloatMenuManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's screens: real name, passwords, float menu and what it opens, each from the app's start. */
public class ScreensTest extends AppTest {
    /**
     * A well-formed id that the server accepts, reused as the expected stored value.
     */
    private static final String ID = "11010519900307123X";

    @Test
    public void realNameAfterLoginAndInvalidIdRefusedLocally() {
        launch();
        Dialog reg = awaitDialog("Register2Dialog");
        // The register dialog comes with a user name already filled in; it is read so the server's
        // record for that user can be checked afterwards.
        String user = text(reg, "et_login_username");
        ((CheckBox) view(reg, "cbx_register2_jq_procotol")).setChecked(true);
        click(reg, "btn_register2");
        Dialog cd = awaitDialog("CertificationDialog");
        int sent = server.requests("/nppa/antiaddict/realNameAuth").size();
        type(cd, "et_name", "张三");
        // A 16-digit id is refused locally with no request, so only the later valid id adds one
        // request.
        type(cd, "et_idcard", "1101051990030712");
        click(cd, "bt_submit");
        assertEquals("请输入正确的身份证号码", toast());
        type(cd, "et_idcard", ID);
        click(cd, "bt_submit");
        // Success swaps the details layout for the success layout, and the stored is_real_name
        // becomes "1".
        assertTrue(waitFor(() -> view(cd, "ll_certf_succ").getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, view(cd, "ll_certf_details").getVisibility());
        assertEquals(sent + 1, server.requests("/nppa/antiaddict/realNameAuth").size());
        assertEquals("张三", server.user(user).realName);
        assertEquals(ID, server.user(user).idCard);
        assertEquals("1", pref("is_real_name"));
    }

    @Test
    public void findPasswordBySmsUpdatesServerAndSavedAccount() {
        String user = enterGameWithNewAccount();
        // mobile() needs a numeric account name; setting it on the server gives the account a
        // number to receive the code.
        String mobile = mobile(user);
        server.user(user).mobile = mobile;
        click(floatMenu(), "cs_float_dialog_mobile");
        Dialog login = awaitDialog("NewLoginDialog");
        // Stopped and started twice: its password receiver goes and comes back with it.
        login.dismiss();
        login.show();
        login.dismiss();
        login.show();
        click(login, "txt_login_forget_password");
        Dialog fp = awaitDialog("FindPasswordDialog");
        click(fp, "cs_btn_find_pass_history");
        assertEquals(View.VISIBLE, view(fp, "layout_find_pass_history").getVisibility());
        // History rows are drawn as user=login time, and the new account is the first row.
        assertTrue(row(view(fp, "lv_accountfind_account"), 0).startsWith(user + "="));
        click(fp, "cs_btn_find_pass_mobile");
        // Switching to the mobile tab fills the user-name field with that account.
        assertEquals(user, text(fp, "et_register_username"));
        click(fp, "btn_mobilefindpwd_validatecode");
        assertTrue(waitFor(() -> "发送成功".equals(toast())));
        // smsCode reads back the code the server sent to this mobile.
        type(fp, "et_register_auth_code", server.smsCode(mobile));
        type(fp, "et_register_password", "newpass_2");
        click(fp, "btn_register_register");
        assertTrue(waitFor(() -> dialog("FindPasswordDialog") == null));
        assertEquals("密码设置成功", toast());
        // The find-password request must use https. Both the server and the local cslogin store
        // must hold the new password, and a login from the still-open login dialog must send it.
        assertEquals("https", server.last("/user/findPassword").scheme);
        assertEquals("newpass_2", server.user(user).password);
        assertEquals("newpass_2", UserDB.getInstance().getAccounts("cslogin").get(0).getPassword());
        int logins = server.requests("/user/login").size();
        click(login, "btn_login_login");
        assertTrue(waitFor(() -> server.requests("/user/login").size() > logins));
        assertEquals("newpass_2", server.last("/user/login").get("password"));
    }

    @Test
    public void modifyPasswordAndWrongRepeatRefusedLocally() {
        String user = enterGameWithNewAccount();
        click(accountManager(), "rlayout_accountmanager_modifypassword");
        Dialog mp = awaitDialog("ModifyPasswordDialog");
        int sent = server.requests("/user/modifyPassword").size();
        // New and repeat differ by one character, so the dialog refuses with the mismatch toast;
        // after the repeat field is fixed, exactly one request changes the server and the local
        // store.
        passwords(mp, server.user(user).password, "abc_12345", "abc_12346");
        assertEquals("两次输入的密码不一致", toast());
        type(mp, "et_modifypwd_repeatpassword", "abc_12345");
        click(mp, "btn_modifypwd_modify");
        assertTrue(waitFor(() -> dialog("ModifyPasswordDialog") == null));
        assertEquals("密码修改成功", toast());
        assertEquals(sent + 1, server.requests("/user/modifyPassword").size());
        assertEquals("abc_12345", server.user(user).password);
        assertEquals("abc_12345", UserDB.getInstance().getAccounts("cslogin").get(0).getPassword());
    }

    @Test
    public void agreementLinksOpenTheServersPages() {
        launch();
        // With the privacy data cleared, the agreement page must fetch SdkInitDataConfig from the
        // server before loading its URL, as the last assertions check.
        PrivacyBean.getInstance().setData(null);
        Dialog reg = awaitDialog("Register2Dialog");
        click(reg, "tv_register2_ys_protocol");
        // The type extra selects the page, ysxy for one link and yhxy for the other.
        assertEquals("ysxy", started(Agreement.class).getStringExtra("type"));
        click(reg, "tv_register2_jq_protocol");
        Intent yhxy = started(Agreement.class);
        assertEquals("yhxy", yhxy.getStringExtra("type"));
        Agreement page = Robolectric.buildActivity(Agreement.class, yhxy).setup().get();
        WebView web = page.findViewById(ResourceUtil.getId(page, "web_agreement"));
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertEquals("https://m.portal.example/userAgreement/", shadowOf(web).getLastLoadedUrl());
        assertEquals("SdkInitDataConfig", server.last("/CustomApi/getItemByGid").get("api_code"));
    }

    @Test
    public void floatMenuShowsOnceAndOpensItsItems() {
        String user = enterGameWithNewAccount();
        // One icon appears after entering the game, and a second showFloatMenu call must not add
        // another.
        assertTrue(waitFor(() -> icons().size() == 1));
        FloatMenuManager.getInstance().showFloatMenu(main);
        assertEquals(1, icons().size());
        Dialog menu = floatMenu();
        assertEquals(user, text(menu, "cs_float_dialog_username"));
        GridView g = view(menu, "gridview_float_dialog");
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < g.getAdapter().getCount(); i++) names.add(((Map<?, ?>) g.getAdapter().getItem(i)).get("name"));
        assertEquals(List.of("账号", "礼包", "协议", "客服", "公告"), names);
        assertEquals("https", server.last("/sdk/sdkMenu").scheme);
        // Each item opens its own dialog or activity; started() drains the intent queue, so every
        // check sees only the activity its item started.
        item(menu, "账号");
        awaitDialog("AccountManagerDialog");
        item(menu, "礼包");
        awaitDialog("GiftDialog");
        item(menu, "协议");
        started(CSAgreementActivity.class);
        item(menu, "客服");
        started(CSServerActivity.class);
        item(menu, "公告");
        assertEquals("https://m.portal.example/notice/", started(CSWebViewNoTtileBarActivity.class).getStringExtra("url"));
    }

    @Test
    public void bindPhoneFromAccountManager() {
        String user = enterGameWithNewAccount();
        String mobile = mobile(user);
        click(accountManager(), "rlayout_accountmanager_bindphone");
        Dialog bp = awaitDialog("BindPhoneDialog");
        // Opening phone binding closes the account manager.
        assertNull(dialog("AccountManagerDialog"));
        type(bp, "et_bind_phone_mobile", mobile);
        click(bp, "btn_bind_phone_code");
        assertTrue(waitFor(() -> "发送成功".equals(toast())));
        type(bp, "et_bind_phone_code", server.smsCode(mobile));
        click(bp, "btn_bind_phone_submit");
        assertTrue(waitFor(() -> !bp.isShowing()));
        assertEquals("绑定成功", toast());
        assertEquals(mobile, server.user(user).mobile);
    }

    @Test
    public void redBagGameBindsWechatFromAccountManager() {
        enterGameWithNewAccount();
        // The red-bag flag is set after entry, so the account manager asks for the RedBag detail
        // when it opens. The bind-wechat row loads the constant URL in a web dialog, and closing
        // that dialog brings the account manager back.
        CSGameSDK.mGameParams.setSdk_red_bag_open(true);
        int asked = server.requests("/RedBag/user/detail").size();
        Dialog am = accountManager();
        assertTrue(waitFor(() -> server.requests("/RedBag/user/detail").size() > asked));
        quiet();
        click(am, "rlayout_accountmanager_bind_wechat");
        Dialog web = awaitDialog("CSFloatWebview");
        assertNull(dialog("AccountManagerDialog"));
        assertEquals(Constant.SDK_RED_BAG_BIND_WECHAT_URL, shadowOf((WebView) view(web, "wv_float_webview")).getLastLoadedUrl());
        click(web, "tv_float_webview_close");
        assertNotNull(awaitDialog("AccountManagerDialog"));
    }

    @Test
    public void giftDialogRowsFollowPrefsAndBindPhoneRowOpensBinding() {
        enterGameWithNewAccount();
        Dialog menu = floatMenu();
        // With recharge_vip_open set to "1", the VIP gift row shows and the more-games row stays
        // hidden. The bind-mobile row replaces the gift dialog with binding, and closing binding
        // brings the gift dialog back.
        SharedPreferenceUtil.savePreference(app(), "recharge_vip_open", "1");
        item(menu, "礼包");
        Dialog gift = awaitDialog("GiftDialog");
        assertEquals(View.VISIBLE, view(gift, "lv_vip_gift").getVisibility());
        assertEquals(View.GONE, view(gift, "lv_moregame").getVisibility());
        click(gift, "lv_bind_mobile");
        Dialog bp = awaitDialog("BindPhoneDialog");
        assertNull(dialog("GiftDialog"));
        click(bp, "tv_bind_phone_close");
        assertNotNull(awaitDialog("GiftDialog"));
    }

    @Test
    public void accountMsgAndContactUsOnTheGameActivity() {
        launch();
        Dialog msg = new AccountMsgDialog(main);
        msg.show();
        ListView lv = view(msg, "lv_account_msg");
        // The account info list has 12 rows; rows 1, 6 and 9 hold the device model, package name
        // and game id.
        assertEquals(12, lv.getAdapter().getCount());
        assertEquals("设备model=" + Build.MODEL, row(lv, 1));
        assertEquals("游戏包名=" + main.getPackageName(), row(lv, 6));
        assertEquals("游戏Id=" + CSGameSDK.mGameParams.getGameId(), row(lv, 9));
        Dialog us = new ContactUsDialog(main);
        us.show();
        // The contact phone arrives asynchronously from api/app.php, requested over https with
        // do=kf and this game's id.
        assertTrue(waitFor(() -> "400-000-0000".equals(text(us, "txt_contactus_phone"))));
        assertEquals("kefu@game.example", text(us, "txt_contactus_email"));
        assertEquals("https", server.last("/api/app.php").scheme);
        assertEquals("kf", server.last("/api/app.php").get("do"));
        assertEquals(CSGameSDK.mGameParams.getGameId(), server.last("/api/app.php").get("game_id"));
    }

    @Test
    public void expiredTokenIsRefusedAndClosesTheFloatMenu() {
        String user = enterGameWithNewAccount();
        String old = server.user(user).password;
        Dialog am = accountManager();
        // Overwriting the stored token makes the server refuse the change with the expired-login
        // toast. The dialog stays open, the password stays the same, and the next tap on the float
        // icon leaves the float dialog closed.
        SharedPreferenceUtil.savePreference(app(), "accessToken", "tk-expired");
        click(am, "rlayout_accountmanager_modifypassword");
        Dialog mp = awaitDialog("ModifyPasswordDialog");
        passwords(mp, old, "abc_12345", "abc_12345");
        assertTrue(waitFor(() -> "登录已失效，请重新登录".equals(toast())));
        assertTrue(mp.isShowing());
        assertEquals(old, server.user(user).password);
        icons().get(0).performClick();
        Dialog fd = dialog("CSFloatDialog");
        assertTrue(waitFor(() -> !fd.isShowing()));
    }

    @Test
    public void serverRefusalsShowItsMessageAndChangeNothing() {
        String user = enterGameWithNewAccount();
        String old = server.user(user).password;
        Dialog am = accountManager();
        click(am, "rlayout_accountmanager_realname");
        Dialog cd = awaitDialog("CertificationDialog");
        type(cd, "et_name", "张三");
        type(cd, "et_idcard", "110105199002311234"); // no 31 February
        click(cd, "bt_submit");
        assertTrue(waitFor(() -> "身份证号码不正确".equals(toast())));
        // The refusal keeps the details layout visible, the server's id card empty and
        // is_real_name at "0".
        assertEquals(View.VISIBLE, view(cd, "ll_certf_details").getVisibility());
        assertEquals("", server.user(user).idCard);
        assertEquals("0", pref("is_real_name"));
        cd.dismiss();
        click(am, "rlayout_accountmanager_modifypassword");
        Dialog mp = awaitDialog("ModifyPasswordDialog");
        // A wrong old password is refused by the server, and the stored password stays the same.
        passwords(mp, "wrong_1", "abc_12345", "abc_12345");
        assertTrue(waitFor(() -> "原密码错误".equals(toast())));
        assertEquals(old, server.user(user).password);
        mp.dismiss();
        click(am, "rlayout_accountmanager_bindphone");
        Dialog bp = awaitDialog("BindPhoneDialog");
        type(bp, "et_bind_phone_mobile", mobile(user));
        type(bp, "et_bind_phone_code", "123456"); // no code was sent
        click(bp, "btn_bind_phone_submit");
        assertTrue(waitFor(() -> "验证码错误".equals(toast())));
        assertTrue(bp.isShowing());
        assertEquals("", server.user(user).mobile);
    }

    @Test
    public void findPasswordRefusesAccountWithoutMobileAndWrongCode() {
        // bare gets no mobile, while bound (bare plus "m") gets one built from bare's hash. For
        // example, a hash whose floorMod is 12345 gives "14000012345"; the names change on every
        // run.
        String bare = "n" + UUID.randomUUID().toString().substring(0, 8), bound = bare + "m";
        server.addUser(bare, "pass_1");
        server.addUser(bound, "pass_1").mobile = String.format("14%09d", Math.floorMod(bare.hashCode(), 1000000000));
        launch();
        click(awaitDialog("Register2Dialog"), "ll_register2_account");
        Dialog login = awaitDialog("NewLoginDialog");
        type(login, "et_login_username", bare);
        click(login, "txt_login_forget_password");
        Dialog fp = awaitDialog("FindPasswordDialog");
        int sms = server.requests("/user/sendFindPasswordSms").size();
        // With no mobile bound, the code button is refused before any SMS request is sent.
        click(fp, "btn_mobilefindpwd_validatecode");
        assertTrue(waitFor(() -> "没有绑定手机号".equals(toast())));
        assertEquals(sms, server.requests("/user/sendFindPasswordSms").size());
        // bound has a mobile, but no code was ever sent, so the submit is refused and the password
        // stays "pass_1".
        type(fp, "et_register_username", bound);
        type(fp, "et_register_auth_code", "123456"); // no code was sent
        type(fp, "et_register_password", "newpass_2");
        click(fp, "btn_register_register");
        assertTrue(waitFor(() -> "验证码错误".equals(toast())));
        assertTrue(fp.isShowing());
        assertEquals("pass_1", server.user(bound).password);
    }

    // ---- look-ups ----

    private static String pref(String key) {
        // A missing key reads as "", so callers can compare with "0" or "1" directly.
        return (String) SharedPreferenceUtil.getPreference(app(), key, "");
    }

    private static String text(Dialog d, String idName) {
        return ((TextView) view(d, idName)).getText().toString();
    }

    /** An unused mobile made from the numeric account name. */
    private static String mobile(String user) {
        // For example, user "12345" gives "13000012345". A name that is not a number makes
        // parseLong throw, and a value of more than 9 digits gives a longer number.
        return String.format("13%09d", Long.parseLong(user));
    }

    /** Row i of a key/value list as "key=value", as the adapter draws it. */
    private static String row(ListView lv, int i) {
        // A null convertView makes the adapter inflate a fresh row, whose two text views are then
        // joined with "=".
        View v = lv.getAdapter().getView(i, null, lv);
        return ((TextView) v.findViewById(ResourceUtil.getId(lv.getContext(), "txt_accountfind_username"))).getText()
                + "=" + ((TextView) v.findViewById(ResourceUtil.getId(lv.getContext(), "txt_accountfind_logintime"))).getText();
    }

    private static void passwords(Dialog mp, String old, String pw, String repeat) {
        type(mp, "et_modifypwd_oldpassword", old);
        type(mp, "et_modifypwd_newpassword", pw);
        type(mp, "et_modifypwd_repeatpassword", repeat);
        click(mp, "btn_modifypwd_modify");
    }

    /** The float icons on the game activity. */
    private List<View> icons() {
        ArrayList<View> out = new ArrayList<>();
        // Icons are found by their content description rather than by id.
        main.getWindow().getDecorView().findViewsWithText(out, "悬浮菜单", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return out;
    }

    /** Taps the float icon and returns the float menu once its items are in. */
    private Dialog floatMenu() {
        // Waits for exactly one icon before tapping, then for the grid adapter, because the menu
        // items are set after the dialog shows.
        assertTrue(waitFor(() -> icons().size() == 1));
        icons().get(0).performClick();
        Dialog d = awaitDialog("CSFloatDialog");
        assertTrue(waitFor(() -> ((GridView) view(d, "gridview_float_dialog")).getAdapter() != null));
        return d;
    }

    private Dialog accountManager() {
        item(floatMenu(), "账号");
        return awaitDialog("AccountManagerDialog");
    }

    /** Taps the float menu item of that name. */
    private static void item(Dialog menu, String name) {
        GridView g = view(menu, "gridview_float_dialog");
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            if (name.equals(((Map<?, ?>) g.getAdapter().getItem(i)).get("name"))) {
                // The item is clicked with its own row view, and its position is used as both
                // position and id.
                g.performItemClick(g.getAdapter().getView(i, null, g), i, i);
                waitFor(() -> true);
                return;
            }
        }
        // Fails the test when no item carries that name.
        fail("no menu item " + name);
    }

    /** The activity the game activity started last (earlier ones are dropped), of that class. */
    private Intent started(Class<?> c) {
        Intent last = null;
        // Drains every started intent and keeps only the last, so the queue is empty for the next
        // check.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) last = i;
        assertNotNull(c.getSimpleName() + " not started", last);
        assertEquals(c.getName(), last.getComponent().getClassName());
        return last;
    }
}
