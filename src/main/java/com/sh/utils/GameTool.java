/*
 * Writes info-level lines under one tag, and for diagnosis logs every file under the preload
 * directory with its size, walking subdirectories recursively.
 */
package com.sh.utils;

import android.util.Log;

import com.sh.data.APPConfig;

import java.io.File;

/**
 * 游戏工具：日志
 */
public class GameTool {
    /** 单例 */
    public static GameTool ins = new GameTool();

    /** 写一行日志，level 为类别 */
    public void Log(String msg, int level) {
        Log.i("GameTool", "[" + level + "] " + msg);
    }

    /** 打印预加载目录和其中的文件 */
    public void printNativePath() {
        File dir = new File(APPConfig.ins.getAPP_preloadPath());
        Log("preloadPath: " + dir.getAbsolutePath(), 0);
        printFiles(dir);
    }

    private void printFiles(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null when the path is missing, is not a directory or cannot be read,
        // which ends that branch.
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) printFiles(f);
            else Log(f.getAbsolutePath() + " " + f.length(), 0);
        }
    }
}
