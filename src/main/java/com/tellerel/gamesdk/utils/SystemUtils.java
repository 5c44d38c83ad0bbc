/*
 * Reads the app's version name, or "" when the lookup fails, and formats the screen size as width
 * x height in pixels, so 1080 by 1920 gives "1080x1920".
 */
package com.tellerel.gamesdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class SystemUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getResolutionAsString(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
