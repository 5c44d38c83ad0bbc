/*
 * Shows a notice in a non-cancelable alert and tracks whether it was already seen today by storing
 * the date string under KYZH_GONGGAO_DAY in SPUtils. Closing the dialog records today and then
 * calls the listener, so isTodayFirstStartApp returns false for the rest of that day.
 */
package com.tellerel.gamesdk.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tellerel.gamesdk.listener.EmptyListener;
import com.tellerel.gamesdk.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 公告弹窗，每天第一次启动时显示
 */
public class GongGaoDialog {
    private static final String KYZH_GONGGAO_DAY = "KYZH_GONGGAO_DAY";

    /**
     * 今天是否还没记录过，record 为 true 时记下今天
     */
    public static boolean isTodayFirstStartApp(Context context, boolean record) {
        // Compares "yyyy-MM-dd" strings, so any other stored day, or none at all, counts as first,
        // and the answer changes at local midnight.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        boolean first = !today.equals(SPUtils.getString(KYZH_GONGGAO_DAY, ""));
        if (record) {
            SPUtils.putString(KYZH_GONGGAO_DAY, today);
        }
        return first;
    }

    public static void loadingStart(final Activity activity, String text, final EmptyListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("公告")
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("我知道了", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                isTodayFirstStartApp(activity, true);
                listener.notice();
            }
        });
        dialog.show();
    }
}
