/*
 * Drives the shell from a running game. Each test registers a new account through the real login
 * flow, then sends numbered or named messages with fromGame. It checks the requests recorded by
 * the test server, the replies logged for the game, dialogs, toasts and started intents. The
 * server lives for the whole class, so request counts are taken before a step and compared after
 * it. The heartbeat test fixes the server clock for its hour-based rules and restores it at the
 * end.
 */
package com.calreza.cs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cs.csgamesdk.js.CSDialogJsImpl;
import com.cs.csgamesdk.sdk.CSGameSDK;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;

import standin.StandInServer.Req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's messages to the shell (MessageManager, MainActivity, SDKUtil), each from the game's start. */
public class GameBridgeTest extends AppTest {
    /**
     * Role used by the reports; its sid 2, roleId 88 and level 10 also feed the expected
     * signature.
     */
    static final String ROLE = "{\"sid\":\"2\",\"roleId\":\"88\",\"level\":\"10\",\"roleName\":\"悟空\",\"serverName\":\"二区\"}";
    /**
     * The same role with rmb 6, which the pay page URL has to carry as amount=6.
     */
    static final String PAY = "{\"roleName\":\"悟空\",\"roleId\":\"88\",\"level\":\"10\",\"sid\":\"2\",\"serverName\":\"二区\",\"rmb\":\"6\",\"name\":\"元宝\",\"id\":\"6\"}";

    /**
     * A fresh unverified account enters with isadult=1 and an empty in-game version, since none is
     * stored.
     */
    @Test
    public void enterGameCarriesTheAccountAndAnswersTheInsets() {
        String user = enterGameWithNewAccount();
        String url = main.nativeAndroid.getUrl();
        assertTrue(url, url.startsWith("https://game.example/h5/index.html?userid=" + user + "&"));
        assertTrue(url, url.contains("&Token=" + server.user(user).token + "&"));
        assertTrue(url, url.contains("&isadult=1&") && url.endsWith("&ingameVersion="));
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before the message so that the listener checks below have a
        // sensor to register on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        fromGame("ReqGetUserName", "");
        // The reply reads "name|body", with four zero insets each followed by a colon.
        assertEquals("ResSafeInsetTop|0:0:0:0:", last());
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        // Destroying the activity has to unregister the listener that the message added.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        assertTrue("the orientation listener outlived the activity", shadowOf(sensors).getListeners().isEmpty());
    }

    /**
     * Each of five message names maps to a report_type. A levelup message without a level is sent
     * first and must produce no request.
     */
    @Test
    public void roleReportsReachTheServerSigned() throws Exception {
        enterGameWithNewAccount();
        String[][] types = {{"1001", "enter"}, {"1002", "select"}, {"1004", "create"}, {"1005", "levelup"}, {"1008", "logout"}};
        int sent = server.requests("/ReportRole/push").size(), cp = server.requests("/Pgame/checkAndCreateCpServer").size();
        // No level: nothing is sent.
        fromGame("1005", "{\"sid\":\"2\",\"roleId\":\"88\",\"roleName\":\"悟空\",\"serverName\":\"二区\"}");
        for (String[] t : types) {
            int n = server.requests("/ReportRole/push").size();
            fromGame(t[0], ROLE);
            // Reports go out in the background, so the test waits for the count to grow.
            assertTrue(t[0], waitFor(() -> server.requests("/ReportRole/push").size() > n));
            Req r = server.last("/ReportRole/push");
            assertEquals(t[0], t[1], r.get("report_type"));
            // The signature is the MD5 of sid, roleId and level joined ("2" + "88" + "10" =
            // "28810"), followed by a fixed suffix.
            assertEquals(md5("28810YOUR_CP_SIGN_SALT"), r.get("cp_sign"));
            assertEquals("88|悟空|10|2|二区", r.get("role_id") + "|" + r.get("role_name") + "|" + r.get("role_level")
                    + "|" + r.get("_server_id") + "|" + r.get("server_name"));
        }
        // sent + 5 means one request per type and none for the message that lacks a level.
        assertEquals("the report missing a key was sent", sent + 5, server.requests("/ReportRole/push").size());
        assertTrue(waitFor(() -> server.requests("/Pgame/checkAndCreateCpServer").size() > cp));
        assertEquals("2", server.last("/report/enterGame").get("_server"));
        assertEquals("2", server.last("/Pgame/checkAndCreateCpServer").get("cp_server_id"));
        // The server check runs once across all five reports.
        assertEquals(cp + 1, server.requests("/Pgame/checkAndCreateCpServer").size());
    }

    /**
     * Pay is refused without an amount and sends an unverified player to real-name verification.
     * Once verified, it shows the pay page and toasts the result; after the player leaves the game
     * it is refused as not logged in.
     */
    @Test
    public void payOpensThePayPageAndToastsItsResult() {
        String user = enterGameWithNewAccount();
        int limits = server.requests("/nppa/antiaddict/antiAddictionPayLimit").size();
        // No amount: nothing is asked of the server.
        fromGame("1007", PAY.replace("\"rmb\":\"6\",", ""));
        // An unverified player is sent to the real-name form first.
        fromGame("1007", PAY);
        Dialog certf = awaitDialog("CertificationDialog");
        // A single limit check for the two pay messages shows that the one without rmb asked the
        // server nothing.
        assertEquals(limits + 1, server.requests("/nppa/antiaddict/antiAddictionPayLimit").size());
        assertEquals("https", server.last("/nppa/antiaddict/antiAddictionPayLimit").scheme);
        assertNull(dialog("PaymentDialog"));
        type(certf, "et_name", "张三");
        type(certf, "et_idcard", "110101199001011234");
        click(certf, "bt_submit");
        // Submitting is asynchronous; the SDK's is_real_name preference turning "1" marks it as
        // done.
        assertTrue(waitFor(() -> "1".equals(com.cs.csgamesdk.util.SharedPreferenceUtil.getPreference(main, "is_real_name", ""))));
        click(certf, "iv_close");
        assertEquals("支付成功:ORD-1", pay(true, "ORD-1"));
        // The failure toast carries a fixed reason, not the argument the page passed.
        assertEquals("支付失败:支付未完成", pay(false, "用户取消"));
        fromGame("1003", ROLE);
        fromGame("1007", PAY);
        // 1003 has logged the player out, so 1007 only toasts and opens no page.
        assertTrue(waitFor(() -> "尚未登录".equals(toast())));
        assertNull(dialog("PaymentDialog"));
    }

    /** Sends the pay message, then answers on the pay page as the page would; returns the toast. */
    private String pay(boolean success, String arg) {
        fromGame("1007", PAY);
        Dialog page = awaitDialog("PaymentDialog");
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) view(page, "layout_container")).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("amount=6&"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // A volume key must not dismiss the page; only a pay result from script closes it.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue("a volume key closed the pay page", page.isShowing());
        // Calls the interface registered as CSImpl directly, as the loaded page would from script.
        CSDialogJsImpl js = (CSDialogJsImpl) shadowOf(web).getJavascriptInterface("CSImpl");
        if (success) js.paySuccess(arg);
        else js.payFail(arg);
        assertFalse(page.isShowing());
        return toast();
    }

    /**
     * Leaving logs the SDK out and shows the login background and a login dialog prefilled with
     * the account. It also sends a logout role report and a duration report with behavior_type 0.
     */
    @Test
    public void leaveGameLogsOutAndOpensANewLogin() {
        String user = enterGameWithNewAccount();
        fromGame("1003", ROLE);
        assertFalse(CSGameSDK.isLogined);
        assertNotNull(main.findViewById(R.id.bg));
        assertEquals(user, ((TextView) view(awaitDialog("NewLoginDialog"), "et_login_username")).getText().toString());
        assertTrue(waitFor(() -> server.last("/ReportRole/push") != null && server.last("/nppa/antiaddict/duration") != null
                && "0".equals(server.last("/nppa/antiaddict/duration").get("behavior_type"))));
        assertEquals("logout", server.last("/ReportRole/push").get("report_type"));
        // Leaving again, logged out: the SDK refuses, and the login screen stays.
        fromGame("1003", ROLE);
        assertEquals("未登录", toast());
        assertNotNull(main.findViewById(R.id.bg));
        assertNotNull(dialog("NewLoginDialog"));
    }

    @Test
    public void heartbeatHoldsMinorsAndUnverifiedToTheirLimits() {
        try {
            at(23);
            String user = enterGameWithNewAccount();
            // At login: an unverified player outside the allowed hours gets the game limit alert.
            awaitAlert("当前不在可游戏时段");
            // 23:00 falls inside the blocked 22:00 to 8:00 window that the expected alert names.
            fromGame("1013", "{\"onlineTime\":\"5400\",\"allOnlineTime\":\"5400\"}");
            awaitAlert("每天22:00~次日8:00无法登录游戏");
            at(12);
            fromGame("1013", "{\"onlineTime\":\"60\",\"allOnlineTime\":\"60\"}");
            AlertDialog unverified = awaitAlert("由于你未实名");
            // The positive button leads to the real-name form.
            unverified.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertNotNull(awaitDialog("CertificationDialog"));
            // Changing the id card stored on the server makes the next login a minor; relogin
            // picks the change up.
            server.user(user).idCard = "110101201501011234";
            relogin();
            fromGame("1013", "{\"onlineTime\":\"60\",\"allOnlineTime\":\"60\"}");
            awaitAlert("由于你是未成年玩家，非节假日");
            server.user(user).idCard = "110101199001011234";
            relogin();
            // With an adult id the URL carries isadult=18.
            assertTrue(main.nativeAndroid.getUrl(), main.nativeAndroid.getUrl().contains("&isadult=18&"));
            int limits = server.requests("/nppa/antiaddict/antiAddictionGameLimit").size();
            int configs = server.requests("/nppa/antiaddict/antiAddictionConfig").size();
            int alerts = alerts();
            fromGame("1013", "{\"onlineTime\":\"60\",\"allOnlineTime\":\"60\"}");
            fromGame("1005", ROLE);
            // Waiting for the later levelup report gives any background work from the heartbeat
            // time to finish before the counts are compared.
            assertTrue(waitFor(() -> "levelup".equals(server.last("/ReportRole/push").get("report_type"))));
            assertEquals(limits, server.requests("/nppa/antiaddict/antiAddictionGameLimit").size());
            assertEquals(configs, server.requests("/nppa/antiaddict/antiAddictionConfig").size());
            // Unchanged counts show that an adult heartbeat asks the server nothing and shows no
            // alert.
            assertEquals(alerts, alerts());
        } finally {
            // Without this, the shared server would keep the fixed clock for later tests.
            server.clock = Clock.systemDefaultZone();
        }
    }

    /**
     * 1011 copies its body to the clipboard, and 1012 opens its body as a URL through ACTION_VIEW.
     */
    @Test
    public void copyAndOpenBrowser() {
        enterGameWithNewAccount();
        fromGame("1011", "礼包码ABC");
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("礼包码ABC", cm.getPrimaryClip().getItemAt(0).getText().toString());
        fromGame("1012", "https://m.portal.example/notice/1");
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://m.portal.example/notice/1", open.getDataString());
    }

    /**
     * Back opens the quit dialog each time. Continue keeps the game loaded, while exit finishes
     * the activity and clears the game URL.
     */
    @Test
    public void backOpensTheQuitDialog() {
        enterGameWithNewAccount();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(awaitDialog("QuitDialog"), "btn_quit_continue");
        assertNull(dialog("QuitDialog"));
        assertFalse(main.isFinishing());
        assertNotNull(main.nativeAndroid.getUrl());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(awaitDialog("QuitDialog"), "btn_quit_exit");
        assertTrue(main.isFinishing());
        assertNull(main.nativeAndroid.getUrl());
    }

    /** The game's leave message, then a login with the saved account; waits for the new game URL. */
    void relogin() {
        // The game has to be running, because old must be non-null for the comparisons below.
        String old = main.nativeAndroid.getUrl();
        fromGame("1003", ROLE);
        Dialog login = awaitDialog("NewLoginDialog");
        ((CheckBox) view(login, "cbx_register2_jq_procotol")).setChecked(true);
        click(login, "btn_login_login");
        // A login can stop at the real-name form or go straight to the game, so either one ends
        // the first wait.
        assertTrue(waitFor(() -> dialog("CertificationDialog") != null || !old.equals(main.nativeAndroid.getUrl())));
        if (dialog("CertificationDialog") != null) click(dialog("CertificationDialog"), "iv_close");
        assertTrue(waitFor(() -> !old.equals(main.nativeAndroid.getUrl())));
    }

    /** The server's clock at that hour of a Monday. */
    private static void at(int hour) {
        // The clock is fixed in the system zone, so the server's local hour equals the argument.
        ZoneId zone = ZoneId.systemDefault();
        server.clock = Clock.fixed(LocalDateTime.of(2024, 1, 1, hour, 0).atZone(zone).toInstant(), zone);
    }

    private static AlertDialog awaitAlert(String text) {
        // A one-element array is used because the lambda cannot assign a local; the last matching
        // dialog wins.
        AlertDialog[] found = new AlertDialog[1];
        assertTrue(text, waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing() && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text)) {
                    found[0] = (AlertDialog) d;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    private static int alerts() {
        int n = 0;
        // getShownDialogs also keeps dialogs that have since been dismissed, so this counts every
        // alert shown so far.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog) n++;
        return n;
    }

    private static String last() {
        java.util.List<String> m = gameMessages();
        // Throws if the game has not received any message yet.
        return m.get(m.size() - 1);
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the number positive, and %032x restores leading zeros, so a digest
        // starting 0x0a prints as "0a".
        return String.format("%032x", new BigInteger(1, d));
    }
}
