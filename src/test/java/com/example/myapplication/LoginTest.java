/*
 * Robolectric tests for the login flow started from the demo's login button. They cover fast
 * login, saved tokens, account login and registration, phone codes, real-name checks,
 * sub-accounts, cancelling and the agreement links. openLogin sets ApiServer's first-login mode,
 * starts the demo and returns the fragment manager of the launched KyzhLoginActivity. In these
 * tests mode 2 opens on UserLoginFragment and mode 1 opens on PhoneLoginFragment.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.tellerel.gamesdk.ApiEndpoints;
import com.tellerel.gamesdk.FloatState;
import com.tellerel.gamesdk.GlobalConfig;
import com.tellerel.gamesdk.init.KyzhManager;
import com.tellerel.gamesdk.pager.browser.BrowserActivity;
import com.tellerel.gamesdk.pager.login.KyzhLoginActivity;
import com.tellerel.gamesdk.pager.login.fragment.login.FastLoginFragment;
import com.tellerel.gamesdk.pager.login.fragment.login.PhoneLoginFragment;
import com.tellerel.gamesdk.pager.login.fragment.login.UserLoginFragment;
import com.tellerel.gamesdk.pager.login.fragment.register.RegisterFragment;
import com.tellerel.gamesdk.pager.login.fragment.result.LoginResultFragment;
import com.tellerel.gamesdk.pager.login.fragment.small.AddSmallFragment;
import com.tellerel.gamesdk.pager.login.fragment.small.SmallFragment;
import com.tellerel.gamesdk.pager.login.fragment.verify.VerifyFragment;
import com.tellerel.gamesdk.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SdkTestBase {

    private FragmentManager openLogin(int firstLogin) throws InterruptedException {
        ApiServer.setFirstLogin(firstLogin);
        startDemo();
        main.findViewById(R.id.btn_login).performClick();
        return next(main, KyzhLoginActivity.class).getFragmentManager();
    }

    @Test
    public void fastLoginVerifiesPicksSubAccountAndShowsBall() throws Exception {
        startDemo();
        // A full login finishes the login activity, reports the sub-account uid, saves the token
        // and shows the ball.
        KyzhLoginActivity login = login();
        assertTrue(login.isFinishing());
        assertEquals("已登录：" + GlobalConfig.currentSmall.getUid(), info());
        assertTrue(GlobalConfig.loggedIn);
        assertEquals(GlobalConfig.token, SPUtils.getSPAccountToken());
        assertTrue(FloatState.visible);
    }

    @Test
    public void savedTokenLogsInAtOnceUntilLogout() throws Exception {
        startDemo();
        login();
        // With a saved token, pressing login again goes straight to SmallFragment.
        main.findViewById(R.id.btn_login).performClick();
        FragmentManager fm = next(main, KyzhLoginActivity.class).getFragmentManager();
        page(fm, SmallFragment.class);

        // After logout no token applies: the fast-login page shows and stays there. The sleep and
        // idle leave time for a late login to happen before the test asserts that none did.
        main.findViewById(R.id.btn_logout).performClick();
        main.findViewById(R.id.btn_login).performClick();
        fm = next(main, KyzhLoginActivity.class).getFragmentManager();
        page(fm, FastLoginFragment.class);
        Thread.sleep(300);
        idleFor(300);
        assertFalse(GlobalConfig.loggedIn);
        page(fm, FastLoginFragment.class);
    }

    @Test
    public void accountLoginRefusesEmptyAndWrongPasswordThenRegisters() throws Exception {
        ApiServer.addAccount("taken", "secret", true);
        FragmentManager fm = openLogin(2);
        Fragment user = page(fm, UserLoginFragment.class);
        // An empty submit is refused with an immediate toast, while the wrong password needs
        // toastAfter because the server answers it.
        submit(user);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        fill(user, "taken", "wrong");
        submit(user);
        toastAfter("账号或密码错误");

        view(user, "tv_link1").performClick();
        Fragment register = page(fm, RegisterFragment.class);
        // Registering an existing name fails, and a new name leads to VerifyFragment.
        fill(register, "taken", "pw");
        submit(register);
        toastAfter("账号已存在");
        fill(register, "newbie", "pw");
        submit(register);
        Fragment verify = page(fm, VerifyFragment.class);
        // VerifyFragment replaces the page without a back-stack entry and fills its parent's
        // width.
        assertEquals(0, fm.getBackStackEntryCount());
        assertEquals(((View) verify.getView().getParent()).getWidth(), verify.getView().getWidth());
        // A 3-digit ID number is refused; the 18-character one passes and leads to the sub-account
        // choice.
        fill(verify, "张三", "123");
        submit(verify);
        toastAfter("身份证号格式错误");
        fill(verify, "张三", "110101199001011234");
        submit(verify);

        Fragment small = page(fm, SmallFragment.class);
        // Submitting with no sub-account yet opens AddSmallFragment; after "大号" is added, the
        // list's second entry is picked.
        submit(small);
        Fragment add = page(fm, AddSmallFragment.class);
        fill(add, "大号", "");
        submit(add);
        small = page(fm, SmallFragment.class);
        pick(small, 1);
        page(fm, LoginResultFragment.class);
        // Time is advanced on LoginResultFragment before the test waits for the logged-in message
        // with the picked uid; the saved account is the newly registered name.
        idleFor(1000);
        waitFor(() -> info().equals("已登录：" + GlobalConfig.currentSmall.getUid()));
        assertEquals("大号", GlobalConfig.currentSmall.getName());
        assertEquals("newbie", SPUtils.getSaveAccount());
    }

    @Test
    public void phoneLoginNeedsTheSentCode() throws Exception {
        FragmentManager fm = openLogin(1);
        Fragment phone = page(fm, PhoneLoginFragment.class);
        // Requesting a code without a phone number is refused at once.
        view(phone, "btn_code").performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // "000000x" is a wrong code, so submit fails until the code that ApiServer last sent for
        // the number is entered.
        fill(phone, "13800000000", "000000x");
        view(phone, "btn_code").performClick();
        toastAfter("验证码已发送");
        submit(phone);
        toastAfter("验证码错误");
        fill(phone, "13800000000", ApiServer.lastCode("13800000000"));
        submit(phone);
        page(fm, VerifyFragment.class);
    }

    @Test
    public void closingWithoutSubAccountReportsError() throws Exception {
        ApiServer.addAccount("taken", "secret", true);
        ApiServer.setFirstLogin(2);
        startDemo();
        main.findViewById(R.id.btn_login).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Building the activity from the recorded intent lets the test drive its lifecycle and
        // destroy it partway through the flow.
        ActivityController<KyzhLoginActivity> login = Robolectric.buildActivity(KyzhLoginActivity.class, intent).setup();
        Fragment user = page(login.get().getFragmentManager(), UserLoginFragment.class);
        fill(user, "taken", "secret");
        submit(user);
        page(login.get().getFragmentManager(), SmallFragment.class);
        // Destroying it at SmallFragment without a pick reports cancellation and leaves the user
        // logged out, so openFloatingView then keeps the ball hidden.
        login.pause().stop().destroy();
        assertEquals("登录已取消", info());
        assertFalse(GlobalConfig.loggedIn);
        KyzhManager.getInstance().openFloatingView();
        assertFalse(FloatState.visible);
    }

    @Test
    public void agreementLineOpensServerPage() throws Exception {
        startDemo();
        main.findViewById(R.id.btn_login).performClick();
        KyzhLoginActivity login = next(main, KyzhLoginActivity.class);
        TextView pact = view(page(login.getFragmentManager(), FastLoginFragment.class), "tv_pact");
        Spanned text = (Spanned) pact.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The agreement line carries two links, and the second opens BrowserActivity on the host
        // page with id=2.
        assertEquals(2, spans.length);
        spans[1].onClick(pact);
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(ApiEndpoints.baseUrl + "?ct=sdk2023&ac=sdk_news&id=2", browser.getStringExtra("url"));
    }
}
