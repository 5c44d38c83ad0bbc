/*
 * Password change form in the floating ball: it posts the old and new passwords to change_pwd and
 * returns to the previous page once the server accepts.
 */
package com.tellerel.gamesdk.pager.weal.fragment.changepwd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellerel.gamesdk.HttpUtils;
import com.tellerel.gamesdk.base.BaseFragment;
import com.tellerel.gamesdk.beans.Nav;

/**
 * 修改密码
 */
public class ChangePswFragment extends BaseFragment {

    public static ChangePswFragment newInstance(Nav nav) {
        return withNav(new ChangePswFragment(), nav);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // form returns the root view, so it can be returned as is.
        return form(inflater, container, "修改密码", "原密码", "新密码", "确认修改");
    }

    @Override
    protected void onSubmit(String first, String second) {
        HttpUtils.post("change_pwd", params("old", first, "new", second), String.class, new Done<String>() {
            @Override
            public void onSuccess(String bean) {
                toast("修改成功");
                back();
            }
        });
    }
}
