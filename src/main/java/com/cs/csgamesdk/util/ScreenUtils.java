/*
 * Draws a dialog's window into a bitmap and writes it as a PNG to the app's external Pictures
 * folder. Any exception is caught and only logged, and an unavailable folder ends the call
 * quietly.
 */
package com.cs.csgamesdk.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 对话框截图, 存为 PNG 到应用外部 Pictures 目录; 失败只记日志
 */
public class ScreenUtils {

    public static void screenShot(Context context, Dialog dialog) {
        try {
            View view = dialog.getWindow().getDecorView();
            // Before layout the view is 0 by 0, so createBitmap throws; the outer catch logs it.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // Stops without writing when external storage is unavailable or the folder cannot be
            // created.
            if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
                return;
            }
            // The millisecond timestamp gives each capture its own file name.
            File file = new File(dir, "cs_account_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // Closed in finally, so the stream is released even if compress throws.
                out.close();
            }
        } catch (Exception e) {
            Log.e("ScreenUtils", "screenShot failed", e);
        }
    }
}
