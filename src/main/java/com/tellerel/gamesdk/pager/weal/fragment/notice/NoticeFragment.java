/*
 * Notice list in the floating ball: it fetches notices from the notices endpoint as Nav objects,
 * lists their names, and jumps to the tapped Nav. Each notice therefore carries its own target
 * page and content.
 */
package com.tellerel.gamesdk.pager.weal.fragment.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tellerel.gamesdk.HttpUtils;
import com.tellerel.gamesdk.base.BaseFragment;
import com.tellerel.gamesdk.beans.Nav;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台公告列表
 */
public class NoticeFragment extends BaseFragment {

    public static NoticeFragment newInstance(Nav nav) {
        return withNav(new NoticeFragment(), nav);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list(inflater, container, getNav().getName());
        HttpUtils.post("notices", null, Nav[].class, new Done<Nav[]>() {
            @Override
            public void onSuccess(final Nav[] notices) {
                List<String> names = new ArrayList<>();
                // Array order is kept, so a position indexes notices directly.
                for (Nav notice : notices) {
                    names.add(notice.getName());
                }
                setItems(names, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // jump routes by the Nav's own fields; nothing here chooses the page.
                        jump(notices[position]);
                    }
                });
            }
        });
        return root;
    }
}
