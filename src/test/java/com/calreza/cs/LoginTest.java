/*
 * Walks each login route from the app's start against the test server. The routes are quick
 * register, account password, SMS code, one-tap phone login, float-menu logout and a session
 * check. It also covers refusals for a missing agreement, a taken name, an unknown saved token and
 * an emulator build. Names and numbers carry a nanoTime part because the server and its users
 * persist across the tests in the class. Success is judged by the game URL, which carries userid
 * and Token.
 */
package com.calreza.cs;

import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cs.csgamesdk.entity.PrivacyBean;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login jobs, each from the app's own start. */
public class LoginTest extends AppTest {

    /**
     * The login request has to carry the password the server stored at register.
     */
    @Test
    public void quickRegisterThenLoginEntersTheGame() {
        String user = enterGameWithNewAccount();
        assertNotNull(server.user(user));
        assertTrue(main.nativeAndroid.getUrl(), main.nativeAndroid.getUrl().contains("userid=" + user));
        assertTrue(main.nativeAndroid.getUrl().contains("Token=" + server.user(user).token));
        assertEquals(server.user(user).password, server.last("/user/login").get("password"));
    }

    /**
     * Back down and up closes the register dialog, and later(10) lets the dismissal run. A tap on
     * the background then opens a new register dialog, not the old one.
     */
    @Test
    public void startShowsLoginBackgroundWhoseTapOpensLoginAgain() {
        launch();
        Dialog reg = awaitDialog("Register2Dialog");
        assertTrue(bg().isShown());
        reg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        reg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        later(10);
        assertFalse(reg.isShowing());
        assertTrue(bg().performClick());
        assertTrue(waitFor(() -> dialog("Register2Dialog") != null));
        assertNotEquals(reg, dialog("Register2Dialog"));
    }

    @Test
    public void accountLoginRefusesWrongPasswordAndComesBackPrefilled() throws Exception {
        String user = "acc" + System.nanoTime() % 1000000000L;
        Dialog login = accountLogin(user, "wrong123");
        click(login, "btn_login_login");
        // A refused password keeps the dialog open for a retry and starts no game.
        assertTrue(waitFor(() -> "密码错误".equals(toast())));
        assertTrue(login.isShowing());
        assertNull(main.nativeAndroid.getUrl());
        type(login, "et_login_password", "right123");
        click(login, "btn_login_login");
        assertTrue(enterGame().contains("userid=" + user));

        // The last account is saved in the background; waiting for it before the restart is what
        // makes the prefill check meaningful.
        assertTrue(waitFor(() -> CommonUtil.getLastAccountFormGameid("cslogin") != null));
        // Finishing, waiting, resetting statics and launching again acts as a new process that
        // keeps the stored preferences.
        main.finish();
        quiet();
        freshProcess();
        launch();
        Dialog again = awaitDialog("NewLoginDialog");
        assertEquals(user, text(again, "et_login_username"));
        click(again, "btn_login_login");
        assertTrue(enterGame().contains("userid=" + user));
        assertEquals("right123", server.last("/user/login").get("password"));
    }

    @Test
    public void phoneSmsLoginEntersTheGame() {
        String mobile = mobile("139");
        launch();
        click(awaitDialog("Register2Dialog"), "ll_register2_mobile");
        Dialog m = awaitDialog("MobileLogin2Dialog");
        int sent = server.requests("/user/sendLoginRSms").size();
        // A seven-digit number is refused locally; the later sent + 1 count shows it made no
        // request.
        type(m, "et_mobile", "1390013");
        click(m, "btn_code");
        assertEquals("请输入正确的手机号", toast());
        type(m, "et_mobile", mobile);
        click(m, "btn_code");
        assertTrue(waitFor(() -> "发送成功".equals(toast())));
        assertEquals(sent + 1, server.requests("/user/sendLoginRSms").size());
        ((CheckBox) view(m, "cbx_register2_jq_procotol")).setChecked(true);
        // A wrong code keeps the dialog open; the right code then comes from the server's record
        // for this number.
        type(m, "et_code", "1234567");
        click(m, "btn_mobileLogin");
        assertTrue(waitFor(() -> "验证码错误".equals(toast())));
        assertTrue(m.isShowing());
        type(m, "et_code", server.smsCode(mobile));
        click(m, "btn_mobileLogin");
        assertTrue(enterGame().contains("userid=" + mobile));
        assertFalse(m.isShowing());
        // The SMS login leaves a server user named by the number, whose mobile field holds that
        // number.
        assertEquals(mobile, server.user(mobile).mobile);
    }

    @Test
    public void oneTapLoginLogsThePhonesAccountIn() {
        String mobile = mobile("137");
        // A server account bound to the number, plus the same number set as the phone's line, sets
        // up the one-tap path.
        StandInServer.User u = server.addUser("yk" + mobile, "pw123456");
        u.mobile = mobile;
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(mobile);
        launch();
        // Waits for the privacy data that the launch fetches.
        assertTrue(waitFor(() -> PrivacyBean.getInstance().getData() != null));
        click(awaitDialog("Register2Dialog"), "ll_register2_mobile");
        Dialog auth = awaitDialog("Dialog");
        // The auth dialog masks the middle four digits, so "13712345678" shows as "137****5678".
        assertNotNull(withText(auth, mobile.substring(0, 3) + "****" + mobile.substring(7)));
        // Cancelling and then reopening checks that the auth dialog can be shown a second time.
        auth.cancel();
        later(10);
        click(awaitDialog("Register2Dialog"), "ll_register2_mobile");
        assertTrue(withText(awaitDialog("Dialog"), "本机号码一键登录").performClick());
        String url = enterGame();
        assertTrue(url, url.contains("userid=" + u.username) && url.contains("Token=" + u.token));
        // channel_token is a fixed prefix followed by the phone number.
        assertEquals("shanyan-" + mobile, server.last("/user/localMobileLogin").get("channel_token"));
        assertEquals("https", server.last("/user/localMobileLogin").scheme);
    }

    /**
     * The float menu's logout item logs out, detaches the icon, and shows the background and a
     * prefilled login. It also sends a duration report with behavior_type 0.
     */
    @Test
    public void floatMenuLogoutBringsBackTheLogin() {
        String user = enterGameWithNewAccount();
        assertTrue(waitFor(() -> floatIcon() != null));
        View icon = floatIcon();
        assertTrue(icon.performClick());
        click(awaitDialog("CSFloatDialog"), "cs_float_dialog_mobile");
        assertNotNull(bg());
        assertNull(icon.getParent());
        assertEquals(user, text(awaitDialog("NewLoginDialog"), "et_login_username"));
        assertTrue(waitFor(() -> server.last("/nppa/antiaddict/duration") != null
                && "0".equals(server.last("/nppa/antiaddict/duration").get("behavior_type"))));
    }

    @Test
    public void sessionCheckAnswersTheAccountOrFails() throws Exception {
        String user = enterGameWithNewAccount();
        String[] answer = new String[1];
        CSCallback<String> callback = new CSCallback<String>() {
            public void onSuccess(int code, String data) {
                answer[0] = data;
            }

            public void onFailure() {
                answer[0] = "failed";
            }
        };
        CSGameSDK.defaultSDK().loginCheck(main, server.user(user).token, callback);
        assertTrue(waitFor(() -> user.equals(answer[0])));
        // offline points the proxy at a closed port, so the same check has to fail; Net.start
        // restores the proxy afterwards.
        offline(() -> {
            CSGameSDK.defaultSDK().loginCheck(main, server.user(user).token, callback);
            assertTrue(waitFor(() -> "failed".equals(answer[0])));
        });
    }

    // ---- rules and error paths ----

    @Test
    public void registerRefusedWithoutAgreementOrWithATakenName() {
        // Without the agreement nothing is sent. With a taken name the server refuses once, the
        // dialog stays open with a new generated name, and the existing account keeps its
        // password.
        String taken = "tk" + System.nanoTime() % 1000000000L;
        server.addUser(taken, "pw123456");
        launch();
        Dialog reg = awaitDialog("Register2Dialog");
        int before = server.requests("/user/register").size();
        ((CheckBox) view(reg, "cbx_register2_jq_procotol")).setChecked(false);
        click(reg, "btn_register2");
        assertEquals("请勾选我已详细阅读并同意用户协议与隐私协议", toast());
        ((CheckBox) view(reg, "cbx_register2_jq_procotol")).setChecked(true);
        type(reg, "et_login_username", taken);
        click(reg, "btn_register2");
        assertTrue(waitFor(() -> "用户名已存在".equals(toast())));
        assertEquals(before + 1, server.requests("/user/register").size());
        assertTrue(reg.isShowing());
        assertNotEquals(taken, text(reg, "et_login_username"));
        assertEquals("pw123456", server.user(taken).password);
    }

    @Test
    public void unknownTokenLoginFailsToTheBackgroundThenTheLoginDialog() {
        // Preferences saved as a previous mobile login, holding a token the server does not know.
        SharedPreferenceUtil.savePreference(app(), "login_type", "mobile");
        SharedPreferenceUtil.savePreference(app(), "mobile_user", "13900000000");
        SharedPreferenceUtil.savePreference(app(), "accessToken", "tk-unknown");
        launch();
        assertEquals("13900000000，欢迎回来", text(awaitDialog("CSLoginSuccessDialog"), "tv_login_success_user"));
        // later(1600) runs the delayed tasks, including the login that follows the welcome dialog.
        later(1600);
        assertTrue(waitFor(() -> "token失效，请重新登录！".equals(toast())));
        // The saved token goes out as access_token and is refused, leaving no game and only the
        // background to start over from.
        assertEquals("tk-unknown", server.last("/user/login").get("access_token"));
        assertNull(main.nativeAndroid.getUrl());
        assertNull(dialog("CSLoginSuccessDialog"));
        assertTrue(bg().performClick());
        assertTrue(waitFor(() -> dialog("Register2Dialog") != null));
    }

    @Test
    public void emulatorIsRefusedAccountLogin() {
        // An emulator-style fingerprint makes the account login refuse locally, with no request
        // sent.
        ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:15/AE3A.240806.005/12228598:user/release-keys");
        Dialog login = accountLogin("emu" + System.nanoTime() % 1000000000L, "right123");
        int before = server.requests("/user/login").size();
        click(login, "btn_login_login");
        assertEquals("暂不支持模拟器", toast());
        assertTrue(login.isShowing());
        assertEquals(before, server.requests("/user/login").size());
    }

    // ---- helpers ----

    /** From the app's start: an account (password right123) typed into the account login. */
    private Dialog accountLogin(String user, String password) {
        // The account is always created with right123; the password argument is only what gets
        // typed.
        server.addUser(user, "right123");
        launch();
        click(awaitDialog("Register2Dialog"), "ll_register2_account");
        Dialog login = awaitDialog("NewLoginDialog");
        ((CheckBox) view(login, "cbx_register2_jq_procotol")).setChecked(true);
        type(login, "et_login_username", user);
        type(login, "et_login_password", password);
        return login;
    }

    private View bg() {
        return main.findViewById(R.id.bg);
    }

    /** Closes the real-name prompt after a login and returns the game's URL. */
    private String enterGame() {
        // Every login here stops at the real-name prompt first; closing it lets the game start.
        click(awaitDialog("CertificationDialog"), "iv_close");
        assertTrue("the game did not start", waitFor(() -> main.nativeAndroid.getUrl() != null));
        return main.nativeAndroid.getUrl();
    }

    private static String mobile(String prefix) {
        // nanoTime mod 100000000, padded to eight digits after a three-digit prefix, gives eleven
        // digits: "139" and 12345 give "13900012345".
        return prefix + String.format("%08d", System.nanoTime() % 100000000L);
    }

    private static String text(Dialog d, String idName) {
        return ((TextView) view(d, idName)).getText().toString();
    }

    private static View withText(Dialog d, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the dialog's whole view tree by visible text and returns null if nothing
        // matches.
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private View floatIcon() {
        ArrayList<View> found = new ArrayList<>();
        // The icon is found by its content description in the activity window.
        main.getWindow().getDecorView().findViewsWithText(found, "悬浮菜单", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }
}
