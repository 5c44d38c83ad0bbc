/*
 * Network layer. request makes one blocking HTTP call and returns the body text. post wraps it
 * with common parameters, a signature, a worker thread and JSON envelope parsing. post merges the
 * caller's params with appid, uid, token, small and time into a sorted map, signs it with the
 * login key, and sends it as a form to ApiEndpoints.action. It expects a reply of the form {code,
 * data, message}. Only code 1 counts as success; data is handed over as raw text for String or
 * parsed with Gson for other types, and the outcome is delivered on the UI thread.
 */
package com.tellerel.gamesdk;

import com.tellerel.gamesdk.listener.RequestListener;
import com.tellerel.gamesdk.utils.ThreadManager;
import com.tellerel.gamesdk.utils.gson.Gson;
import com.tellerel.gamesdk.utils.log.LogU;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class HttpUtils {

    /**
     * 同步请求，params 为 null 时用 GET，否则表单 POST
     */
    public static String request(String url, Map<String, String> params) throws IOException {
        // Connect and read each give up after 10 seconds and throw, which post turns into its
        // network error.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (params != null) {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Keys and values are URL-encoded and a null value is sent empty, so {a=1, b=x&y}
                // becomes a=1&b=x%26y.
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
        }
        // For status 400 and above, the error stream is read instead, so the server's error body
        // is returned rather than an exception from getInputStream.
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        // getErrorStream may be null when there is no body; the loop is then skipped and an empty
        // string is returned.
        while (in != null && (n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        conn.disconnect();
        // The body is always decoded as UTF-8, whatever charset the response declares.
        return buf.toString("UTF-8");
    }

    /**
     * 带公共参数和签名请求接口，在子线程执行，结果回到UI线程。listener 可为 null
     */
    public static <T> void post(final String action, Map<String, String> params, final Class<T> type, final RequestListener<T> listener) {
        // Caller keys named like the common parameters below are overwritten by them.
        final Map<String, String> all = new TreeMap<>();
        if (params != null) {
            all.putAll(params);
        }
        all.put("appid", GlobalConfig.appId);
        all.put("uid", GlobalConfig.uid);
        all.put("token", GlobalConfig.token);
        all.put("small", GlobalConfig.currentSmall == null ? "" : GlobalConfig.currentSmall.getUid());
        // Unix time in seconds.
        all.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // Added last so the signature covers every other entry; sign() skips the "sign" key
        // itself.
        all.put("sign", sign(all, GlobalConfig.loginKey));
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A null msg means success, so success with null data still reaches onSuccess.
                String msg = null;
                T data = null;
                try {
                    JSONObject root = new JSONObject(request(ApiEndpoints.action(action), all));
                    // optInt gives 0 when code is missing, so a reply without code counts as a
                    // failure.
                    if (root.optInt("code") == 1) {
                        // Absent data becomes the text "null"; an object or array becomes its JSON
                        // text, which Gson then parses.
                        String json = String.valueOf(root.opt("data"));
                        data = type == String.class ? type.cast(json) : new Gson().fromJson(json, type);
                    } else {
                        // Falls back to the fixed failure text when the reply has no message.
                        msg = root.optString("message", "请求失败");
                    }
                } catch (Exception e) {
                    LogU.getInstance("net").e(action + ": " + e);
                    msg = "网络异常";
                }
                final String error = msg;
                final T bean = data;
                ThreadManager.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The request is still sent when listener is null; only the result is
                        // dropped.
                        if (listener == null) {
                            return;
                        }
                        if (error == null) {
                            listener.onSuccess(bean);
                        } else {
                            listener.error(error);
                        }
                    }
                });
            }
        });
    }

    /**
     * 签名：参数按key排序拼成 k=v&k=v，末尾加 key=loginKey，取md5
     */
    public static String sign(Map<String, String> params, String key) {
        // For {b=2, a=1, sign=x} with key k, the signed text is "a=1&b=2&key=k", and its MD5 is
        // returned. Null values are signed as empty strings, matching request.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
            }
        }
        sb.append("key=").append(key);
        return md5(sb.toString());
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // Each byte becomes two lowercase hex digits, giving 32 characters; Formatter
                // treats a negative byte as unsigned, so 0xAB prints as "ab".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Returns an empty string if hashing fails instead of throwing.
            return "";
        }
    }
}
