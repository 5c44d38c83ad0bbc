/*
 * Builds a snapshot of app and device facts, including the package, version, model, resolution,
 * CPU, signature and device identifiers. Field initializers fill every value, so each one is
 * whatever was current at construction.
 */
package com.tellerel.gamesdk.beans;

import android.os.Build;

import com.tellerel.gamesdk.GlobalConfig;
import com.tellerel.gamesdk.utils.ActivityUitls;
import com.tellerel.gamesdk.utils.AppUtils;
import com.tellerel.gamesdk.utils.SystemUtils;

public class AppConfig {
    private String system = "Android"; //操作系统
    private String appversion = SystemUtils.getVersionName(ActivityUitls.getTopActivity());    //app版本
    /**
     * The top activity is dereferenced here, so constructing this with no top activity throws.
     */
    private String packageName = ActivityUitls.getTopActivity().getPackageName(); //应用包名
    private String device_brand = Build.BRAND;    //手机的厂商
    private String device_model = Build.MODEL;   //机型
    private String resolution = SystemUtils.getResolutionAsString(ActivityUitls.getTopActivity());   //设备分辨率
    private String sdkVersion = GlobalConfig.sdkVersion;                                       //SDK版本
    private String supported_cpu = AppUtils.cpu();  //cpu类型
    private String pseudoid = AppUtils.getPseudoID();
    private String sign = AppUtils.getSign();  //应用签名
    private String androidid=AppUtils.getAndroidID();
    /**
     * This copies GlobalConfig.oaid as it is at construction, so if the asynchronous OAID lookup
     * has not finished it holds the earlier value.
     */
    private String oaid= GlobalConfig.oaid;
    private String imei=AppUtils.getIMEI(ActivityUitls.getTopActivity());
}
