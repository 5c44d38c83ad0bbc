/*
 * Real-name verification form that posts name and ID card number to verify. The step after success
 * depends on where the page runs: inside the floating ball it goes back, and during login it moves
 * on to the small account list.
 */
package com.tellerel.gamesdk.pager.login.fragment.verify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellerel.gamesdk.HttpUtils;
import com.tellerel.gamesdk.base.BaseFragment;
import com.tellerel.gamesdk.beans.Nav;
import com.tellerel.gamesdk.utils.NavUtils;

/**
 * 实名认证：登录时认证后去选小号，悬浮球里认证后返回
 */
public class VerifyFragment extends BaseFragment {

    public static VerifyFragment newInstance(Nav nav) {
        return withNav(new VerifyFragment(), nav);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return form(inflater, container, "实名认证", "真实姓名", "身份证号", "提交认证");
    }

    @Override
    protected void onSubmit(String first, String second) {
        HttpUtils.post("verify", params("name", first, "idcard", second), String.class, new Done<String>() {
            @Override
            public void onSuccess(String bean) {
                toast("认证成功");
                // inBall comes from BaseFragment and chooses between the two flows.
                if (inBall()) {
                    back();
                } else {
                    jump(new Nav.NavBuilder("", NavUtils.smallLList).build());
                }
            }
        });
    }
}
