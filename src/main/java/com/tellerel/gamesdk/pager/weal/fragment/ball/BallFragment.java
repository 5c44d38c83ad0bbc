/*
 * Ball home page: the header shows account and coins, the list shows the menu entries, and tapping
 * one jumps to that entry's Nav. The switch-account button clears SDK data, notifies the logout
 * listener if one is set, and dismisses the enclosing dialog.
 */
package com.tellerel.gamesdk.pager.weal.fragment.ball;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tellerel.gamesdk.base.BaseFragment;
import com.tellerel.gamesdk.beans.Nav;
import com.tellerel.gamesdk.beans.UserBallBean;
import com.tellerel.gamesdk.init.KyzhManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮球首页：账号、金币和菜单
 */
public class BallFragment extends BaseFragment {

    public static BallFragment newInstance(UserBallBean ball) {
        BallFragment fragment = new BallFragment();
        Bundle args = new Bundle();
        args.putSerializable("ball", ball);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final UserBallBean ball = (UserBallBean) getArguments().getSerializable("ball");
        list(inflater, container, "账号：" + ball.getUser() + "    金币：" + ball.getCoins());
        List<String> names = new ArrayList<>();
        // Menu order is kept, so a list position indexes straight back into getMenu().
        for (Nav nav : ball.getMenu()) {
            names.add(nav.getName());
        }
        setItems(names, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                jump(ball.getMenu().get(position));
            }
        });
        button("切换账号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears data before notifying, so the callback runs after the cleanup.
                KyzhManager.getInstance().onCleanData();
                // The logout listener is optional; afterwards the parent fragment, expected to be
                // the hosting dialog, is cast and dismissed.
                if (KyzhManager.getInstance().logoutListener != null) {
                    KyzhManager.getInstance().logoutListener.success();
                }
                ((DialogFragment) getParentFragment()).dismiss();
            }
        });
        return root;
    }
}
