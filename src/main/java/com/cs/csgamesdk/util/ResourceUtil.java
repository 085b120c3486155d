/*
 * Looks up resource ids by name in the app's own package for several resource types. It returns 0
 * when nothing matches.
 */
package com.cs.csgamesdk.util;

import android.content.Context;

/**
 * 按名字取资源 id, 找不到时为 0
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getDimenId(Context context, String name) {
        return getIdentifier(context, name, "dimen");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // A result of 0 means no such resource, so callers must check it before using the id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
