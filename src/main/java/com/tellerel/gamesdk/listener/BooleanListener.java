/*
 * Callback that delivers one boxed Boolean result, which may be null.
 */
package com.tellerel.gamesdk.listener;

public interface BooleanListener {
    void result(Boolean bool);
}
