/*
 * Robolectric tests for the floating "福利" ball shown after login. openBall starts the demo, logs
 * in, clicks the ball and waits for the FloatDialogFragment. menu returns to the ball's first page
 * and picks an item by index. Each page is then driven through SdkTestBase helpers such as fill,
 * submit and toastAfter, and ApiServer supplies answers such as the last sent phone code.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tellerel.gamesdk.FloatState;
import com.tellerel.gamesdk.GlobalConfig;
import com.tellerel.gamesdk.init.KyzhManager;
import com.tellerel.gamesdk.pager.browser.BrowserActivity;
import com.tellerel.gamesdk.pager.login.fragment.small.AddSmallFragment;
import com.tellerel.gamesdk.pager.login.fragment.verify.VerifyFragment;
import com.tellerel.gamesdk.pager.weal.fragment.ball.BallFragment;
import com.tellerel.gamesdk.pager.weal.fragment.ball.KyzhWebFragment;
import com.tellerel.gamesdk.pager.weal.fragment.bindphone.PhoneFragment;
import com.tellerel.gamesdk.pager.weal.fragment.changepwd.ChangePswFragment;
import com.tellerel.gamesdk.pager.weal.fragment.notice.NoticeDetailFragment;
import com.tellerel.gamesdk.pager.weal.fragment.notice.NoticeFragment;
import com.tellerel.gamesdk.pager.weal.fragment.pay.BuyCoinFragment;
import com.tellerel.gamesdk.pager.weal.fragment.pay.PayRecordFragment;
import com.tellerel.gamesdk.pager.weal.fragment.small.ChangeNumFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class BallTest extends SdkTestBase {
    /**
     * Set by openBall: the ball's dialog and the child fragment manager that holds its pages.
     */
    private DialogFragment dialog;
    private FragmentManager pages;

    /**
     * Only direct children of the group are searched; null means no ball is attached.
     */
    private static View ballView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && "福利".contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        return null;
    }

    private Fragment openBall() throws InterruptedException {
        startDemo();
        login();
        ballView((ViewGroup) main.getWindow().getDecorView()).performClick();
        // Polls until the dialog fragment can be found by its tag before casting it.
        waitFor(() -> main.getFragmentManager().findFragmentByTag("FloatDialogFragment") != null);
        dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("FloatDialogFragment");
        pages = dialog.getChildFragmentManager();
        return page(pages, BallFragment.class);
    }

    /** Opens a menu item from the ball's first page. */
    private Fragment menu(int index, Class<?> type) throws InterruptedException {
        // Popping the whole back stack returns the pages to BallFragment before the pick, whatever
        // page the previous step left open.
        pages.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        pick(page(pages, BallFragment.class), index);
        // A null type is for items that open no page, such as those that start an activity or only
        // show a toast.
        return type == null ? null : page(pages, type);
    }

    @Test
    public void ballOpensAccountMenuAndSwitchAccountLogsOut() throws Exception {
        Fragment ball = openBall();
        // The first page opens on the guest account line and lists 13 items.
        assertTrue(text(ball.getView()).startsWith("账号：游客"));
        assertEquals(13, ((ListView) view(ball, "list_view")).getAdapter().getCount());
        // Closing removes the ball view from the decor view, and reopening attaches it again.
        KyzhManager.getInstance().closeFloatingView();
        assertNull(ballView((ViewGroup) main.getWindow().getDecorView()));
        KyzhManager.getInstance().openFloatingView();
        assertNotNull(ballView((ViewGroup) main.getWindow().getDecorView()));

        // Switching account logs out and hides the float state.
        view(ball, "btn_submit").performClick();
        assertEquals("已切换账号，请重新登录", info());
        assertFalse(GlobalConfig.loggedIn);
        assertFalse(FloatState.visible);
    }

    @Test
    public void menuPagesDoTheirWork() throws Exception {
        openBall();
        // Index 0 changes the password, and "x" as the old password is refused.
        Fragment page = menu(0, ChangePswFragment.class);
        fill(page, "x", "new");
        submit(page);
        toastAfter("原密码错误");

        // Index 1 binds a phone: a code is requested first, then the code read from ApiServer is
        // submitted.
        page = menu(1, PhoneFragment.class);
        fill(page, "13900000000", "1");
        view(page, "btn_code").performClick();
        toastAfter("验证码已发送");
        fill(page, "13900000000", ApiServer.lastCode("13900000000"));
        submit(page);
        toastAfter("绑定成功");
        page(pages, BallFragment.class);

        menu(2, VerifyFragment.class);
        // Index 3 lists notices, and its first entry opens a detail page that starts with the
        // update notice title.
        pick(menu(3, NoticeFragment.class), 0);
        assertTrue(text(page(pages, NoticeDetailFragment.class).getView()).startsWith("版本更新公告"));

        // Index 5 buys coins for 6 without finishing payment, so index 4 then lists that order as
        // unpaid.
        page = menu(5, BuyCoinFragment.class);
        fill(page, "6", "");
        submit(page);
        toastAfter("支付未完成");
        ListView records = view(menu(4, PayRecordFragment.class), "list_view");
        waitFor(() -> records.getAdapter() != null);
        assertEquals("金币    ¥6    未支付", records.getAdapter().getItem(0));

        // Index 6 adds the sub-account "二号", and index 7 switches to the second entry, which is
        // the one just added.
        page = menu(6, AddSmallFragment.class);
        fill(page, "二号", "");
        submit(page);
        toastAfter("添加成功");
        pick(menu(7, ChangeNumFragment.class), 1);
        waitFor(() -> info().equals("已切换小号：" + GlobalConfig.currentSmall.getUid()));
        assertEquals("二号", GlobalConfig.currentSmall.getName());

        // Index 8 starts BrowserActivity, 9 opens KyzhWebFragment and 10 shows the wrong-URL
        // toast.
        menu(8, null);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        menu(9, KyzhWebFragment.class);
        menu(10, null);
        assertEquals("网址输入错误，请重新输入！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appPathWithoutBoxAppDownloadsAndInstalls() throws Exception {
        openBall();
        // Reset so that the request count below counts only this download.
        ShadowDownloadManager.reset();
        menu(11, null);
        View overlay = dialog.getDialog().getWindow().getDecorView();
        view(overlay, "btn_download").performClick();
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        waitFor(() -> shadowOf(dm).getRequestCount() == 1);
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        assertTrue(shadowOf(request).getUri().toString().endsWith("/box.apk"));
        // The download button is gone once its download is queued.
        assertNull(view(overlay, "btn_download"));

        // Marks the request successful and broadcasts completion for id 0, after which an install
        // intent with the APK MIME type is expected.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idleFor(0);
        Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
