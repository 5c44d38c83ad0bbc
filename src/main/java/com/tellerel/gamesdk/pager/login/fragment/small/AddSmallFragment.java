/*
 * Form that creates a new small account by name; on success it shows a toast and goes back one
 * page. AddNumFragment reuses it unchanged.
 */
package com.tellerel.gamesdk.pager.login.fragment.small;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellerel.gamesdk.HttpUtils;
import com.tellerel.gamesdk.base.BaseFragment;

/**
 * 添加小号，成功后返回上一页
 */
public class AddSmallFragment extends BaseFragment {

    public static AddSmallFragment newInstance() {
        return new AddSmallFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return form(inflater, container, "添加小号", "小号名称", null, "添加");
    }

    @Override
    protected void onSubmit(String first, String second) {
        // Done is inherited from BaseFragment; only onSuccess is supplied here, so failures go to
        // its handling.
        HttpUtils.post("small_add", params("name", first), String.class, new Done<String>() {
            @Override
            public void onSuccess(String bean) {
                toast("添加成功");
                back();
            }
        });
    }
}
