package com.calreza.cs;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.ResourceUtil;
import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.msg.MessageManager;
import com.sh.utils.VersionTool;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.Net;
import standin.StandInServer;
import standin.StartApp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server stand-in, a fresh process per test
 * (Robolectric keeps static state between tests), the launch from the manifest, and the few
 * look-ups the tests share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w780dp-h360dp-land-xxhdpi")
public abstract class AppTest {
    protected static StandInServer server;
    protected MainActivity main;

    @BeforeClass
    public static void net() {
        server = Net.start();
    }

    @Before
    public void freshProcess() throws Exception {
        set(CSGameSDK.class, "mCSGameSDK", null);
        set(Class.forName("com.cs.csgamesdk.widget.FloatMenuManager"), "sInstance", null);
        CSGameSDK.isLogined = false;
        CSGameSDK.mContext = null;
        CSGameSDK.mGameParams = null;
        CSGameSDK.listener = null;
        CSGameSDK.loginResponseCSCallback = null;
        CSGameSDK.payCallback = null;
        CSGameSDK.userName = null;
        SDKUtil.appActivity = null;
        SDKUtil.userid = "";
        MessageManager.ins = new MessageManager();
        APPConfig.ins = newInstance(APPConfig.class);
        APPVersion.ins = newInstance(APPVersion.class);
        VersionTool.ins = newInstance(VersionTool.class);
    }

    /**
     * Lets the answers still on their way reach this test, not the next one. The threads are
     * asked first: an answer posted by a thread that has ended is then still seen on the looper.
     */
    @After
    public void quiet() {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("cs-http"))
                && shadowOf(android.os.Looper.getMainLooper()).isIdle());
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static <T> T newInstance(Class<T> c) throws Exception {
        java.lang.reflect.Constructor<T> k = c.getDeclaredConstructor();
        k.setAccessible(true);
        return k.newInstance();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher from the manifest, its hand-over to MainActivity, and the first SDK dialog. */
    protected MainActivity launch() {
        main = StartApp.launch();
        return main;
    }

    /**
     * From the app's start to the game on a fresh install: quick register with the generated
     * account, the real-name prompt closed, the runtime initialised. Returns the account name.
     */
    protected String enterGameWithNewAccount() {
        launch();
        Dialog reg = awaitDialog("Register2Dialog");
        String user = ((TextView) view(reg, "et_login_username")).getText().toString();
        ((CheckBox) view(reg, "cbx_register2_jq_procotol")).setChecked(true);
        click(reg, "btn_register2");
        click(awaitDialog("CertificationDialog"), "iv_close");
        assertTrue("the game did not start", waitFor(() -> main.nativeAndroid.getUrl() != null));
        return user;
    }

    /** The game sends a message to the app through the interface the app registered. */
    protected void fromGame(String name, String body) {
        main.nativeAndroid.callFromGame(name, body);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the step with the network down (the proxy at a closed port), then brings it back. */
    protected static void offline(Runnable step) throws IOException {
        int closed;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        System.setProperty("http.proxyPort", "" + closed);
        System.setProperty("https.proxyPort", "" + closed);
        try {
            step.run();
        } finally {
            Net.start();
        }
    }

    protected static boolean waitFor(BooleanSupplier done) {
        return Net.waitFor(done, 20000);
    }

    /** Lets delayed tasks on the main looper run (timers, the splash). */
    protected static void later(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The newest dialog still showing, of the given class name (simple name), or null. */
    protected static Dialog dialog(String simpleName) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing() && d.getClass().getSimpleName().equals(simpleName)) return d;
        }
        return null;
    }

    /** Waits for the dialog to show and returns it. */
    protected static Dialog awaitDialog(String simpleName) {
        assertTrue(simpleName + " did not show", waitFor(() -> dialog(simpleName) != null));
        return dialog(simpleName);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Dialog d, String idName) {
        View v = d.findViewById(ResourceUtil.getId(d.getContext(), idName));
        assertNotNull(idName, v);
        return (T) v;
    }

    protected static void type(Dialog d, String idName, String text) {
        ((TextView) view(d, idName)).setText(text);
    }

    protected static void click(Dialog d, String idName) {
        assertTrue(idName + " has no click", view(d, idName).performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The messages the app sent to the game (the Egret stand-in logs them as "name|body"). */
    protected static List<String> gameMessages() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EgretGame")) {
            if (item.type == Log.INFO) out.add(item.msg);
        }
        return out;
    }
}
