/*
 * Hosts the login flow: onCreate shows the first login page, later pages swap into the same frame,
 * and the result page calls done before the activity finishes. onDestroy reports cancellation to
 * the game's AccountListener unless done was called or the activity is only being recreated.
 */
package com.tellerel.gamesdk.pager.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tellerel.gamesdk.beans.Nav;
import com.tellerel.gamesdk.init.KyzhManager;
import com.tellerel.gamesdk.listener.AccountListener;
import com.tellerel.gamesdk.utils.CPResourceUtil;
import com.tellerel.gamesdk.utils.NavUtils;

/**
 * 登录界面，各登录页在 frame_content 中切换
 */
public class KyzhLoginActivity extends Activity {
    /**
     * Set by done; it separates a completed login from the user simply leaving.
     */
    private boolean chosen = false;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, KyzhLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("kyzh_layout_frame"));
        setFinishOnTouchOutside(false);
        // Runs only on a fresh start, so a recreated activity does not push the first page again.
        if (savedInstanceState == null) {
            NavUtils.jumpTo(this, new Nav.NavBuilder("", NavUtils.firstLogin).build());
        }
    }

    /**
     * 已选好小号，关闭登录界面
     */
    public void done() {
        chosen = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountListener listener = KyzhManager.getInstance().accountListener;
        // isChangingConfigurations excludes rotation, where the activity is rebuilt rather than
        // abandoned.
        if (!chosen && !isChangingConfigurations() && listener != null) {
            listener.error("登录已取消");
        }
    }
}
