/*
 * Initializes the application process: it sets up the JSMaster SDK in landscape mode with
 * accreditation on, stores itself in a static field for global access, then configures and starts
 * Bugly crash reporting. Uploading is switched on only in the process whose name, read from /proc,
 * equals the package name, or when that name cannot be read. A crash callback attaches a formatted
 * summary of each crash as key-value data and a fixed UTF-8 byte payload as extra data.
 */
package com.calreza.cs;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.jsgame.master.entity.JSMasterConfig;
import com.lib.jsmaster.sdk.JSMasterApplication;
import com.lib.jsmaster.sdk.JSMasterSDK;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class App extends JSMasterApplication {
    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        JSMasterConfig config = new JSMasterConfig();
        config.setLandscape(true);
        config.setOpenAccredit(true);
        JSMasterSDK.getInstance().initApplication(this, config);
        // Assigned after initApplication returns, so getApplication still returns null to anything
        // that runs during that call.
        instance = this;

        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        // True in the process named exactly after the package and when getProcessName returns
        // null; any other process name gives false.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        // 设置BugLy的异常处理回调
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                Map<String, String> map = new LinkedHashMap<>();
                // Puts a line break before every '#', so a one-line stack "a#1 b#2 c" becomes
                // three lines: "a", "#1 b", "#2 c".
                errorStack = errorStack.replaceAll("#", "\n#");
                String dateEvent = "\ncrashType:" + crashType +
                        ",\nerrorType:" + errorType +
                        ",\nerrorMessage:" + errorMessage +
                        ",\n" + "errorStack: \nnative:\n" + errorStack;
                map.put("fuck!!!", "LeiJun: R U OK: " + dateEvent);
                Log.d("fuck!!!", "onCrashHandleStart come in:" + dateEvent.length() + "," + dateEvent);
                // Bugly adds the returned map to the crash report as user data.
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                Log.d("fuck!!!", "onCrashHandleStart2GetExtraDatas come in");
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });

        // 替换成在bugly申请的ID
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    // 获取进程名
    private static String getProcessName(int pid) {
        // Reads the first line of /proc/<pid>/cmdline; any exception is printed and becomes a null
        // return, and the finally block closes the reader on both paths.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim drops every character at or below space, including the NUL bytes that end
                // the cmdline arguments.
                processName = processName.trim();
            }
            // Null when the file is empty, since readLine then returns null.
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    public static Application getApplication() {
        return instance;
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
