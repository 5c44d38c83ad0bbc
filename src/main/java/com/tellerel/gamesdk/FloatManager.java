/*
 * Keeps at most one floating ball view in a static field, attached to the decor view of whichever
 * activity last called show. Tapping it posts the "ball" action. When data returns and that
 * activity is still alive, it opens FloatDialogFragment with the data. hide detaches and forgets
 * the current ball, and show calls it first, so moving the ball to another activity does not leave
 * the old view behind.
 */
package com.tellerel.gamesdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellerel.gamesdk.beans.UserBallBean;
import com.tellerel.gamesdk.listener.RequestListener;
import com.tellerel.gamesdk.pager.weal.FloatDialogFragment;
import com.tellerel.gamesdk.utils.CPResourceUtil;
import com.tellerel.gamesdk.utils.ToastUtils;

/**
 * 悬浮球：贴在当前界面左侧，点击打开悬浮球弹窗
 */
public class FloatManager {
    /**
     * Null when no ball is shown; hide always resets it.
     */
    private static View ball;

    public static void show(final Activity activity) {
        hide();
        TextView view = new TextView(activity);
        view.setText("福利");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(CPResourceUtil.getDrawableId("kyzh_float_ball"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(activity);
            }
        });
        // 52 dp converted to pixels; at density 2.0 the ball is 104 by 104 px, pinned to the start
        // edge and centred vertically.
        int size = (int) (52 * activity.getResources().getDisplayMetrics().density);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        ball = view;
    }

    public static void hide() {
        // Skips removal when the ball was never attached or is already detached; the field is
        // cleared either way.
        if (ball != null && ball.getParent() != null) {
            ((ViewGroup) ball.getParent()).removeView(ball);
        }
        ball = null;
    }

    /**
     * 拉取悬浮球信息后打开弹窗
     */
    private static void open(final Activity activity) {
        HttpUtils.post("ball", null, UserBallBean.class, new RequestListener<UserBallBean>() {
            @Override
            public void error(String msg) {
                // Shows the server message, or the generic network message from HttpUtils.post.
                ToastUtils.showL(activity, msg);
            }

            @Override
            public void onSuccess(UserBallBean bean) {
                // The request is asynchronous, so the activity may have finished by the time data
                // arrives; in that case the dialog is not shown.
                if (!activity.isFinishing()) {
                    FloatDialogFragment.newInstance(bean).show(activity.getFragmentManager(), "FloatDialogFragment");
                }
            }
        });
    }
}
