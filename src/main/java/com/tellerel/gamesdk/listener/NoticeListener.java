/*
 * Callback that delivers a notice id as a string, or an error message.
 */
package com.tellerel.gamesdk.listener;

/**
 * 最新公告id
 */
public interface NoticeListener {
    void success(String id);

    void error(String msg);
}
