/*
 * Runs the app's launch under Robolectric with the main looper paused, so every wait drives that
 * looper by hand. launch polls the splash activity for the intent it starts, then builds
 * MainActivity from that intent. The test then polls for the newest showing dialog that is not a
 * ProgressDialog, walks the top window's view tree depth-first to print its shown texts and hints,
 * and draws that window into a bitmap, measuring and laying it out first if it has no size yet.
 */
package standin;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.calreza.cs.MainActivity;
import com.calreza.cs.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start of DESIGN §8 (host side, run by {@link Start}): the app as users start it, in
 * Robolectric. Server stand-in and settings, a device with GL ES 2, the launcher SplashActivity
 * from the manifest, its hand-over to MainActivity, then the SDK's first dialog: its texts are
 * printed and a PNG of it is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w780dp-h360dp-land-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    @BeforeClass
    public static void server() {
        Net.start();
    }

    @Test
    public void start() throws Exception {
        launch();

        boolean shown = Net.waitFor(() -> sdkDialog() != null, 60000);
        Net.waitFor(() -> false, 1500); // answers still on their way
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // layout and draw
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        View top = roots.get(roots.size() - 1);
        Dialog d = sdkDialog();
        System.out.println("== top window: " + (d != null ? d.getClass().getName() : top.getContext().getClass().getName()) + " ==");
        print(top);
        System.out.println("screen: " + png(top));
        assertTrue("no SDK dialog showed", shown);
    }

    /** The device's GL ES 2, the launcher from the manifest and its hand-over to MainActivity. */
    public static MainActivity launch() {
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        assertNotNull("the splash did not hand over", next);
        assertTrue(splash.get().isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The last shown dialog of the SDK still on screen, the loading spinner aside. */
    private static Dialog sdkDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing() && !d.getClass().getSimpleName().equals("ProgressDialog")) return d;
        }
        return null;
    }

    private static void print(View v) {
        if (!v.isShown()) return;
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            System.out.println("  [输入] " + e.getText() + (e.getText().length() == 0 && e.getHint() != null ? "(" + e.getHint() + ")" : ""));
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
        }
    }

    private static String png(View v) throws Exception {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            DisplayMetrics dm = v.getResources().getDisplayMetrics();
            v.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        File f = new File("target/screen.png").getAbsoluteFile();
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }
}
