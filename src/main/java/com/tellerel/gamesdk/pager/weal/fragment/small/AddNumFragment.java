/*
 * Floating-ball entry for adding a small account; all form and submit behaviour comes from
 * AddSmallFragment.
 */
package com.tellerel.gamesdk.pager.weal.fragment.small;

import com.tellerel.gamesdk.pager.login.fragment.small.AddSmallFragment;

/**
 * 悬浮球里添加小号，与登录时相同
 */
public class AddNumFragment extends AddSmallFragment {

    public static AddNumFragment newInstance() {
        return new AddNumFragment();
    }
}
