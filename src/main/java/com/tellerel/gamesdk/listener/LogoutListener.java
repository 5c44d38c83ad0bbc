/*
 * Success-only callback; BallFragment fires it after clearing data when the account is switched.
 */
package com.tellerel.gamesdk.listener;

public interface LogoutListener {
    void success();
}
