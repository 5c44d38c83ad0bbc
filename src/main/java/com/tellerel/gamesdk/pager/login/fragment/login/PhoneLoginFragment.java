/*
 * Phone login page: the first field is the phone number and the second the verification code, with
 * a button to request a code and a link to account login.
 */
package com.tellerel.gamesdk.pager.login.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellerel.gamesdk.base.BaseFragment;
import com.tellerel.gamesdk.utils.NavUtils;

/**
 * 手机验证码登录
 */
public class PhoneLoginFragment extends BaseFragment {

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        form(inflater, container, "手机登录", "手机号", "验证码", "登录");
        codeButton();
        link("tv_link1", "账号登录", NavUtils.userLogin);
        showPact();
        return root;
    }

    @Override
    protected void onSubmit(String first, String second) {
        // Sends the two fields as phone and code to the phone_login endpoint through the inherited
        // login helper.
        login("phone_login", params("phone", first, "code", second));
    }
}
