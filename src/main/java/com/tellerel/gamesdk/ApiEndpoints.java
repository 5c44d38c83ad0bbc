/*
 * Builds request URLs. host() picks the API host, and action() appends the fixed ct parameter and
 * an action name to baseUrl.
 */
package com.tellerel.gamesdk;

/**
 * 接口地址
 */
public class ApiEndpoints {
    /**
     * 内置域名，可由系统属性 kyzh.api 替换
     */
    public static final String HOST = "https://api.example/";
    /**
     * 可用性检查通过后才有值
     */
    public static String baseUrl = "";

    public static String host() {
        return System.getProperty("kyzh.api", HOST);
    }

    public static String action(String ac) {
        return baseUrl + "?ct=sdk2023&ac=" + ac;
    }
}
