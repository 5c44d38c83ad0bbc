/*
 * Last login page: greets the chosen small account and, after one second or a tap on the button,
 * closes the login activity and tells the game. finishLogin marks the session as logged in, passes
 * the small account's uid and the global token to the AccountListener, and shows the floating ball
 * when the config turns it on.
 */
package com.tellerel.gamesdk.pager.login.fragment.result;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellerel.gamesdk.FloatState;
import com.tellerel.gamesdk.GlobalConfig;
import com.tellerel.gamesdk.base.BaseFragment;
import com.tellerel.gamesdk.init.KyzhManager;
import com.tellerel.gamesdk.pager.login.KyzhLoginActivity;
import com.tellerel.gamesdk.utils.ActivityUitls;

/**
 * 登录成功：显示小号，稍后关闭登录界面并回调游戏
 */
public class LoginResultFragment extends BaseFragment {

    public static LoginResultFragment newInstance() {
        return new LoginResultFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        form(inflater, container, "欢迎回来，" + GlobalConfig.currentSmall.getName(), null, null, "进入游戏");
        // Both this timer and the button call finishLogin; whichever runs second meets the
        // isFinishing guard and returns.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLogin();
            }
        }, 1000);
        return root;
    }

    @Override
    protected void onSubmit(String first, String second) {
        finishLogin();
    }

    private void finishLogin() {
        Activity activity = getActivity();
        // Also returns when the fragment is detached (null activity) or hosted elsewhere. done
        // runs before the callback, so the login activity's onDestroy sees chosen and does not
        // report cancellation.
        if (!(activity instanceof KyzhLoginActivity) || activity.isFinishing()) {
            return;
        }
        ((KyzhLoginActivity) activity).done();
        GlobalConfig.loggedIn = true;
        KyzhManager.getInstance().accountListener.success(GlobalConfig.currentSmall.getUid(), GlobalConfig.token);
        // Boolean.TRUE.equals treats a null floatball setting as off.
        if (Boolean.TRUE.equals(GlobalConfig.config.getFloatball())) {
            FloatState.show(ActivityUitls.getTopActivity());
        }
    }
}
