/*
 * Resolves resource IDs by name and type in the package of KyzhSdk.Kyzhcontext through
 * Resources.getIdentifier, which returns 0 when no such resource exists.
 */
package com.tellerel.gamesdk.utils;

import android.content.Context;

import com.tellerel.gamesdk.init.KyzhSdk;

/**
 * 按名字在宿主包里查资源
 */
public class CPResourceUtil {

    public static int getId(String name) {
        return get(name, "id");
    }

    public static int getLayoutId(String name) {
        return get(name, "layout");
    }

    public static int getDrawableId(String name) {
        return get(name, "drawable");
    }

    private static int get(String name, String type) {
        Context context = KyzhSdk.Kyzhcontext;
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
