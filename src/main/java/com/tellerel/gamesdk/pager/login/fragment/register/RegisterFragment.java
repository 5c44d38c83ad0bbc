/*
 * Registration page that sends account and password to the register endpoint. It goes through the
 * same login helper as the login pages, so a successful registration carries on as a login.
 */
package com.tellerel.gamesdk.pager.login.fragment.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellerel.gamesdk.base.BaseFragment;

/**
 * 注册账号，成功即登录
 */
public class RegisterFragment extends BaseFragment {

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        form(inflater, container, "注册账号", "账号", "密码", "注册");
        showPact();
        return root;
    }

    @Override
    protected void onSubmit(String first, String second) {
        login("register", params("account", first, "password", second));
    }
}
