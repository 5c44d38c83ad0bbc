/*
 * Keeps a static record of the app's activities, ordered by recency, and a count of started ones,
 * both fed by lifecycle callbacks that init registers on the Application. Creation appends an
 * activity, each resume moves it to the end and destruction drops it, so the most recently shown
 * one is last. The counter rises on start and falls on stop, so hasStarted reports whether any
 * activity is visible. Nothing is tracked until init has run.
 */
package com.tellerel.gamesdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录应用内的 Activity，最近显示的在最后
 */
public class ActivityUitls {
    private static final List<Activity> activities = new ArrayList<>();
    private static int started = 0;

    public static void init(Context context) {
        activities.clear();
        started = 0;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                started++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Removing first keeps one entry per activity; with [A, B], resuming A gives [B,
                // A].
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * 最上层且未关闭的 Activity
     */
    public static Activity getTopActivity() {
        // Finishing activities are skipped, so with [A, B] and B finishing, A is returned; an
        // empty list gives null.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    /**
     * 是否有 Activity 在前台
     */
    public static boolean hasStarted() {
        return started > 0;
    }
}
