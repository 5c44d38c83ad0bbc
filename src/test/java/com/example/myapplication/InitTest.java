/*
 * Robolectric tests for SDK start-up through the demo MainActivity. They cover app creation, the
 * terms dialog, init success and failure, refusal of calls before init, and the links inside the
 * terms text. refusePact builds the activity and presses "不同意", which leaves init unrun so that
 * later steps can call onKyzhInit by hand.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.tellerel.gamesdk.ApiEndpoints;
import com.tellerel.gamesdk.GlobalConfig;
import com.tellerel.gamesdk.HttpUtils;
import com.tellerel.gamesdk.init.KyzhManager;
import com.tellerel.gamesdk.listener.InitListener;
import com.tellerel.gamesdk.utils.ActivityUitls;
import com.tellerel.gamesdk.utils.PactUtils;
import com.tellerel.gamesdk.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InitTest extends SdkTestBase {

    private MainActivity refusePact() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        press("不同意");
        return main;
    }

    /**
     * Returns the clickable links in a TextView's text; the text must be a Spanned.
     */
    private static ClickableSpan[] spans(TextView view) {
        Spanned text = (Spanned) view.getText();
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    @Test
    public void appCreateTracksActivitiesAndClearsOaid() throws Exception {
        // The flags are reset first, so the assertions show what onKyzhAppCreate itself sets.
        GlobalConfig.appReady = false;
        GlobalConfig.oaid = "old";
        KyzhManager.getInstance().onKyzhAppCreate(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(GlobalConfig.appReady);
        // Activity tracking is active: the new MainActivity is the top one.
        assertEquals(main, ActivityUitls.getTopActivity());
        assertEquals("", GlobalConfig.oaid);
    }

    @Test
    public void pactAgreedThenInitShowsNoticeOnlyOnTheDaysFirstStart() throws Exception {
        startDemo();
        assertTrue(GlobalConfig.initReady);
        assertEquals("demo", GlobalConfig.channel);
        assertEquals("1700000001", AppLog.getConfig().getAppId());
        // After agreeing, the first-show flag is off.
        assertFalse(SPUtils.getSPFirstShow());

        // a second start the same day: no notice to close before init answers
        GlobalConfig.initReady = false;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> info().equals("初始化成功"));
    }

    @Test
    public void refusedPactReportsErrorAndAsksAgain() throws Exception {
        refusePact();
        // Refusal reports an error and keeps the first-show flag on, so the dialog comes back.
        assertEquals("未同意用户协议", info());
        assertTrue(SPUtils.getSPFirstShow());
        assertFalse(GlobalConfig.initReady);
    }

    @Test
    public void wrongLoginKeyOrNoServerFailsInit() throws Exception {
        refusePact();
        // An int array lets the anonymous listener count error calls across both init attempts
        // below.
        final int[] failed = {0};
        InitListener listener = new InitListener() {
            @Override
            public void success() {
            }

            @Override
            public void error() {
                failed[0]++;
            }
        };
        KyzhManager.getInstance().onKyzhInit(main, MainActivity.APP_ID, "wrong", listener);
        waitFor(() -> failed[0] == 1);
        // A wrong login key fails with the signature toast and leaves init not ready.
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
        assertFalse(GlobalConfig.initReady);

        // no server answers the ping: error, and the loading dialog closes
        System.setProperty("kyzh.api", "http://127.0.0.1:1/");
        KyzhManager.getInstance().onKyzhInit(main, MainActivity.APP_ID, MainActivity.LOGIN_KEY, listener);
        waitFor(() -> failed[0] == 2);
        idleFor(0);
        // Both failures reach error, and no dialog is left open afterwards.
        assertNull(dialog());
    }

    @Test
    public void callsBeforeInitAreRefused() throws Exception {
        refusePact();
        main.findViewById(R.id.btn_login).performClick();
        // Login before init is ready gives the INIT toast; with appReady also false, pay gives the
        // APP toast and starts no activity.
        assertEquals("INIT Initialization failed", ShadowToast.getTextOfLatestToast());
        GlobalConfig.appReady = false;
        main.findViewById(R.id.btn_pay_1fen).performClick();
        assertEquals("APP initialization failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pactLinksOpenTheServersPages() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> dialog() != null);
        // The terms text is the first child of the alert's custom frame, and its first link opens
        // the host page with id=1.
        TextView content = (TextView) ((android.view.ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0);
        spans(content)[0].onClick(content);
        Intent browser = shadowOf(main).getNextStartedActivity();
        String url = browser.getStringExtra("url");
        assertEquals(ApiEndpoints.baseUrl + "?ct=sdk2023&ac=sdk_news&id=1", url);
        // Fetching that URL returns a page that mentions the user agreement, so the link points at
        // a page the server serves.
        assertTrue(HttpUtils.request(url, null).contains("用户协议"));
    }

    @Test
    public void pactSpanUrlsFallBackFromGivenToHost() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(activity);
        view.setText("《用户协议》 《隐私政策》");
        // Given "" and a pact URL, the first link uses the given URL and the second falls back to
        // the host page with id=2.
        PactUtils.setSpanPact(activity, view, "", "https://given/pact");
        spans(view)[0].onClick(view);
        assertEquals("https://given/pact", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        spans(view)[1].onClick(view);
        assertEquals("https://api.example/?ct=sdk2023&ac=sdk_news&id=2", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }
}
