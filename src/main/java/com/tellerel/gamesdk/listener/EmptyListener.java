/*
 * Argument-free callback that only signals that an event occurred.
 */
package com.tellerel.gamesdk.listener;

public interface EmptyListener {
    void notice();
}
