package com.sh;

import android.app.Dialog;
import android.widget.CheckBox;

import com.calreza.cs.AppTest;
import com.sh.data.APPConfig;
import com.sh.msg.MessageManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The game shell's version messages (MessageManager → VersionTool) and its log messages. */
public class VersionTest extends AppTest {
    @Test
    public void newVersionIsDownloadedOnceIntoThePreloadFolder() throws Exception {
        enterGameWithNewAccount();
        int asked = server.requests("/res/3.zip").size();
        fromGame("ReqGetVersion", "3");
        assertTrue(waitFor(() -> gameMessages().contains("ResVersionFinish|3")));
        List<String> m = gameMessages();
        assertTrue(m.toString(), m.indexOf("ResVersionUpdate|100") >= 0 && m.indexOf("ResVersionUpdate|100") < m.indexOf("ResVersionFinish|3"));
        assertEquals("3", read("3/version.txt"));
        fromGame("ReqGetVersion", "3");
        assertEquals("ResVersionFinish|3", last());
        assertEquals(asked + 1, server.requests("/res/3.zip").size());
        fromGame("ReqGetVersion", "");
        assertEquals("ResVersionFinish|版本号空的", last());
    }

    @Test
    public void baseVersionAboveTheLocalOneAsksForANewApp() {
        server.baseVersion = 2;
        try {
            enterGameWithNewAccount();
            assertTrue(waitFor(() -> APPConfig.ins.getIsNeedLoadNewAPP()));
            fromGame("ReqGetVersion", "");
            assertEquals("请下载最新游戏客户端", toast());
            List<String> m = gameMessages();
            assertEquals("[ResNeedLoadNewAPP|1_2, ResVersionFinish|版本号空的]", m.subList(m.size() - 2, m.size()).toString());
        } finally {
            server.baseVersion = 1;
        }
    }

    @Test
    public void inGameVersionIsInstalledAndReachesTheNextLogin() throws Exception {
        enterGameWithNewAccount();
        fromGame("1009", "5");
        assertTrue(waitFor(() -> gameMessages().contains("ResLoad_inGame|5")));
        assertEquals("5", read("ingame_5/version.txt"));
        int sent = gameMessages().size(), asked = server.requests("/res/ingame_5.zip").size();
        fromGame("1009", "5");
        assertEquals(sent, gameMessages().size());
        assertEquals(asked, server.requests("/res/ingame_5.zip").size());
        String old = main.nativeAndroid.getUrl();
        fromGame("1003", "{}");
        Dialog login = awaitDialog("NewLoginDialog");
        ((CheckBox) view(login, "cbx_register2_jq_procotol")).setChecked(true);
        click(login, "btn_login_login");
        click(awaitDialog("CertificationDialog"), "iv_close");
        assertTrue(waitFor(() -> !old.equals(main.nativeAndroid.getUrl())));
        assertTrue(main.nativeAndroid.getUrl(), main.nativeAndroid.getUrl().endsWith("&ingameVersion=5"));
    }

    @Test
    public void reUpdateEmptiesThePreloadFolder() {
        enterGameWithNewAccount();
        fromGame("ReqGetVersion", "3");
        assertTrue(waitFor(() -> gameMessages().contains("ResVersionFinish|3")));
        fromGame("1025", "");
        assertEquals("ResReLoadGame|", last());
        assertFalse(MessageManager.ins.updateState);
        assertEquals(0, new File(APPConfig.ins.getAPP_preloadPath()).list().length);
        int asked = server.requests("/res/3.zip").size();
        fromGame("ReqGetVersion", "3");
        assertTrue(waitFor(() -> server.requests("/res/3.zip").size() > asked));
    }

    @Test
    public void logMessagesWriteGameToolLines() {
        enterGameWithNewAccount();
        fromGame("10001", "{\"roleName\":\"悟空\",\"level\":\"10\"}");
        fromGame("10001", "{\"roleName\":\"悟空\",\"level\":\"10\",\"url\":\"https://game.example/res/a.png\"}");
        fromGame("10002", "");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GameTool");
        assertEquals(1, logs.stream().filter(l -> l.msg.startsWith("[100]")).count());
        assertEquals("[100] 悟空,10,https://game.example/res/a.png", logs.get(logs.size() - 2).msg);
        assertEquals("[0] preloadPath: " + new File(APPConfig.ins.getAPP_preloadPath()).getAbsolutePath(), logs.get(logs.size() - 1).msg);
    }

    @Test
    public void missingPackageAnswersUpdateFail() {
        enterGameWithNewAccount();
        fromGame("ReqGetVersion", "4#");
        assertTrue(waitFor(() -> last().startsWith("ResUpdateFail|")));
        assertTrue(last(), last().contains("404"));
        assertFalse(MessageManager.ins.updateState);
        assertEquals(0, new File(APPConfig.ins.getAPP_preloadPath()).list().length);
    }

    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(APPConfig.ins.getAPP_preloadPath(), name).toPath()), "UTF-8");
    }

    private static String last() {
        List<String> m = gameMessages();
        return m.isEmpty() ? "" : m.get(m.size() - 1);
    }
}
