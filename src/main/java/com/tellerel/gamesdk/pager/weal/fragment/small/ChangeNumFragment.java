/*
 * Small account list inside the floating ball. Picking one tells the game through
 * switchSmallListener, with the new uid and the current token, then goes back instead of entering
 * the login result page.
 */
package com.tellerel.gamesdk.pager.weal.fragment.small;

import com.tellerel.gamesdk.GlobalConfig;
import com.tellerel.gamesdk.beans.Nav;
import com.tellerel.gamesdk.beans.SmallBean;
import com.tellerel.gamesdk.init.KyzhManager;
import com.tellerel.gamesdk.pager.login.fragment.small.SmallFragment;

/**
 * 切换小号：通知游戏
 */
public class ChangeNumFragment extends SmallFragment {

    public static ChangeNumFragment newInstance(Nav nav) {
        return withNav(new ChangeNumFragment(), nav);
    }

    @Override
    protected void onPick(SmallBean small) {
        toast("已切换到" + small.getName());
        if (KyzhManager.getInstance().switchSmallListener != null) {
            KyzhManager.getInstance().switchSmallListener.success(small.getUid(), GlobalConfig.token);
        }
        back();
    }
}
