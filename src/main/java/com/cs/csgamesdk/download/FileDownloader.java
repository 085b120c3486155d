package com.cs.csgamesdk.download;

import android.content.Context;

import com.cs.csgamesdk.http.HttpUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Multi-threaded download of one URL into saveDir (file name = the URL's last path segment):
 * the length comes from a HEAD request, then threadNum threads each GET their byte range
 * (Range header) and write it into the file. A server that ignores Range (200 instead of 206)
 * gets one thread that writes the whole body. download() blocks; exit() stops it.
 */
public class FileDownloader {

    private final String url;
    private final File saveFile;
    private final int threadNum;
    private final AtomicInteger downloaded = new AtomicInteger();
    private volatile boolean exit;
    private volatile Exception error;
    private int fileSize = -1;

    public FileDownloader(Context context, String url, File saveDir, int threadNum) {
        this.url = url;
        this.threadNum = threadNum;
        String path = url;
        try {
            path = new URL(url).getPath();
        } catch (IOException e) {
            // keep the whole string
        }
        this.saveFile = new File(saveDir, path.substring(path.lastIndexOf('/') + 1));
    }

    /**
     * Downloads the file, reporting progress to listener (may be null) on the calling thread.
     * Returns the bytes downloaded; throws when the download fails or ends short.
     */
    public int download(DownloadProgressListener listener) throws Exception {
        HttpURLConnection head = HttpUtil.open("HEAD", url, null);
        int code = head.getResponseCode();
        fileSize = head.getContentLength();
        head.disconnect();
        if (code / 100 != 2) {
            throw new IOException("HTTP " + code + " for " + url);
        }
        try (RandomAccessFile file = new RandomAccessFile(saveFile, "rw")) {
            file.setLength(Math.max(fileSize, 0));
        }
        int n = fileSize > 0 ? Math.max(1, Math.min(threadNum, fileSize)) : 1;
        int block = fileSize > 0 ? (fileSize + n - 1) / n : 0;
        Thread[] threads = new Thread[n];
        for (int i = 0; i < n; i++) {
            final int start = i * block;
            final int end = fileSize > 0 ? Math.min(fileSize, start + block) - 1 : -1;
            threads[i] = new Thread(() -> part(start, end), "cs-download-part");
            threads[i].setDaemon(true);
            threads[i].start();
        }
        int reported = -1;
        for (Thread t : threads) {
            while (t.isAlive()) {
                t.join(200);
                reported = report(listener, reported);
            }
        }
        report(listener, reported);
        if (error != null && !exit) {
            throw error;
        }
        if (!exit && fileSize > 0 && downloaded.get() < fileSize) {
            throw new IOException("download ended at " + downloaded.get() + " of " + fileSize);
        }
        return downloaded.get();
    }

    /** Stops a running download; the threads end after their current read. */
    public void exit() {
        exit = true;
    }

    private int report(DownloadProgressListener listener, int reported) {
        int now = downloaded.get();
        if (listener != null && now != reported) {
            listener.onDownloadSize(now, fileSize);
        }
        return now;
    }

    /** Fetches bytes start..end (end < 0: the whole body) and writes them at their offset. */
    private void part(int start, int end) {
        try {
            HttpURLConnection c = HttpUtil.open("GET", url, null);
            if (end >= 0) {
                c.setRequestProperty("Range", "bytes=" + start + "-" + end);
            }
            int code = c.getResponseCode();
            if (code != 206 && (code != 200 || start > 0)) {
                // 200 to a ranged request: the server ignores Range, so only the first part
                // thread runs and takes the whole body.
                c.disconnect();
                if (code != 200) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                return;
            }
            try (InputStream in = c.getInputStream(); RandomAccessFile file = new RandomAccessFile(saveFile, "rw")) {
                file.seek(start);
                byte[] buf = new byte[8192];
                for (int len; !exit && (len = in.read(buf)) != -1; ) {
                    file.write(buf, 0, len);
                    downloaded.addAndGet(len);
                }
            }
            c.disconnect();
        } catch (Exception e) {
            error = e;
        }
    }
}
