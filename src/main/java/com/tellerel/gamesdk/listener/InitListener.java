/*
 * Callback for the initialization outcome; neither branch carries any data.
 */
package com.tellerel.gamesdk.listener;

public interface InitListener {
    void success();

    void error();
}
