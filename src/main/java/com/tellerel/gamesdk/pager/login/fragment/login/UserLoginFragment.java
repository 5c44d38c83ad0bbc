/*
 * Account-and-password login page with links to registration and phone login.
 */
package com.tellerel.gamesdk.pager.login.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tellerel.gamesdk.base.BaseFragment;
import com.tellerel.gamesdk.utils.NavUtils;
import com.tellerel.gamesdk.utils.SPUtils;

/**
 * 账号密码登录
 */
public class UserLoginFragment extends BaseFragment {

    public static UserLoginFragment newInstance() {
        return new UserLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After the form is built, the account field is prefilled with the last saved account from
        // SPUtils; the password field is not touched.
        form(inflater, container, "账号登录", "账号", "密码", "登录");
        ((EditText) find("et_first")).setText(SPUtils.getSaveAccount());
        link("tv_link1", "注册账号", NavUtils.register);
        link("tv_link2", "手机登录", NavUtils.phoneLogin);
        showPact();
        return root;
    }

    @Override
    protected void onSubmit(String first, String second) {
        // Posts account and password to the login endpoint; the inherited login helper handles the
        // outcome.
        login("login", params("account", first, "password", second));
    }
}
