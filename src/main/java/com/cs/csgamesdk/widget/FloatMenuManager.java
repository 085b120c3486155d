package com.cs.csgamesdk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * Keeps the one float icon over the game Activity. Tapping the icon opens the float menu
 * (CSFloatDialog).
 */
public class FloatMenuManager {

    private static FloatMenuManager sInstance;

    private TextView mIcon;

    public static synchronized FloatMenuManager getInstance() {
        if (sInstance == null) {
            sInstance = new FloatMenuManager();
        }
        return sInstance;
    }

    /**
     * Adds the icon to the Activity's decor view. Showing again on the same Activity keeps the
     * icon; on another Activity it moves there.
     */
    public void showFloatMenu(Context context) {
        // dialogs hand in their themed wrapper of the Activity
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        final Activity activity = (Activity) context;
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        if (mIcon != null && mIcon.getParent() == decor) {
            return;
        }
        hideFloatMenu();
        mIcon = new TextView(activity);
        mIcon.setBackgroundResource(ResourceUtil.getDrawableId(activity, "cs_float_icon"));
        mIcon.setGravity(Gravity.CENTER);
        mIcon.setTextColor(Color.WHITE);
        mIcon.setText("菜单");
        mIcon.setContentDescription("悬浮菜单");
        mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CSFloatDialog(activity).show();
            }
        });
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        decor.addView(mIcon, new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL));
    }

    /**
     * Removes the icon; does nothing when none shows.
     */
    public void hideFloatMenu() {
        if (mIcon != null && mIcon.getParent() != null) {
            ((ViewGroup) mIcon.getParent()).removeView(mIcon);
        }
        mIcon = null;
    }
}
