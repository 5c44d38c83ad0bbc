/*
 * Dialog opened from the floating ball that hosts the ball's pages in one frame. The UserBallBean
 * travels in the arguments bundle so it survives recreation. The first page, the ball home, opens
 * with that bean attached to its Nav.
 */
package com.tellerel.gamesdk.pager.weal;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellerel.gamesdk.beans.Nav;
import com.tellerel.gamesdk.beans.UserBallBean;
import com.tellerel.gamesdk.utils.CPResourceUtil;
import com.tellerel.gamesdk.utils.NavUtils2;

/**
 * 悬浮球弹窗，各页面在 frame_content 中切换
 */
public class FloatDialogFragment extends DialogFragment {

    public static FloatDialogFragment newInstance(UserBallBean ball) {
        FloatDialogFragment fragment = new FloatDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("ball", ball);
        fragment.setArguments(args);
        // No title bar; theme 0 keeps the default dialog theme.
        fragment.setStyle(STYLE_NO_TITLE, 0);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CPResourceUtil.getLayoutId("kyzh_layout_frame"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only on first creation, so a restored dialog does not open the home page twice.
        if (savedInstanceState == null) {
            Nav nav = new Nav.NavBuilder("", NavUtils2.KyzhBall).setO(getArguments().getSerializable("ball")).build();
            NavUtils2.jumpTo(this, nav);
        }
    }
}
