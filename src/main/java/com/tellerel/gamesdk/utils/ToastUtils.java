package com.tellerel.gamesdk.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.tellerel.gamesdk.init.KyzhSdk;

public class ToastUtils {

    /**
     * 任意线程可调用
     */
    public static void showL(Context context, final String msg) {
        final Context ctx = context != null ? context : KyzhSdk.Kyzhcontext;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
            return;
        }
        ThreadManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
