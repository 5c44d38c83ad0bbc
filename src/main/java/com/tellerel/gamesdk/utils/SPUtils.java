/*
 * Wraps one private SharedPreferences file named "kyzhSp" behind static getters and setters for
 * login, device-identity and display flags. init stores the preferences object and a single shared
 * Editor in static fields, so it has to run before anything else; until then both are null and
 * every read or write throws NullPointerException. Each typed setter goes through putString or
 * putBoolean, which commit at once, and each getter reads through getString or getBoolean with a
 * fixed fallback. The floating-window flag is the exception: it lives in GlobalConfig memory and
 * is never written to the file.
 */
package com.tellerel.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellerel.gamesdk.GlobalConfig;

public class SPUtils {

    /**
     * 自动登录
     */
    public static String KYZH_Auto_Login = "KYZH_AUTO_LOGIN";

    /**
     * KYZH_ACCOUNT_TOKEN
     */
    public static String KYZH_Account_TOKEN = "KYZH_ACCOUNT_TOKEN";

    public static  String KYZH_APPNAME = "KYZH_APPNAME";

    public static  String KYZH_VERSION = "KYZH_VERSION";

    /**
     * 设备唯一标识
     */
    public static  String KYZH_PseudoID = "KYZH_PseudoID";

    public static  String KYZH_Mac ="KYZH_Mac";
    public static  String KYZH_CPU="KYZH_CPU";
    public static  String KYZH_CPUNum="KYZH_CPUNum";

    public static  String KYZH_AndroidID ="KYZH_AndroidID";
    /**
     * 记住账号
     */
    public static String KYZH_Save = "KYZH_SAVE";


    public static String KYZH_FIRSTSHOW = "KYZH_FIRSTSHOW";

    /**
     * 是否会员
     */
    public static  String KYZH_MEMBER ="KYZH_MEMBER";

    private static SharedPreferences preferences;

    /**
     * One Editor is reused by every write; because each write commits straight away, no pending
     * edit is left over from one call to the next.
     */
    private static SharedPreferences.Editor editor;

    public static void init(Context context) {
        // Calling init again replaces both the preferences object and the shared editor.
        preferences = context.getSharedPreferences("kyzhSp", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }


    public static void setAndroidID(String aid){
        putString(KYZH_AndroidID, aid);
    }

    public static String  getAndroidID(){
        return getString(KYZH_AndroidID, "");
    }

    public static void saveAccount(String account) {
        putString(KYZH_Save, account);
    }

    public static String getSaveAccount() {
        return getString(KYZH_Save, "");
    }

    public static void setSPPseudoID(String pseudoId) {
        putString(KYZH_PseudoID, pseudoId);
    }

    public static String getSPPseudoID() {


        return getString(KYZH_PseudoID, "");
    }

    public static void setSPMac(String mac) {
        putString(KYZH_Mac, mac);
    }

    public static String getSPMac() {


        return getString(KYZH_Mac, "");
    }
    public static void setCPUNum(String num) {
        putString(KYZH_CPUNum, num);
    }

    public static String getSPCPUNum() {
        return getString(KYZH_CPUNum, "");
    }

    public static void setCPU(String cpu) {
        putString(KYZH_CPU, cpu);
    }

    public static String getSPCPU() {
        return getString(KYZH_CPU, "");
    }


    /**
     * 是否自动登录设置
     *
     * @param isAutoLogin 自动登录
     */
    public static void setSPAutoLogin(Boolean isAutoLogin) {
        // The Boolean is unboxed on the way to putBoolean, so passing null throws
        // NullPointerException.
        putBoolean(KYZH_Auto_Login, isAutoLogin);
    }

    /**
     * 获取是否自动登录
     *
     * @return true：isAutoLogin false：false
     */
    public static Boolean getSPAutoLogin() {
        // Falls back to true, so auto-login counts as on until false has been stored.
        return getBoolean(KYZH_Auto_Login, true);
    }




    /**
     * Token
     */
    public static void setSPAccountToken(String token) {
        putString(KYZH_Account_TOKEN, token);
    }

    public static String getSPAccountToken() {
        return getString(KYZH_Account_TOKEN, "");
    }


    /**
     * 清空
     */
    public static void clean() {
        // Only the token is overwritten, with an empty string; the saved account, device values
        // and flags stay. Afterwards getSPAccountToken returns "", the same as if no token had
        // ever been stored.
        SPUtils.putString(KYZH_Account_TOKEN, "");
    }


    public void clear() {
        editor.clear();
        editor.commit();
    }



    public boolean contains(String key) {
        return preferences.contains(key);
    }


    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }




    public static void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, so the value is on disk when this
        // returns.
        editor.commit();
    }

    public static String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLong(String key, long def) {
        return preferences.getLong(key, def);
    }

    public void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    public float getFloat(String key, float def) {
        return preferences.getFloat(key, def);
    }

    public static void setFloatShow(Boolean isShow){
        // Held only in GlobalConfig, not in the preferences file, so it does not survive a process
        // restart.
        GlobalConfig.floatShow = isShow;
    }
    public static Boolean getFloatShow(){
        return GlobalConfig.floatShow;
    }

    public static void setSPFirstShow() {
        // One-way flag: getSPFirstShow returns true until this stores false, and nothing in this
        // class sets it back except clear wiping the whole file.
        putBoolean(KYZH_FIRSTSHOW, false);
    }

    public static Boolean getSPFirstShow() {
        return getBoolean(KYZH_FIRSTSHOW, true);
    }


}
