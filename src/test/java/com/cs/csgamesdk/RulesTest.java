/*
 * Exercises the SDK's lower-level rules directly, mostly without going through the app's screens.
 * It covers the input validators and their toast messages, the identity-card checks in the
 * certification dialog, the user-name filter, the reported-order store and its expiry, typed
 * preferences, and the ordering of the account store. It also covers the callbacks of both HTTP
 * clients and the anti-addiction limits. Time-dependent tests move either Robolectric's clock (for
 * the order store, through the instrumentation set in @Config) or the server's clock. The @After
 * method puts the server's clock back to the system clock, so a fixed hour never leaks into the
 * next test.
 */
package com.cs.csgamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.calreza.cs.AppTest;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.db.UserDB;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.httplibrary.RequestParams;
import com.cs.csgamesdk.http.response.GameServiceResponse;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.work.DataCallback;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.RegisterRequest;
import com.cs.csgamesdk.util.SdkReportOrderUtil;
import com.cs.csgamesdk.widget.CertificationDialog;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.cs.csgamesdk.util.SharedPreferenceUtil.contains;
import static com.cs.csgamesdk.util.SharedPreferenceUtil.getPreference;
import static com.cs.csgamesdk.util.SharedPreferenceUtil.savePreference;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the jobs rest on: validators, filters, stores, the HTTP contract, anti-addiction.
 * SdkReportOrderUtil is instrumented so that its System.currentTimeMillis follows Robolectric's clock.
 */
@Config(instrumentedPackages = "com.cs.csgamesdk.util.SdkReportOrderUtil")
public class RulesTest extends AppTest {
    /**
     * Base URL for the HTTP-client test; the assertions on server.last show that requests to it
     * are answered by the test server.
     */
    private static final String API = "http://api.gamesdk.example";

    @After
    public void realClock() {
        server.clock = Clock.systemDefaultZone();
    }

    /** A refused input shows its message; an accepted one shows none. */
    private static void refused(boolean ok, String message) {
        // A refusal must return false and leave exactly this message as the last toast; resetting
        // the toasts afterwards keeps that toast from matching the next case.
        assertFalse(message, ok);
        assertEquals(message, toast());
        ShadowToast.reset();
    }

    @Test
    public void validatorsKeepTheirBoundsAndMessages() {
        Context c = app();
        // The accepted inputs sit on the bounds, a 4-character user and 6-character password up to
        // 20 characters each, and none of them may raise a toast, as the toast count below
        // confirms.
        assertTrue(CommonUtil.checkFormat(c, "abcd", "abc_12"));
        assertTrue(CommonUtil.checkFormat(c, "a".repeat(20), "1".repeat(20)));
        assertTrue(CommonUtil.checkPasswordSameFormat(c, "abc_12", "abc_12"));
        assertTrue(CommonUtil.checkPhone(c, "13800138000"));
        assertTrue(CommonUtil.checkAuthCode(c, "0"));
        assertEquals(0, ShadowToast.shownToastCount());
        refused(CommonUtil.checkFormat(c, "", "abc_12"), "请输入账号");
        refused(CommonUtil.checkFormat(c, "abcd", ""), "请输入密码");
        // One below and one above each bound (user 3 and 21 characters, password 5 and 21) and a
        // hyphen in the user name all get the bound message.
        refused(CommonUtil.checkFormat(c, "abc", "abc_12"), "用户名4-20位字母 数字 下划线");
        refused(CommonUtil.checkFormat(c, "a".repeat(21), "abc_12"), "用户名4-20位字母 数字 下划线");
        refused(CommonUtil.checkFormat(c, "ab-c", "abc_12"), "用户名4-20位字母 数字 下划线");
        refused(CommonUtil.checkFormat(c, "abcd", "abc12"), "密码6-20位字母 数字 下划线");
        refused(CommonUtil.checkFormat(c, "abcd", "1".repeat(21)), "密码6-20位字母 数字 下划线");
        // Two equal passwords containing a space are still refused for format; only a real
        // mismatch gets the mismatch message.
        refused(CommonUtil.checkPasswordSameFormat(c, "abc 12", "abc 12"), "密码6-20位字母 数字 下划线");
        refused(CommonUtil.checkPasswordSameFormat(c, "abc_12", "abc_13"), "两次输入的密码不一致");
        // A 10-digit number, a 12-digit number, a first digit other than 1, a letter and null are
        // each refused with the same message; the accepted case above has 11 digits starting with
        // 1.
        for (String phone : new String[]{"1380013800", "138001380001", "23800138000", "1380013800a", null}) {
            refused(CommonUtil.checkPhone(c, phone), "请输入正确的手机号");
        }
        refused(CommonUtil.checkAuthCode(c, ""), "请输入验证码");
        assertFalse(CommonUtil.isUserNameCorrect(null));
        assertFalse(CommonUtil.isPasswordCorrect(null));
        // isNumeric accepts the empty string and leading zeros but rejects a decimal point and a
        // minus sign.
        assertTrue(CommonUtil.isNumeric("0123") && CommonUtil.isNumeric(""));
        assertFalse(CommonUtil.isNumeric("12.5") || CommonUtil.isNumeric("-1"));
    }

    @Test
    public void certificationRefusesABadIdWithoutARequest() {
        // The dialog needs an activity window, and a game id in the static game params, before it
        // is shown.
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        CSGameSDK.mGameParams = new GameParams();
        CSGameSDK.mGameParams.setGameId("1");
        CertificationDialog d = new CertificationDialog(act, 1, "");
        d.setParams(-1, false, 0);
        d.show();
        String path = "/nppa/antiaddict/realNameAuth";
        int sent = server.requests(path).size();
        // Each row holds a name, an id and the expected toast. The refused ids are a blank name, a
        // blank-only id, 17 characters, a leading zero, month 13, year 1790, a Y as the last
        // character, and 14 characters.
        String[][] cases = {
                {"", "11010519900307123X", "请输入姓名或身份证"},
                {"张三", "   ", "请输入姓名或身份证"},
                {"张三", "11010519900307123", "请输入正确的身份证号码"},
                {"张三", "01010519900307123X", "请输入正确的身份证号码"},
                {"张三", "110105199013071234", "请输入正确的身份证号码"},
                {"张三", "110105179003071234", "请输入正确的身份证号码"},
                {"张三", "11010519900307123Y", "请输入正确的身份证号码"},
                {"张三", "11010590030712", "请输入正确的身份证号码"}};
        for (String[] k : cases) {
            type(d, "et_name", k[0]);
            type(d, "et_idcard", k[1]);
            click(d, "bt_submit");
            assertEquals(k[1], k[2], toast());
            // No progress dialog appears for any refused case, so no request was started.
            assertNull(k[1], dialog("ProgressDialog"));
        }
        // A lowercase x with surrounding spaces and a 15-digit id are both accepted; the server
        // must receive each id trimmed, and exactly two requests reach it in total.
        for (String id : new String[]{" 11010519900307123x ", "110105900307123"}) {
            type(d, "et_idcard", id);
            click(d, "bt_submit");
            assertTrue(waitFor(() -> server.requests(path).size() > 0
                    && id.trim().equals(server.last(path).get("id_card"))));
        }
        assertEquals(sent + 2, server.requests(path).size());
    }

    @Test
    public void userNameFilterMasksTheCodesBlockedParts() {
        // A name with no blocked part passes unchanged; otherwise each character of a blocked part
        // becomes one asterisk and the rest is kept, e.g. "marine" keeps "ma" and "ne" and masks
        // the two characters between them.
        assertEquals("player_2024", RegisterRequest.checkUserName("player_2024"));
        assertEquals("**007", RegisterRequest.checkUserName("gm007"));
        assertEquals("***_**", RegisterRequest.checkUserName("NPC_j8"));
        assertEquals("ma**ne", RegisterRequest.checkUserName("marine"));
    }

    @Test
    public void reportedOrdersAreKeptOnceAndExpire() {
        Context c = app();
        assertFalse(SdkReportOrderUtil.checkOrderId(c, "o1"));
        SdkReportOrderUtil.saveOrderIdAndAmount(c, "o1", "6");
        assertTrue(SdkReportOrderUtil.checkOrderId(c, "o1"));
        assertFalse(SdkReportOrderUtil.checkOrderId(c, "o2"));
        // This advance reaches SdkReportOrderUtil's System.currentTimeMillis only because of the
        // @Config instrumentation. o1 is then 8 days old while o2 is saved at the new time, so
        // clearExpireOrder drops o1 and keeps o2.
        ShadowSystemClock.advanceBy(Duration.ofDays(8));
        SdkReportOrderUtil.saveOrderIdAndAmount(c, "o2", "30");
        SdkReportOrderUtil.clearExpireOrder(c);
        assertFalse(SdkReportOrderUtil.checkOrderId(c, "o1"));
        assertTrue(SdkReportOrderUtil.checkOrderId(c, "o2"));
    }

    @Test
    public void preferencesAreTypedByTheDefault() {
        Context c = app();
        // The default's type selects the getter: an int default reads an int, a long default reads
        // a long, and a missing key returns the default itself. The raw read at the end shows that
        // values sit as plain ints in the cs_sdk preferences file.
        savePreference(c, "i", 5);
        savePreference(c, "b", true);
        savePreference(c, "l", 7L);
        savePreference(c, "s", "x");
        assertEquals(5, getPreference(c, "i", 0));
        assertEquals(true, getPreference(c, "b", false));
        assertEquals(7L, getPreference(c, "l", 0L));
        assertEquals("x", getPreference(c, "s", ""));
        assertEquals(3, getPreference(c, "none", 3));
        assertEquals("d", getPreference(c, "none", "d"));
        assertTrue(contains(c, "i"));
        assertFalse(contains(c, "none"));
        assertEquals(5, c.getSharedPreferences("cs_sdk", Context.MODE_PRIVATE).getInt("i", 0));
    }

    /**
     * Flattens each account to "user:password" in store order, so a whole list can be compared in
     * one assertion.
     */
    private static List<String> names(String list) {
        List<String> out = new ArrayList<>();
        for (Account a : CommonUtil.getAllAccount(list)) out.add(a.getUserName() + ":" + a.getPassword());
        return out;
    }

    @Test
    public void accountStoreKeepsNewestFirstOncePerUser() {
        // The DB has to be initialised before any account call; with nothing saved, the last
        // account for a list is null.
        UserDB.initUserDaoDB(app());
        assertNull(CommonUtil.getLastAccountFormGameid("cslogin"));
        CommonUtil.saveLoginAccount(app(), "anna", "p1", "cslogin");
        CommonUtil.saveLoginAccount(app(), "bert", "p2", "cslogin");
        CommonUtil.saveLoginAccount(app(), "carl", "p3", "csregister");
        // The newest save comes first, and carl, saved under another list name, stays out of this
        // list.
        assertEquals(List.of("bert:p2", "anna:p1"), names("cslogin"));
        // Saving anna again replaces her old entry and moves her to the front, so each user
        // appears at most once per list.
        CommonUtil.saveAccount(new Account("anna", "p4"), "cslogin");
        assertEquals(List.of("anna:p4", "bert:p2"), names("cslogin"));
        // updateLoginAccount changes bert's password in place without moving him to the front.
        CommonUtil.updateLoginAccount("bert", "p5", "cslogin");
        assertEquals(List.of("anna:p4", "bert:p5"), names("cslogin"));
        assertEquals("anna", CommonUtil.getLastAccountFormGameid("cslogin").getUserName());
        assertEquals(List.of("carl:p3"), names("csregister"));
    }

    /** Records each callback and whether it came on the main thread. */
    private static class Calls implements CSMasterHttpCallBack {
        /**
         * Each entry starts with true or false for whether the callback ran on the main looper,
         * followed by the response body or "cancel".
         */
        final List<String> got = new ArrayList<>();

        public void onResponse(String response) {
            got.add((Looper.myLooper() == Looper.getMainLooper()) + ":" + response);
        }

        public void onCancel() {
            got.add((Looper.myLooper() == Looper.getMainLooper()) + ":cancel");
        }
    }

    @Test
    public void httpClientCallsBackOnceOnTheMainThread() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        Calls post = new Calls(), get = new Calls(), missing = new Calls(), unreachable = new Calls();
        // The game_id value, with a space and an ampersand, has to reach the server unchanged, as
        // the later POST assertion checks.
        CS93GameSDKMasterAsyTask.newInstance().doPost(act, API + "/CustomApi/getItem",
                Map.of("api_code", "QuitSdkConfig", "game_id", "9 & 1"), "加载中", post);
        // Passing a message makes doPost show a progress dialog; it must be gone once every
        // callback has run.
        assertTrue(dialog("ProgressDialog").isShowing());
        CS93GameSDKMasterAsyTask.newInstance().doGet(act, API + "/CustomApi/getItemByGid",
                Map.of("api_code", "ForceRealNameAuth"), get);
        // An unknown path and an unreachable host each end in onCancel rather than onResponse.
        CS93GameSDKMasterAsyTask.newInstance().doPost(act, API + "/no/such/path", Map.of(), null, missing);
        CS93GameSDKMasterAsyTask.newInstance().doGet(act, "https://unreachable.invalid/x", Map.of(), unreachable);
        assertTrue(waitFor(() -> post.got.size() + get.got.size() + missing.got.size() + unreachable.got.size() >= 4));
        // Waiting a little longer gives any duplicate callback time to arrive, so the sizes of 1
        // show that each task calls back only once.
        later(100);
        assertEquals(1, post.got.size());
        assertTrue(post.got.get(0), post.got.get(0).startsWith("true:{") && post.got.get(0).contains("quit_image"));
        assertEquals("POST 9 & 1", server.last("/CustomApi/getItem").method + " " + server.last("/CustomApi/getItem").get("game_id"));
        assertEquals("GET", server.last("/CustomApi/getItemByGid").method);
        assertEquals(1, get.got.size());
        assertTrue(get.got.get(0).startsWith("true:{") && get.got.get(0).contains("is_open"));
        assertEquals(List.of("true:cancel"), missing.got);
        assertEquals(List.of("true:cancel"), unreachable.got);
        assertNull(dialog("ProgressDialog"));
    }

    @Test
    public void jHttpClientParsesIntoTheGivenBean() {
        RequestParams params = new RequestParams();
        params.put("do", "kf");
        List<Object> got = new ArrayList<>();
        // Expects onStart, then onSuccess with the body parsed into GameServiceResponse, then
        // onFinish, in that order; a failure entry would break the list comparison.
        JHttpClient.get(app(), Constant.GAME_SERVICE, params, GameServiceResponse.class, new DataCallback<GameServiceResponse>() {
            public void onStart() {
                got.add("start");
            }

            public void onFinish() {
                got.add("finish");
            }

            public void onSuccess(int statusCode, Header[] headers, GameServiceResponse data) {
                got.add(statusCode + " " + data.getStatus() + " " + data.getPhone());
            }

            public void onFailure(int statusCode, Header[] headers, String responseString, Exception e) {
                got.add("failure " + statusCode);
            }
        });
        assertTrue(waitFor(() -> got.contains("finish")));
        assertEquals(List.of("start", "200 1 400-000-0000", "finish"), got);
    }

    /**
     * Builds a clock fixed at that hour on one day in the system zone, for setting the server's
     * time.
     */
    private static Clock at(int hour) {
        ZoneId zone = ZoneId.systemDefault();
        return Clock.fixed(LocalDateTime.of(2024, 5, 8, hour, 0).atZone(zone).toInstant(), zone);
    }

    /** The showing alerts whose message holds part. */
    private static List<AlertDialog> alerts(String part) {
        List<AlertDialog> out = new ArrayList<>();
        // getShownDialogs lists dialogs that were shown at some point; the isShowing check keeps
        // only those still up.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()
                    && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(part)) out.add((AlertDialog) d);
        }
        return out;
    }

    @Test
    public void onlineTimeLimitsFollowAgeAndServerTime() {
        // At 10:00 server time, outside the night block, only the online-time limits apply.
        server.clock = at(10);
        enterGameWithNewAccount();
        assertTrue(waitFor(() -> contains(main, "cs_game_time")));
        String path = "/nppa/antiaddict/antiAddictionConfig";
        int n = server.requests(path).size();
        CSGameSDK sdk = CSGameSDK.defaultSDK();
        // An adult with a very long time gets no alert. At age 16, 3599 seconds stays under the
        // hour, and 3600 reaches the one-hour limit, which must raise exactly one alert; the wait
        // also requires two new config requests.
        savePreference(main, "cs_user_age", 18);
        sdk.submitUserOnlineTime(main, 99999, 99999);
        savePreference(main, "cs_user_age", 16);
        sdk.submitUserOnlineTime(main, 3599, 3599);
        sdk.submitUserOnlineTime(main, 3600, 3600);
        assertTrue(waitFor(() -> alerts("非节假日仅能游戏1.0小时").size() == 1 && server.requests(path).size() == n + 2));
        // After the extra wait there is still only one limit alert, so the same limit is not shown
        // twice.
        later(100);
        assertEquals(1, alerts("仅能游戏").size());

        // At 23:00 the server time falls in the night block, so even zero online time brings the
        // night alert.
        server.clock = at(23);
        sdk.submitUserOnlineTime(main, 0, 0);
        assertTrue(waitFor(() -> alerts("每天22:00~次日8:00无法登录游戏").size() == 1));

        server.clock = at(10);
        // Age 0 with 3600 seconds brings the real-name alert. Its positive button opens the
        // certification dialog with the close icon gone. The config requests total n + 4 at the
        // end.
        savePreference(main, "cs_user_age", 0);
        sdk.submitUserOnlineTime(main, 3600, 0);
        assertTrue(waitFor(() -> alerts("由于你未实名").size() == 1));
        alerts("由于你未实名").get(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog certf = awaitDialog("CertificationDialog");
        assertEquals(View.GONE, view(certf, "iv_close").getVisibility());
        assertEquals(n + 4, server.requests(path).size());
    }
}
