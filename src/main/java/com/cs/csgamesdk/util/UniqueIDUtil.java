/*
 * Keeps a device id in two places, the JSUNIQUEID shared preference and a .jsunique file at the
 * external storage root, and hands it out either directly or through a callback. The callback form
 * checks the preference and then the file, copying a file value back into the preference. Only
 * when both are empty does it ask the server for an id. A valid server id, or failing that a
 * random UUID with a fixed prefix, is saved to the preference and, when storage is mounted and
 * write permission is held, to the file before the callback fires.
 */
package com.cs.csgamesdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class UniqueIDUtil {
    public static void getUniqueId(final Context context, final CSCallback<String> callBack) {
        // The preference is checked first, so a cached id avoids any file or network access.
        String uniqueid = (String) SharedPreferenceUtil.getPreference(context, "JSUNIQUEID", "");
        if (TextUtils.isEmpty(uniqueid)) {
            // The file is read only when write permission is granted and external storage is
            // mounted, the same checks that guard writing it.
            if (verifyStoragePermissions(context) && !TextUtils.isEmpty(getSDPath())) {
                uniqueid = readFile(getSDPath() + File.separator + ".jsunique");
                if (!TextUtils.isEmpty(uniqueid)) {
                    // Copies the file value into the preference so later calls skip the file read.
                    SharedPreferenceUtil.savePreference(context, "JSUNIQUEID", uniqueid);
                }
            }
        }

        Log.d("csgame", "uniqueid:" + uniqueid);

        if (TextUtils.isEmpty(uniqueid)) {
            HashMap<String, Object> params = new HashMap<>();
            CS93GameSDKMasterAsyTask.newInstance().doPost(context, "https://api.sdkhost.example/sdk/makeDeviceUniqueId", params, null, new CSMasterHttpCallBack() {
                // Cancellation leaves the callback uncalled.
                @Override
                public void onCancel() {

                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Success requires code "1" and a non-empty data.unique_id. A missing data
                        // object makes optJSONObject return null, which throws here and lands in
                        // the catch fallback.
                        if ("1".equals(jsonObject.optString("code")) && !TextUtils.isEmpty(jsonObject.optJSONObject("data").optString("unique_id"))) {

                            Log.e("tag", "response:" + response);
                            // The preference is written before the file and before the callback,
                            // so the id stays cached even if the file step is skipped.
                            SharedPreferenceUtil.savePreference(context, "JSUNIQUEID", jsonObject.optJSONObject("data").optString("unique_id"));
                            String sdpath = getSDPath();
                            if (verifyStoragePermissions(context) && !TextUtils.isEmpty(sdpath)) {
                                writeFile(sdpath + File.separator + ".jsunique", jsonObject.optJSONObject("data").optString("unique_id"));
                            }

                            // Status 1 is passed in every branch, including the locally generated
                            // ones, so the status does not tell server ids from local ids.
                            callBack.onSuccess(1, jsonObject.optJSONObject("data").optString("unique_id"));
                        } else {
                            // 服务端未返回有效ID时，本地生成随机ID
                            String uniqueId = "sdkhost_" + UUID.randomUUID().toString();
                            SharedPreferenceUtil.savePreference(context, "JSUNIQUEID", uniqueId);
                            String sdpath = getSDPath();
                            if (verifyStoragePermissions(context) && !TextUtils.isEmpty(sdpath)) {
                                writeFile(sdpath + File.separator + ".jsunique", uniqueId);
                            }
                            callBack.onSuccess(1, uniqueId);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Invalid JSON or a missing data object ends here with the same local
                        // fallback, so the callback still fires once.
                        String uniqueId = "sdkhost_" + UUID.randomUUID().toString();
                        SharedPreferenceUtil.savePreference(context, "JSUNIQUEID", uniqueId);
                        String sdpath = getSDPath();
                        if (verifyStoragePermissions(context) && !TextUtils.isEmpty(sdpath)) {
                            writeFile(sdpath + File.separator + ".jsunique", uniqueId);
                        }
                        callBack.onSuccess(1, uniqueId);
                    }


                }
            });
        } else {
            // A cached id is delivered synchronously, before getUniqueId returns.
            callBack.onSuccess(1, uniqueid);
        }
    }

    /**
     * A synchronous lookup of the preference, then the file. It makes no server call and does not
     * copy a file value into the preference; an empty result means neither source held an id.
     */
    public static String getUniqueId(Context context) {
        String uniqueid = (String) SharedPreferenceUtil.getPreference(context, "JSUNIQUEID", "");
        if (TextUtils.isEmpty(uniqueid)) {
            if (verifyStoragePermissions(context) && !TextUtils.isEmpty(getSDPath())) {
                uniqueid = readFile(getSDPath() + File.separator + ".jsunique");
            }
        }
        return uniqueid;
    }

    /* 获取外部存储根目录路径，不可用时返回空串 */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        }

        return sdDir == null ? "" : sdDir.toString();
    }

    /**
     * 检查存储写入权限
     */
    public static boolean verifyStoragePermissions(Context context) {


        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(
                context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Only checks the permission and never requests it, so a missing permission just skips the
        // file steps.
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    public static boolean writeFile(String strFilePath,
                                    String strContent) {
        // Creates missing parent directories and the file, then overwrites any existing content
        // with the UTF-8 bytes of strContent.
        File file = new File(strFilePath);
        File fileParent = new File(file.getParent());

        if (!fileParent.exists()) {
            fileParent.mkdirs();
        }

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(
                    new FileOutputStream(file));
            out.write(strContent.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Errors are printed and swallowed, and the result is true in every case.
        return true;
    }

    public static String readFile(String strFilePath) {
        StringBuilder content = new StringBuilder();
        File file = new File(strFilePath);
        // A missing path or a directory returns "" without opening a stream.
        if (!file.exists() || !file.isFile()) {
            return "";
        }

        BufferedInputStream in = null;

        //打开文件输入流
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            //定义读取缓冲区
            byte[] tempbuffer = new byte[1024];
            //实际读取的字节数
            int readCount = 0;
            //循环读取字节
            while ((readCount = in.read(tempbuffer)) > 0) {
                // Each chunk of up to 1024 bytes is decoded with the platform default charset as
                // it is read.
                content.append(new String(tempbuffer, 0, readCount));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // After a read error, whatever was read before it is returned.
        return content.toString();
    }
}
