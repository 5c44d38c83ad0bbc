/*
 * Keeps a single process-wide Context in a public, mutable static field.
 */
package com.tellerel.gamesdk.init;

import android.content.Context;

public class KyzhSdk {
    /**
     * 进程的 Application，onKyzhAppCreate 时设置
     */
    public static Context Kyzhcontext;
}
