/*
 * Starts the AppLog library with the app ID from GlobalConfig.config and with
 * GlobalConfig.channel, and does nothing when no ID is configured; test turns on AppLog's logging.
 */
package com.tellerel.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.tellerel.gamesdk.GlobalConfig;

/**
 * 巨量归因
 */
public class ThredSdk {
    private static final String TEST_PREFIX = "cskyzh&";

    public static void JuLianginit(Context context) {
        String appId = GlobalConfig.config == null ? "" : GlobalConfig.config.getJuliang_appid();
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // A leading TEST_PREFIX is cut off, so "cskyzh&123" starts AppLog with "123".
        if (appId.startsWith(TEST_PREFIX)) {
            appId = appId.substring(TEST_PREFIX.length());
        }
        AppLog.init(context, new InitConfig(appId, GlobalConfig.channel));
    }

    /**
     * 测试模式
     */
    public static void test() {
        AppLog.setLogEnable(true);
    }
}
