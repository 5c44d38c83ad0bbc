/*
 * Lists the user's small accounts fetched from small_list, and stores the tapped one in
 * GlobalConfig.currentSmall before calling onPick. The base onPick moves to the login result page;
 * ChangeNumFragment overrides it to switch accounts in place. An add button jumps to the add-small
 * page.
 */
package com.tellerel.gamesdk.pager.login.fragment.small;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tellerel.gamesdk.GlobalConfig;
import com.tellerel.gamesdk.HttpUtils;
import com.tellerel.gamesdk.base.BaseFragment;
import com.tellerel.gamesdk.beans.Nav;
import com.tellerel.gamesdk.beans.SmallBean;
import com.tellerel.gamesdk.utils.NavUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 小号列表，选中后进入登录成功页
 */
public class SmallFragment extends BaseFragment {

    public static SmallFragment newInstance() {
        return new SmallFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list(inflater, container, "选择小号");
        button("添加小号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(NavUtils.addNumLogin);
            }
        });
        HttpUtils.post("small_list", null, SmallBean[].class, new Done<SmallBean[]>() {
            @Override
            public void onSuccess(final SmallBean[] smalls) {
                List<String> names = new ArrayList<>();
                // Names are added in array order, so list position i maps back to smalls[i].
                for (SmallBean small : smalls) {
                    names.add(small.getName());
                }
                setItems(names, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Set before onPick because LoginResultFragment reads currentSmall for its
                        // greeting and its uid.
                        GlobalConfig.currentSmall = smalls[position];
                        onPick(smalls[position]);
                    }
                });
            }
        });
        return root;
    }

    /**
     * Hook for subclasses; the argument is the same object just saved to currentSmall.
     */
    protected void onPick(SmallBean small) {
        jump(new Nav.NavBuilder("", NavUtils.loginResult).build());
    }
}
