/*
 * Collects app and device facts for the SDK. The CPU ABI, device ID and Android ID are read from
 * SPUtils first and are computed and stored only when empty. The channel and IMEI fall back to
 * GlobalConfig fields, and failures become null, "" or those fallbacks instead of exceptions.
 */
package com.tellerel.gamesdk.utils;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tellerel.gamesdk.GlobalConfig;
import com.tellerel.gamesdk.HttpUtils;
import com.tellerel.gamesdk.init.KyzhSdk;
import com.tellerel.gamesdk.utils.log.LogU;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.UUID;

public class AppUtils {

    /**
     * 通过反射取得进程的 Application
     */
    public static Application invokeApp() {
        try {
            // Calls the static ActivityThread.currentApplication through reflection, so no Context
            // is needed; any reflection failure yields null.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 渠道号：清单 meta-data KYZH_CHANNEL
     */
    public static String getAppChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("KYZH_CHANNEL") != null) {
                // Writes the value into GlobalConfig.channel as a side effect, and String.valueOf
                // turns a numeric value such as 1001 into "1001"; when the key is absent or the
                // lookup fails, the earlier GlobalConfig.channel is returned.
                GlobalConfig.channel = String.valueOf(info.metaData.get("KYZH_CHANNEL"));
            }
        } catch (Exception e) {
            LogU.getInstance("channel").e(e.getMessage());
        }
        return GlobalConfig.channel;
    }

    public static StringBuilder readAssetsFile(Context context, String name) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line ends and none are added back, so a file "a\nb" comes back
                // as "ab"; a missing file gives the empty builder.
                sb.append(line);
            }
            reader.close();
        } catch (Exception e) {
            LogU.getInstance("assets").e(e.getMessage());
        }
        return sb;
    }

    public static boolean isAppOnForeground(Context context) {
        return ActivityUitls.hasStarted();
    }

    public static String cpu() {
        String cpu = SPUtils.getSPCPU();
        if (TextUtils.isEmpty(cpu)) {
            // Takes the first listed ABI; an empty list stores "", which still counts as empty, so
            // the next call looks again.
            cpu = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
            SPUtils.setCPU(cpu);
        }
        return cpu;
    }

    /**
     * 设备唯一标识，由设备信息生成
     */
    public static String getPseudoID() {
        String id = SPUtils.getSPPseudoID();
        if (TextUtils.isEmpty(id)) {
            String dev = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
            // nameUUIDFromBytes gives the same name-based UUID for the same concatenated build
            // fields, so the ID can be derived again after the stored copy is lost.
            id = UUID.nameUUIDFromBytes(dev.getBytes()).toString();
            SPUtils.setSPPseudoID(id);
        }
        return id;
    }

    /**
     * 应用签名md5
     */
    public static String getSign() {
        try {
            Context context = KyzhSdk.Kyzhcontext;
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Hashes the first signature's char string with HttpUtils.md5; any failure, such as a
            // null KyzhSdk.Kyzhcontext or no signatures, returns "".
            return HttpUtils.md5(signatures[0].toCharsString());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidID() {
        if (!GlobalConfig.androidIdEnabled) {
            return "";
        }
        String id = SPUtils.getAndroidID();
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(KyzhSdk.Kyzhcontext.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null from Settings is stored as "", so a later call queries Settings again.
            SPUtils.setAndroidID(id == null ? "" : id);
        }
        return id;
    }

    public static String getIMEI(Context context) {
        try {
            // The device ID is read only on API 28 or lower with READ_PHONE_STATE granted, and a
            // null there gives "". In every other case, including a thrown exception,
            // GlobalConfig.imei is returned.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                    && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                return imei == null ? "" : imei;
            }
        } catch (Exception e) {
            LogU.getInstance("imei").e(e.getMessage());
        }
        return GlobalConfig.imei;
    }
}
