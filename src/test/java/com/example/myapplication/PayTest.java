/*
 * Drives the demo's pay buttons and KyzhManager.onKyzhPay against ApiServer, then checks the
 * demo's result line, the pay listener's message and the orders the server recorded. Each test
 * runs startDemo, and login unless the missing sub-account is the point. A pay screen is opened by
 * clicking a demo button and building the KyzhPayActivity that the click asked for; btn_submit on
 * it sends the order.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.tellerel.gamesdk.GlobalConfig;
import com.tellerel.gamesdk.beans.PayBean;
import com.tellerel.gamesdk.init.KyzhManager;
import com.tellerel.gamesdk.listener.PayListener;
import com.tellerel.gamesdk.pager.pay.KyzhPayActivity;
import com.tellerel.gamesdk.utils.CPResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends SdkTestBase {

    /**
     * Works only when the click actually started the pay screen; otherwise next fails its
     * assertNotNull.
     */
    private KyzhPayActivity payScreen(int button) {
        main.findViewById(button).performClick();
        return next(main, KyzhPayActivity.class);
    }

    private static void pay(KyzhPayActivity screen) {
        screen.findViewById(CPResourceUtil.getId("btn_submit")).performClick();
    }

    @Test
    public void payButtonShowsOrderAndBillingAnswersUnpaid() throws Exception {
        startDemo();
        login();
        KyzhPayActivity screen = payScreen(R.id.btn_pay_1fen);
        // The title shows goods name and price on two lines before anything is paid.
        assertEquals("一分钱礼包\n¥0.01", ((TextView) screen.findViewById(CPResourceUtil.getId("tv_title"))).getText().toString());
        pay(screen);
        // After reset, billing answers unpaid, so the result line reads 支付失败：支付未完成 and the pay
        // screen finishes.
        waitFor(() -> info().equals("支付失败：支付未完成"));
        assertTrue(screen.isFinishing());
        // orders() hands back a copy of the server's list; startServer cleared it, so index 0 is
        // this test's only order.
        Map<String, Object> order = ApiServer.orders().get(0);
        assertEquals("0.01", order.get("amount"));
        // small must be the uid of the sub-account chosen in login; 1001 is the role id the demo
        // sends with the order.
        assertEquals(GlobalConfig.currentSmall.getUid(), order.get("small"));
        assertEquals("1001", order.get("role_id"));
    }

    @Test
    public void paidOrderReportsSuccess() throws Exception {
        startDemo();
        login();
        // Set after login and before submit, so this order is recorded as paid.
        ApiServer.setPaid(true);
        pay(payScreen(R.id.btn_pay_1yuan));
        waitFor(() -> info().equals("支付成功"));
    }

    @Test
    public void payForGoodsIdNeedsTheId() throws Exception {
        startDemo();
        login();
        // With no goods id entered, the demo shows 请输入商品id and starts no activity.
        main.findViewById(R.id.btn_payForYou).performClick();
        assertEquals("请输入商品id", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void gamePayWithoutGoodsIdReachesTheServer() throws Exception {
        startDemo();
        login();
        PayBean bean = new PayBean();
        bean.setAmount("6");
        bean.setGoodsName("金币");
        // A one-slot array lets the anonymous listener hand its result to the waitFor lambda.
        String[] answer = new String[1];
        KyzhManager.getInstance().onKyzhPay(bean, new PayListener() {
            @Override
            public void success() {
                answer[0] = "paid";
            }

            @Override
            public void error(String msg) {
                answer[0] = msg;
            }
        });
        // onKyzhPay asked main to start the pay screen, so next takes the intent from main.
        pay(next(main, KyzhPayActivity.class));
        waitFor(() -> "支付未完成".equals(answer[0]));
        // The bean sets no goods id; the server stores a goods_id that is missing or empty as "".
        assertEquals("", ApiServer.orders().get(0).get("goods_id"));
    }

    @Test
    public void payWithoutSubAccountIsRefused() throws Exception {
        startDemo();
        // Without login the refusal shows at once, with no wait, and no activity is started.
        main.findViewById(R.id.btn_pay_1fen).performClick();
        assertEquals("支付失败：您暂未登录,请先登录", info());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void closingPayScreenCancels() throws Exception {
        startDemo();
        login();
        main.findViewById(R.id.btn_pay_1fen).performClick();
        // Built by hand instead of with next, so that the controller can run the pause, stop and
        // destroy steps below.
        ActivityController<KyzhPayActivity> screen = Robolectric.buildActivity(KyzhPayActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        pay(screen.get());
        // The screen is torn down right after submit, while the order request may still be
        // running; the cancel message must already be there.
        screen.pause().stop().destroy();
        assertEquals("支付失败：取消支付", info());
        // The order still reaches the server. The sleep and idle give a late answer time to
        // arrive, and the last check shows it did not overwrite the cancel message.
        waitFor(() -> ApiServer.orders().size() == 1);
        Thread.sleep(300);
        idleFor(0);
        assertEquals("支付失败：取消支付", info());
    }
}
