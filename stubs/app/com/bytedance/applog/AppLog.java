/*
 * Stand-in for the attribution (ad) SDK. It only keeps what it was started with and logs it; it
 * sends nothing.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public final class AppLog {
    private static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        Log.i("AppLog", "attribution started: " + initConfig.getAppId() + " / " + initConfig.getChannel());
    }

    public static void setLogEnable(boolean enable) {
    }

    public static InitConfig getConfig() {
        return config;
    }
}
