/*
 * Sizes a dialog's window from design sizes in dp. It converts them to pixels and shrinks both
 * sides by one shared factor so the window fits inside 90% of the display.
 */
package com.cs.csgamesdk.util;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

/**
 * 按设计尺寸(dp)设置对话框窗口大小, 超出屏幕 90% 时等比缩小
 */
public class DialogAdjust {

    public static void adjust(Dialog dialog, int widthDp, int heightDp) {
        Window window = dialog.getWindow();
        int width = AbScreenUtils.dp2px(dialog.getContext(), widthDp);
        int height = AbScreenUtils.dp2px(dialog.getContext(), heightDp);
        // Worked example at density 3: 400dp wide becomes 1200px. On a 1080px-wide display,
        // 972/1200 = 0.81, so if height fits, the window is 972px wide. The min with 1 means it is
        // never enlarged.
        float scale = Math.min(1f, Math.min(CommonUtil.getWidthMetrics(dialog.getContext()) * 0.9f / width,
                CommonUtil.getHeightMetrics(dialog.getContext()) * 0.9f / height));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Using one scale for both sides keeps the designed width-to-height ratio.
        lp.width = (int) (width * scale);
        lp.height = (int) (height * scale);
        window.setAttributes(lp);
    }
}
