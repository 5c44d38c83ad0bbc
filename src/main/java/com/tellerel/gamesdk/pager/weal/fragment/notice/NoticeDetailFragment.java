/*
 * Shows one notice: the Nav name becomes the title and its content is rendered as HTML.
 */
package com.tellerel.gamesdk.pager.weal.fragment.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellerel.gamesdk.base.BaseFragment;
import com.tellerel.gamesdk.beans.Nav;

/**
 * 公告详情
 */
public class NoticeDetailFragment extends BaseFragment {

    public static NoticeDetailFragment newInstance(Nav nav) {
        return withNav(new NoticeDetailFragment(), nav);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null base URL, relative links in the content have nothing to resolve against.
        web(inflater, container, getNav().getName()).loadDataWithBaseURL(null, getNav().getContent(), "text/html", "UTF-8", null);
        return root;
    }
}
