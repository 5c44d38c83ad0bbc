/*
 * Tracks whether the floating ball is on, and gates showing it on the login flag and the saved
 * float preference.
 */
package com.tellerel.gamesdk;

import android.app.Activity;

import com.tellerel.gamesdk.utils.ActivityUitls;
import com.tellerel.gamesdk.utils.SPUtils;

/**
 * 悬浮球显示状态
 */
public class FloatState {
    public static boolean visible = false;

    /**
     * 0 关闭悬浮球，其他值在最上层界面显示
     */
    public static void setState(int state) {
        if (state == 0) {
            FloatManager.hide();
            visible = false;
        } else {
            // Any non-zero state, such as 1 or -1, shows the ball on the top activity; if that is
            // null, show just returns.
            show(ActivityUitls.getTopActivity());
        }
    }

    /**
     * 已登录且允许显示时显示悬浮球
     */
    public static void show(Activity activity) {
        if (activity == null || !GlobalConfig.loggedIn || !SPUtils.getFloatShow()) {
            return;
        }
        FloatManager.show(activity);
        // visible stays unchanged when any gate fails.
        visible = true;
    }
}
