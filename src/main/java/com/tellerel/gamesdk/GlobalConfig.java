/*
 * Process-wide, mutable SDK state kept in static fields. It holds readiness flags, the app
 * credentials passed at init, the logged-in session, device ids, and the loaded config, current
 * small account and current role. Other classes read and write these fields directly.
 * HttpUtils.post, for example, adds appId, uid, token and the current small account's uid to every
 * request and signs it with loginKey, while BaseFragment.login fills uid, token and memberId.
 */
package com.tellerel.gamesdk;

import com.tellerel.gamesdk.beans.Config;
import com.tellerel.gamesdk.beans.RoleBean;
import com.tellerel.gamesdk.beans.SmallBean;

/**
 * SDK 运行时状态
 */
public class GlobalConfig {
    public static final String sdkVersion = "1.0.0";
    /**
     * 盒子App包名
     */
    public static final String packageName = "com.tellerel.core";

    public static boolean appReady = false;
    public static boolean initReady = false;
    public static boolean loggedIn = false;
    public static boolean autoLogin = true;
    public static Boolean floatShow = true;

    public static String appId = "";
    public static String loginKey = "";
    public static String channel = "";
    public static String uid = "";
    public static String token = "";
    public static String memberId = "";
    public static String imei = "";
    public static String oaid = "";

    public static Config.Data config;
    public static SmallBean currentSmall;
    public static RoleBean currentRole;

    public static boolean androidIdEnabled = true;
    public static boolean appListenEnabled = true;

    public static void setAndroidIdEnabled(boolean enable) {
        androidIdEnabled = enable;
    }

    public static void setAppListenEnabled(boolean enable) {
        appListenEnabled = enable;
    }
}
