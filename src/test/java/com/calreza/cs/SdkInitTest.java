/*
 * Drives the SDK's start-up through the app's main activity and checks what reaches the server.
 * The first test covers the one-time device activation report with its MD5 signature and the
 * quit-config request. The second covers the case where the server reports an update: the update
 * dialog replaces registration and downloads the package. Both tests take request counts from the
 * inherited server object before acting, so requests left by earlier tests do not disturb the
 * comparisons. The update test wires DownloadService into binding itself and puts the server's
 * update flag back in a finally block, so later tests start without an update.
 */
package com.calreza.cs;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;

import com.cs.csgamesdk.download.service.DownloadService;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the SDK does on the app's start: device activation, quit config, update check. */
public class SdkInitTest extends AppTest {

    @Test
    public void firstStartActivatesTheDeviceOnce() throws Exception {
        // Counted first because the log may already hold activation requests from earlier tests;
        // the checks below compare against this count, not against zero.
        int before = server.requests("/report/deviceActive").size();
        launch();
        // The report is sent asynchronously, so the test waits for the data_active preference to
        // turn true before it reads the request log.
        assertTrue(waitFor(() -> (Boolean) SharedPreferenceUtil.getPreference(app(), "data_active", false)));
        assertEquals(before + 1, server.requests("/report/deviceActive").size());
        StandInServer.Req r = server.last("/report/deviceActive");
        assertEquals("device_data", r.get("do"));
        assertEquals("1001", r.get("game"));
        assertEquals("3", r.get("platform"));
        assertEquals(SharedPreferenceUtil.getPreference(app(), "JSUNIQUEID", ""), r.get("device_imei"));
        // The sign is the lowercase hex MD5 of the key plus game id 1001, followed by this
        // request's imei, referer and time fields, concatenated in that order; changing the order
        // or any field changes the digest.
        assertEquals(md5("YOUR_SIGN_KEY1001" + r.get("device_imei") + r.get("referer") + r.get("time")), r.get("sign"));
        boolean quit = false;
        // Other getItem calls may share the path, so only a request carrying the quit-config code
        // for game 1001 counts.
        for (StandInServer.Req q : server.requests("/CustomApi/getItem")) {
            quit |= "QuitSdkConfig".equals(q.get("api_code")) && "1001".equals(q.get("game_id"));
        }
        assertTrue(quit);

        // After finishing and starting a fresh process, entering the game again must leave the
        // activation count at before + 1, so the stored flag has to survive the restart.
        main.finish();
        quiet();
        freshProcess();
        enterGameWithNewAccount();
        assertEquals(before + 1, server.requests("/report/deviceActive").size());
    }

    @Test
    public void updateShowsInsteadOfLoginAndDownloadsTheApk() throws Exception {
        // Robolectric does not bind services by itself; registering this service's binder for the
        // intent lets the update dialog's bindService reach a real DownloadService.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf((android.app.Application) app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app(), DownloadService.class), new ComponentName(app(), DownloadService.class), service.onBind(null));
        // A non-zero updateStatus makes the server answer the update check with an update; the
        // finally block sets it back to 0.
        server.updateStatus = 1;
        try {
            launch();
            Dialog update = awaitDialog("CSGameUpdateDialog");
            assertNull(dialog("Register2Dialog"));
            // The cancel button is hidden, so in this case the update cannot be skipped.
            assertFalse(view(update, "btn_game_update_cancel").isShown());
            quiet();
            // The first download runs offline and must end in the retry toast with the button
            // still enabled, so the second click shows that a retry works.
            offline(() -> {
                click(update, "btn_game_update");
                assertTrue(waitFor(() -> "下载失败，请重试".equals(toast())));
            });
            assertTrue(view(update, "btn_game_update").isEnabled());
            click(update, "btn_game_update");
            assertTrue(waitFor(() -> "100%".equals(text(update, "tv_game_update_percent"))));
            String path = (String) SharedPreferenceUtil.getPreference(app(), "updataFile", "");
            assertTrue(path, path.endsWith("/app.apk"));
            // The saved file must match the server's apk byte for byte, and the next started
            // activity must be the installer intent with the package-archive MIME type.
            assertArrayEquals(server.apk(), Files.readAllBytes(new File(path).toPath()));
            Intent install = shadowOf(main).getNextStartedActivity();
            assertNotNull(install);
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            server.updateStatus = 0;
        }
    }

    private static String text(Dialog d, String idName) {
        return ((android.widget.TextView) view(d, idName)).getText().toString();
    }

    private static String md5(String s) throws Exception {
        byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // Formatting with %032x keeps leading zeros that BigInteger drops; a digest whose first
        // byte is 0x0a would otherwise print as 31 hex characters instead of 32.
        return String.format("%032x", new BigInteger(1, h));
    }
}
