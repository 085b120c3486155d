/*
 * Brings resource or in-game packages up to a requested version. If the stored version already
 * matches, the game is answered at once. Otherwise a worker thread downloads the zip to the cache,
 * unpacks it into the preload directory, stores the new version and answers. Progress percentages,
 * completion and failure all reach MessageManager on the main looper. clearAllVersion removes the
 * unpacked files and both stored versions and asks the game to reload.
 */
package com.sh.utils;

import android.os.Handler;
import android.os.Looper;

import com.calreza.cs.App;
import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.msg.MessageID;
import com.sh.msg.MessageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 热更新：下载资源包（zip）解压到预加载目录，并通知游戏
 */
public class VersionTool {
    /** 单例 */
    public static VersionTool ins = new VersionTool();

    /**
     * Bound to the main looper, so every message to the game runs on the UI thread even when it is
     * sent from the download thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** 资源更新到 version，完成后回复 ResVersionFinish */
    public void handleRemoteVersion(String version) {
        update(version, false);
    }

    /** 下载内城包，完成后回复 ResLoad_inGame */
    public void handleInGameVerion(String version) {
        update(version, true);
    }

    /** 删除热更新文件和保存的版本，让游戏重新加载 */
    public void clearAllVersion() {
        MessageManager.ins.updateState = false;
        delete(new File(APPConfig.ins.getAPP_preloadPath()));
        APPVersion.ins.clear();
        send(MessageID.ResReLoadGame, "");
    }

    private void update(String version, boolean ingame) {
        String done = ingame ? MessageID.ResLoad_inGame : MessageID.ResVersionFinish;
        // A matching stored version skips the download and replies with the same done message a
        // finished update would send.
        if (version.equals(ingame ? APPVersion.ins.getIngameVersion() : APPVersion.ins.getResVersion())) {
            send(done, version);
            return;
        }
        // For ingame true and version "12", the file name "ingame_12.zip" follows the resource
        // base URL.
        String url = APPConfig.ins.getAPP_resUrl() + (ingame ? "ingame_" : "") + version + ".zip";
        new Thread(() -> {
            File zip = null;
            try {
                zip = File.createTempFile("res", ".zip", App.getApplication().getCacheDir());
                download(url, zip);
                unzip(zip, new File(APPConfig.ins.getAPP_preloadPath()));
                // The version is stored only after the unpack finishes, so a failed update keeps
                // the old value and a later call downloads again.
                if (ingame) APPVersion.ins.setIngameVersion(version);
                else APPVersion.ins.setResVersion(version);
                send(done, version);
            } catch (Exception e) {
                GameTool.ins.Log("update " + url + ": " + e, 0);
                handler.post(() -> {
                    MessageManager.ins.updateState = false;
                    MessageManager.ins.sendMsg(MessageID.ResUpdateFail, String.valueOf(e));
                });
            } finally {
                // zip stays null if the temp file could not be created; otherwise the file is
                // removed after both success and failure.
                if (zip != null) zip.delete();
            }
        }).start();
    }

    /** 下载到文件，发送百分比进度 */
    private void download(String url, File file) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = c.getResponseCode();
            if (code / 100 != 2) throw new IOException("HTTP " + code);
            long length = c.getContentLength(), read = 0;
            int last = -1;
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    read += n;
                    // With length 200000 and 8192 bytes read, 819200 / 200000 gives 4. An unknown
                    // length (-1) gives -1, and then no progress is sent.
                    int percent = length > 0 ? (int) (read * 100 / length) : -1;
                    // last holds back repeats, so each percent goes out once even when many reads
                    // fall within it.
                    if (percent >= 0 && percent != last) send(MessageID.ResVersionUpdate, String.valueOf(last = percent));
                }
            }
        } finally {
            c.disconnect();
        }
    }

    /** 解压到目录，拒绝指向目录外的条目 */
    private void unzip(File zip, File dir) throws IOException {
        // The trailing separator stops a sibling such as "pre2" from passing as inside "pre". An
        // entry like "../x" resolves outside the directory and throws, which update reports as a
        // failure.
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                File f = new File(dir, e.getName());
                if (!f.getCanonicalPath().startsWith(root)) throw new IOException("bad zip entry " + e.getName());
                if (e.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                // A file entry can come before any entry for its directory, so the parents are
                // created here as well.
                f.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(f)) {
                    copy(in, out);
                }
            }
        }
    }

    /** 复制流（不关闭） */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
    }

    /**
     * Children are removed first because File.delete fails on a non-empty directory; the top
     * directory itself is removed last.
     */
    private void delete(File f) {
        File[] files = f.listFiles();
        if (files != null) for (File c : files) delete(c);
        f.delete();
    }

    /** 在主线程发消息给游戏 */
    private void send(String msg, String body) {
        handler.post(() -> MessageManager.ins.sendMsg(msg, body));
    }
}
