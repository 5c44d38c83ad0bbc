/*
 * Generic result callback for HTTP posts: a parsed bean on success, or an error message.
 */
package com.tellerel.gamesdk.listener;

public interface RequestListener<T> {
    void error(String msg);

    void onSuccess(T bean);
}
