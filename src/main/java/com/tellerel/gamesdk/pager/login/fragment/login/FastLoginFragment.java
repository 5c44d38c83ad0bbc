/*
 * First login page: offers one-tap device login plus links to account and phone login. On first
 * creation it logs in at once with the saved token, if that token exists and both the global and
 * the saved auto-login switches are on.
 */
package com.tellerel.gamesdk.pager.login.fragment.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellerel.gamesdk.GlobalConfig;
import com.tellerel.gamesdk.base.BaseFragment;
import com.tellerel.gamesdk.utils.AppUtils;
import com.tellerel.gamesdk.utils.NavUtils;
import com.tellerel.gamesdk.utils.SPUtils;

/**
 * 快速登录：有保存的token且开启自动登录时直接登录，否则按设备一键登录
 */
public class FastLoginFragment extends BaseFragment {

    public static FastLoginFragment newInstance() {
        return new FastLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        form(inflater, container, "快速登录", null, null, "一键登录");
        link("tv_link1", "账号登录", NavUtils.userLogin);
        link("tv_link2", "手机登录", NavUtils.phoneLogin);
        showPact();
        String saved = SPUtils.getSPAccountToken();
        // A null savedInstanceState limits auto-login to first creation, so rotating the screen
        // does not send the request again.
        if (savedInstanceState == null && !TextUtils.isEmpty(saved) && GlobalConfig.autoLogin && SPUtils.getSPAutoLogin()) {
            login("fast_login", params("auto_token", saved));
        }
        return root;
    }

    @Override
    protected void onSubmit(String first, String second) {
        // The form fields are ignored; the pseudo device id from AppUtils identifies the account.
        login("fast_login", params("device", AppUtils.getPseudoID()));
    }
}
