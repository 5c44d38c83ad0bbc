/*
 * Web page inside the floating ball: the title and URL both come from the Nav passed to
 * newInstance, and the page loads as soon as the view is built.
 */
package com.tellerel.gamesdk.pager.weal.fragment.ball;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellerel.gamesdk.base.BaseFragment;
import com.tellerel.gamesdk.beans.Nav;

/**
 * SDK 内部网页
 */
public class KyzhWebFragment extends BaseFragment {

    public static KyzhWebFragment newInstance(Nav nav) {
        return withNav(new KyzhWebFragment(), nav);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        web(inflater, container, getNav().getName()).loadUrl(getNav().getUrl());
        return root;
    }
}
