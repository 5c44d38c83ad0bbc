/*
 * Callback that reports success with no data, or failure with a message.
 */
package com.tellerel.gamesdk.listener;

public interface GuestLoginListener {
    void success();

    void error(String msg);
}
