/*
 * Payment callback: KyzhPayActivity calls success when paid, and error with a reason otherwise.
 */
package com.tellerel.gamesdk.listener;

public interface PayListener {
    void success();

    void error(String msg);
}
