/*
 * Callback that receives either a uid and token on success, or an error message.
 */
package com.tellerel.gamesdk.listener;

/**
 * 登录、切换小号的回调
 */
public interface AccountListener {
    void success(String uid, String token);

    void error(String msg);
}
