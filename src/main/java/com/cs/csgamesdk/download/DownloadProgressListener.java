package com.cs.csgamesdk.download;

/**
 * Download progress, called on the downloading thread.
 */
public interface DownloadProgressListener {

    /** total: bytes downloaded so far; fileSize: the whole file's size (-1 when unknown). */
    void onDownloadSize(int total, int fileSize);

    /** The download failed (network or file error); its URL may be downloaded again. */
    default void onDownloadFailed() {
    }
}
