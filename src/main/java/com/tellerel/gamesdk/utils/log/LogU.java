/*
 * Thin wrapper over android.util.Log whose tag is "Kyzh" plus the given one, so "channel" becomes
 * "Kyzhchannel"; a null message is logged as "null".
 */
package com.tellerel.gamesdk.utils.log;

import android.util.Log;

public class LogU {
    private final String tag;

    private LogU(String tag) {
        this.tag = "Kyzh" + tag;
    }

    public static LogU getInstance(String tag) {
        return new LogU(tag);
    }

    public void d(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void i(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
