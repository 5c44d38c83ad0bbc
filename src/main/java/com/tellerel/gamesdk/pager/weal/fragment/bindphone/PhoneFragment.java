/*
 * Bind-phone form in the floating ball: it requests a code through the inherited code button,
 * posts phone and code to bind_phone, then shows a toast and returns to the previous page.
 */
package com.tellerel.gamesdk.pager.weal.fragment.bindphone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellerel.gamesdk.HttpUtils;
import com.tellerel.gamesdk.base.BaseFragment;
import com.tellerel.gamesdk.beans.Nav;

/**
 * 绑定手机
 */
public class PhoneFragment extends BaseFragment {

    public static PhoneFragment newInstance(Nav nav) {
        return withNav(new PhoneFragment(), nav);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        form(inflater, container, "绑定手机", "手机号", "验证码", "绑定");
        codeButton();
        return root;
    }

    @Override
    protected void onSubmit(String first, String second) {
        // first and second are the phone number and the code, in field order.
        HttpUtils.post("bind_phone", params("phone", first, "code", second), String.class, new Done<String>() {
            @Override
            public void onSuccess(String bean) {
                toast("绑定成功");
                back();
            }
        });
    }
}
