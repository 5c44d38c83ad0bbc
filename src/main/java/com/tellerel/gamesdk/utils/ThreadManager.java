/*
 * Lazily created singleton that posts work to the main looper or runs it on a cached pool, which
 * reuses idle threads and adds new ones when all are busy. Posting always queues the work, so it
 * runs later even when called from the main thread.
 */
package com.tellerel.gamesdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
    private static ThreadManager instance;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public void runOnUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * 后台执行
     */
    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
