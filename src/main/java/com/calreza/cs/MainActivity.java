/*
 * Hosts the game: on creation it keeps the screen on, forces sensor landscape, goes full-screen
 * immersive, shows a tappable login background and prepares an Egret native player, then hands
 * itself to SDKUtil, which starts the JSMaster login. After a successful login SDKUtil calls
 * getCutoutInfor, initializes the player and calls setExternalInterfaces, through which the game
 * page asks for the safe-area margins and starts receiving landscape rotation events. The
 * activity's lifecycle, result, intent, permission and configuration callbacks are forwarded to
 * the SDK, and the back key leads to SDKUtil.exitGame.
 */
package com.calreza.cs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lib.jsmaster.sdk.JSMasterSDK;
import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.utils.MessageDialog;

import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public class MainActivity extends Activity implements View.OnClickListener {
    public final String TAG = "MainActivity";
    /**
     * Created here but initialized with the game URL by SDKUtil after login; SDKUtil reads and
     * uses this field directly.
     */
    public EgretNativeAndroid nativeAndroid;
    private RelativeLayout btnLogin;
    /**
     * Created on the first ReqGetUserName call and disabled in onDestroy.
     */
    public OrientationEventListener myOrientation;

    /**
     * Safe-area margins in pixels, taken from the display cutout on Android P and later, or from
     * the status bar height below it; the top value is public because SDKUtil puts it in the game
     * URL.
     */
    public int screenTopMargin = 0;
    private int screenBottomMargin = 0;
    private int screenleftMargin = 0;
    private int screenrightMargin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The override at the end of this class replaces the argument, so the value actually used
        // is SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 设置屏幕显示模式为横屏
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |   // 隐藏底部虚拟按键
                        View.SYSTEM_UI_FLAG_FULLSCREEN |        // 隐藏状态栏
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |     // 用于稳定布局，确保内容不会因为系统UI标志的改变而跳动。
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE           // 沉浸模式
        );

        // Shown before the SDK starts, so the background is on screen while the login UI runs and
        // a tap on it can start the login again.
        showLoginBg(); // 登录背景页

        APPVersion.ins.init(MainActivity.this); // APP版本
        MessageDialog.ins.init(getApplicationContext()); // 全局提示

        nativeAndroid = new EgretNativeAndroid(this);
        // On failure onCreate returns here, skipping the player configuration and
        // SDKUtil.onCreate, so no login is started.
        if (!nativeAndroid.checkGlEsVersion()) { // 测试 OpenGL ES 版本
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        //（可选）设置显示FPS。你也可以选择在HTML侧进行显示
        nativeAndroid.config.showFPS = false;
        //（可选）设置日志打印时间。当nativeAndroid.config.showFPS为true时生效
        nativeAndroid.config.fpsLogTime = 60;
        nativeAndroid.config.disableNativeRender = false;
        //（可选）设置启动时是否清理缓存数据
        nativeAndroid.config.clearCache = false;
        //（可选）设置启动创建Egret Runtime等待时长
        nativeAndroid.config.loadingTimeout = 0;
        //开启沉浸式模式
        nativeAndroid.config.immersiveMode = true;
        //适配刘海屏
        nativeAndroid.config.useCutout = true;

        // 预加载文件包链接
        nativeAndroid.config.preloadPath = APPConfig.ins.getAPP_preloadPath();

        // SDK
        SDKUtil.appActivity = MainActivity.this;
        // appActivity must be set on the line before: SDKUtil.onCreate passes it to the SDK and
        // starts the login with it.
        SDKUtil.onCreate(savedInstanceState);
    }

    public void showLoginBg() {
        // Also called by SDKUtil after an account switch; setContentView then replaces the
        // player's root layout with the launcher background.
        setContentView(R.layout.activity_launcher);
        btnLogin = (RelativeLayout) findViewById(R.id.bg);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on the background starts another SDK login.
        if (v.getId() == R.id.bg) {
            SDKUtil.loginSdk();
        }
    }


    //适配全面屏
    public void getCutoutInfor() {
        // From Android P it only installs an insets listener, so the margins change when insets
        // are next dispatched, not when this method returns; until then they keep their previous
        // values, 0 at first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (insets != null) {
                        DisplayCutout cutout = insets.getDisplayCutout();
                        if (cutout == null) {
                            Log.e("notch", "无刘海");
                        } else {
                            List<Rect> rects = cutout.getBoundingRects();
                            // A cutout with no bounding rects leaves all four margins unchanged.
                            if (rects != null && rects.size() > 0) {
                                Log.e(" ", "该手机有刘海");
                                screenleftMargin = cutout.getSafeInsetLeft();
                                screenBottomMargin = cutout.getSafeInsetBottom();
                                screenTopMargin = cutout.getSafeInsetTop();
                                screenrightMargin = cutout.getSafeInsetRight();
                            }
                        }
                    }
                    // Returned unchanged; nothing here consumes the insets.
                    return insets;
                }
            });
        } else {
            // Below P only the top margin is derived, as the status bar height; left and right
            // keep their values.
            screenTopMargin = getStatusBarHeight(getResources());
            screenBottomMargin = 0;
        }
    }

    @Override
    public void onBackPressed() {
        // 处理退出
        super.onBackPressed();
        // super.onBackPressed runs first, which for a plain Activity finishes it, and exitGame
        // then shows a quit UI.
        SDKUtil.exitGame();
    }

    public static int getStatusBarHeight(Resources resources) {
        // If the system dimen is not found, getIdentifier returns 0 and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /*
     *  JsMaster 回调函数：
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These forwards rely on SDKUtil.masterSDK having been set in SDKUtil.onCreate.
        SDKUtil.masterSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKUtil.masterSDK.onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKUtil.masterSDK.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SDKUtil.masterSDK.onSaveInstanceState(this, outState);
    }

    @Override
    protected void onStart() {
        // onStart, onResume, onPause, onStop, onRestart and onDestroy call the SDK before super;
        // the other forwards call it after super.
        SDKUtil.masterSDK.onStart(this);
        super.onStart();
    }

    @Override
    protected void onResume() {
        SDKUtil.masterSDK.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        SDKUtil.masterSDK.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        SDKUtil.masterSDK.onStop(this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        SDKUtil.masterSDK.onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        SDKUtil.masterSDK.onDestroy(this);
        if (myOrientation != null) {
            // Stops the sensor listener so no rotation events reach the player after the activity
            // is destroyed.
            myOrientation.disable();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        JSMasterSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKUtil.masterSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    // 点击活动退出按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns false without calling super, so the event is reported unhandled; the
        // back key also asks exitGame to quit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SDKUtil.exitGame();
        }
        return false;
    }


    // 设置通讯
    public void setExternalInterfaces(){
        // When the page calls ReqGetUserName, the handler replies on ResSafeInsetTop with the
        // margin string and starts the orientation listener; the string argument s is not used.
        nativeAndroid.setExternalInterface("ReqGetUserName", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                getWindowManager().getDefaultDisplay();
                Point point = new Point();
                // getRealSize gives the full display size in pixels, system bar areas included.
                getWindowManager().getDefaultDisplay().getRealSize(point);
                Log.e("进入游戏,刘海高：", "" + (screenleftMargin*1136/point.x));


                // Format is "top:bottom:left:right:" with a trailing colon; only left is scaled,
                // by 1136/point.x with integer division, so a left inset of 80 on a
                // 2272-pixel-wide display is sent as 80*1136/2272 = 40, giving "0:0:40:0:".
                String margins = "" + screenTopMargin + ":" + screenBottomMargin +":"+ (screenleftMargin*1136/point.x) +":" + screenrightMargin +":";
                nativeAndroid.callExternalInterface("ResSafeInsetTop", margins);

                // The null check keeps repeated ReqGetUserName calls from creating and enabling
                // more than one listener.
                if(myOrientation == null){
                    myOrientation = new OrientationEventListener(MainActivity.this) {
                        @Override
                        public void onOrientationChanged(int rotation) {
                            if (rotation == ORIENTATION_UNKNOWN) {
                                return;
                            }
                            // Angles within 10 degrees of 0 or 180 send nothing, 81 to 99 send
                            // "90", 261 to 279 send "270", and any angle outside those bands is
                            // ignored; for example 95 sends "90" and 120 sends nothing.
                            if (rotation > 350 || rotation < 10) {
                                return;
                            } else if (rotation > 80 && rotation < 100) {
                                nativeAndroid.callExternalInterface("ResOrientationChange", 90+"");
                            } else if (rotation > 170 && rotation < 190) {
                                // 180度不通知
                            } else if (rotation > 260 && rotation < 280) {
                                nativeAndroid.callExternalInterface("ResOrientationChange", 270+"");
                            }
                        }
                    };
                    myOrientation.enable();
                }

            }
        });
    }


    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Every request becomes SCREEN_ORIENTATION_SENSOR_LANDSCAPE, so the window follows the
        // sensor between both landscape directions whatever is passed.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }


}
