/*
 * Shows a long toast on the given context, or on KyzhSdk.Kyzhcontext when that context is null.
 */
package com.tellerel.gamesdk.utils;

import android.content.Context;
import android.widget.Toast;

import com.tellerel.gamesdk.init.KyzhSdk;

public class ToastUtils {

    /**
     * 在UI线程调用
     */
    public static void showL(Context context, String msg) {
        Toast.makeText(context != null ? context : KyzhSdk.Kyzhcontext, msg, Toast.LENGTH_LONG).show();
    }
}
