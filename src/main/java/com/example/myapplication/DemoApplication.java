/*
 * Passes the Application to the SDK singleton when the process starts, before any activity runs.
 */
package com.example.myapplication;

import android.app.Application;

import com.tellerel.gamesdk.init.KyzhManager;

public class DemoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        KyzhManager.getInstance().onKyzhAppCreate(this);
    }
}
