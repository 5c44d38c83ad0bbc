/*
 * Role and notice requests built on HttpUtils.post with String results. Role calls send the whole
 * RoleBean as one JSON "role" parameter. syncRole adds an online flag of "1" or "0", and it
 * refuses through the listener when there is no role or no selected small account. upRole sends
 * without those checks. requestNotice adapts the result to a NoticeListener.
 */
package com.tellerel.gamesdk;

import com.tellerel.gamesdk.beans.RoleBean;
import com.tellerel.gamesdk.listener.NoticeListener;
import com.tellerel.gamesdk.listener.RequestListener;
import com.tellerel.gamesdk.utils.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class RoleApi {

    /**
     * 角色上线/下线，没有角色或没有选择小号时不发送
     */
    public static void syncRole(RoleBean role, boolean online, RequestListener<String> listener) {
        // This error is reported at once on the caller's thread, unlike post results, which arrive
        // later on the UI thread.
        if (role == null || GlobalConfig.currentSmall == null) {
            if (listener != null) {
                listener.error("没有角色信息");
            }
            return;
        }
        Map<String, String> params = roleParams(role);
        params.put("online", online ? "1" : "0");
        HttpUtils.post("role_sync", params, String.class, listener);
    }

    /**
     * 角色信息更新
     */
    public static void upRole(RoleBean role, RequestListener<String> listener) {
        HttpUtils.post("role_up", roleParams(role), String.class, listener);
    }

    /**
     * 最新公告id
     */
    public static void requestNotice(final NoticeListener listener) {
        // Both callbacks call listener, so it must not be null.
        HttpUtils.post("notice_id", null, String.class, new RequestListener<String>() {
            @Override
            public void error(String msg) {
                listener.error(msg);
            }

            @Override
            public void onSuccess(String id) {
                // id is the raw data text, so an absent data field arrives as "null".
                listener.success(id);
            }
        });
    }

    private static Map<String, String> roleParams(RoleBean role) {
        Map<String, String> params = new HashMap<>();
        params.put("role", new Gson().toJson(role));
        return params;
    }
}
