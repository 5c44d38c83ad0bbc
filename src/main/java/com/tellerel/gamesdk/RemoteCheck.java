/*
 * Startup network steps. checkAvailable pings the configured host on a worker thread. Only if the
 * host answers with code 1 does it store that host as ApiEndpoints.baseUrl, which every post URL
 * is built on. Until then baseUrl stays empty and post requests cannot reach the server.
 * loadConfig sends device info through HttpUtils.post and caches the returned config in
 * GlobalConfig.config before handing it to the caller.
 */
package com.tellerel.gamesdk;

import com.tellerel.gamesdk.beans.AppConfig;
import com.tellerel.gamesdk.beans.Config;
import com.tellerel.gamesdk.listener.BooleanListener;
import com.tellerel.gamesdk.listener.RequestListener;
import com.tellerel.gamesdk.utils.ThreadManager;
import com.tellerel.gamesdk.utils.gson.Gson;
import com.tellerel.gamesdk.utils.log.LogU;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RemoteCheck {

    /**
     * 检查域名是否可用，可用时设置 baseUrl
     */
    public static void checkAvailable(final BooleanListener listener) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String host = ApiEndpoints.host();
                boolean ok;
                try {
                    // The host is used directly rather than through ApiEndpoints.action, because
                    // baseUrl is not set yet.
                    ok = new JSONObject(HttpUtils.request(host + "?ct=sdk2023&ac=ping", null)).optInt("code") == 1;
                } catch (Exception e) {
                    LogU.getInstance("net").e("ping: " + e);
                    // Any failure, from a network error to a malformed reply, counts as
                    // unavailable.
                    ok = false;
                }
                if (ok) {
                    // Written on the worker thread before the result is posted, so the listener
                    // already sees the new baseUrl.
                    ApiEndpoints.baseUrl = host;
                }
                final boolean result = ok;
                ThreadManager.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // listener must be non-null; it is called on the UI thread in both cases.
                        listener.result(result);
                    }
                });
            }
        });
    }

    /**
     * 上报设备信息，拉取配置
     */
    public static void loadConfig(final RequestListener<Config.Data> listener) {
        Map<String, String> params = new HashMap<>();
        // Device info is sent as one JSON string built from a new AppConfig.
        params.put("device", new Gson().toJson(new AppConfig()));
        HttpUtils.post("config", params, Config.Data.class, new RequestListener<Config.Data>() {
            @Override
            public void error(String msg) {
                listener.error(msg);
            }

            @Override
            public void onSuccess(Config.Data bean) {
                // Cached before the caller's listener runs, so that listener can read
                // GlobalConfig.config.
                GlobalConfig.config = bean;
                listener.onSuccess(bean);
            }
        });
    }
}
