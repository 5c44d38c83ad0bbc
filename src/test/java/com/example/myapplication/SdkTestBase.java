/*
 * Before each test, starts the ApiServer once and empties its data, and resets the SDK's static
 * globals. The rest are helpers that move the demo forward on Robolectric's main looper. Helpers
 * that wait poll through waitFor, which sleeps and then idles the looper so that work posted from
 * other threads reaches the UI. SDK views are found by name through CPResourceUtil, and started
 * activities are built from the intents their callers recorded. startDemo must come before info,
 * login and anything else that reads main, and login before calls that need a sub-account.
 */
package com.example.myapplication;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tellerel.gamesdk.ApiEndpoints;
import com.tellerel.gamesdk.FloatState;
import com.tellerel.gamesdk.GlobalConfig;
import com.tellerel.gamesdk.pager.login.KyzhLoginActivity;
import com.tellerel.gamesdk.utils.CPResourceUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/**
 * Shared set-up and steps for the tests and the demo launcher: the API stand-in, the demo's start,
 * and ways to wait for, read and press what is on screen.
 */
public abstract class SdkTestBase {
    /**
     * Set by startDemo; info, login and the tests read it.
     */
    protected MainActivity main;
    /**
     * Kept so tests can drive the demo's lifecycle, e.g. pause and stop, then start and resume.
     */
    protected ActivityController<MainActivity> mainController;

    @Before
    public void startServer() throws Exception {
        // start launches the server only on its first call and returns its base url each time; the
        // url is published as the kyzh.api system property.
        System.setProperty("kyzh.api", ApiServer.start());
        ApiServer.reset();
        // These globals are static, so each test starts from these values rather than from what
        // the previous test left.
        ApiEndpoints.baseUrl = "";
        GlobalConfig.initReady = false;
        GlobalConfig.loggedIn = false;
        GlobalConfig.autoLogin = true;
        GlobalConfig.floatShow = true;
        GlobalConfig.uid = "";
        GlobalConfig.token = "";
        GlobalConfig.config = null;
        GlobalConfig.currentSmall = null;
        GlobalConfig.currentRole = null;
        FloatState.setState(0);
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is tested before any sleep, so one that already holds returns at once;
        // past the deadline the test fails with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The sleep gives other threads time to finish; idle then runs what they posted to the
            // main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Advances Robolectric's clock by the span and runs tasks due in it; 0 runs only tasks already
     * due.
     */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A dismissed dialog or a non-alert dialog counts as none.
     */
    protected static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** Presses the button with this label on the shown AlertDialog once it shows. */
    protected static void press(String label) throws InterruptedException {
        // The label may sit on the positive or the negative button; a label found on neither times
        // out.
        waitFor(() -> dialog() != null && label.contentEquals(dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText())
                || dialog() != null && label.contentEquals(dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText()));
        // Positive when it matches there, negative otherwise; the wait above guarantees one of
        // them matches.
        boolean positive = label.contentEquals(dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog().getButton(positive ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the click's handlers run before the caller goes on.
        idleFor(0);
    }

    /** The demo's first screen: the pact, agreed, then init and the day's notice. */
    protected MainActivity startDemo() throws InterruptedException {
        // setup runs create, start and resume. The two dialogs are then pressed in order: 同意, then
        // 我知道了. After that the method waits for 初始化成功 in the result line.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        press("同意");
        press("我知道了");
        waitFor(() -> info().equals("初始化成功"));
        return main;
    }

    /**
     * The demo's tv_userInfo, where most results are read; needs main from startDemo.
     */
    protected String info() {
        return ((TextView) main.findViewById(R.id.tv_userInfo)).getText().toString();
    }

    /** Starts the activity that the given one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second call for the same
        // start gets null and fails the assert.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // setup runs the new activity's lifecycle up to resume.
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The page shown in a frame_content, once its view exists. */
    protected static Fragment page(FragmentManager fm, Class<?> type) throws InterruptedException {
        // Waits for the class and for a created view, because view lookups on a fragment without a
        // view would hit null.
        waitFor(() -> {
            Fragment f = fm.findFragmentById(CPResourceUtil.getId("frame_content"));
            return type.isInstance(f) && f.getView() != null;
        });
        return fm.findFragmentById(CPResourceUtil.getId("frame_content"));
    }

    /**
     * Delegates with the page's root view, so the page must already have one; page() ensures this.
     */
    protected static <V extends View> V view(Fragment page, String id) {
        return view(page.getView(), id);
    }

    /**
     * Resolves the id by name through CPResourceUtil; the generic return type spares callers a
     * cast.
     */
    protected static <V extends View> V view(View root, String id) {
        return root.findViewById(CPResourceUtil.getId(id));
    }

    /**
     * Reads the latest toast only, so if that toast already carries the text, the wait ends at
     * once.
     */
    protected static void toastAfter(String expected) throws InterruptedException {
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Fills et_first and et_second, e.g. a name and an ID number in login's verify step.
     */
    protected static void fill(Fragment page, String first, String second) {
        ((EditText) view(page, "et_first")).setText(first);
        ((EditText) view(page, "et_second")).setText(second);
    }

    protected static void submit(Fragment page) {
        view(page, "btn_submit").performClick();
    }

    /** Picks a row of the page's list once it has one. */
    protected static void pick(Fragment page, int position) throws InterruptedException {
        // Waits for an adapter with more than position rows, e.g. at least 1 row for position 0,
        // then taps that row's view, passing position as the row id too.
        ListView list = view(page, "list_view");
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Login from the demo: one tap by device, real-name verify, the first sub-account, the result page. */
    protected KyzhLoginActivity login() throws InterruptedException {
        // Each step waits for its page to appear in frame_content before acting on it.
        main.findViewById(R.id.btn_login).performClick();
        ActivityController<KyzhLoginActivity> controller = Robolectric.buildActivity(KyzhLoginActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        KyzhLoginActivity login = controller.get();
        submit(page(login.getFragmentManager(), com.tellerel.gamesdk.pager.login.fragment.login.FastLoginFragment.class));
        Fragment verify = page(login.getFragmentManager(), com.tellerel.gamesdk.pager.login.fragment.verify.VerifyFragment.class);
        // The server's verify call needs a non-empty name and an 18-character idcard; this one has
        // 18.
        fill(verify, "张三", "110101199001011234");
        submit(verify);
        // Row 0 is the sub-account the server creates with every new account.
        pick(page(login.getFragmentManager(), com.tellerel.gamesdk.pager.login.fragment.small.SmallFragment.class), 0);
        page(login.getFragmentManager(), com.tellerel.gamesdk.pager.login.fragment.result.LoginResultFragment.class);
        // Advances the clock by 1 s so tasks posted with a delay can run, then waits for 已登录 in
        // the result line.
        idleFor(1000);
        waitFor(() -> info().startsWith("已登录"));
        // Tears the login activity down; the caller gets an instance that is already destroyed.
        controller.pause().stop().destroy();
        return login;
    }

    /** The text of every shown TextView under the view, one a line. */
    public static String text(View view) {
        // Depth-first in child order: a view that is not VISIBLE hides its whole subtree, and
        // empty TextViews add no line.
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Draws the window, and the dialog on top of it if one shows, into a PNG. */
    public static void png(View window, File file) throws Exception {
        // The window must be laid out, as createBitmap throws on a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white base keeps transparent areas from coming out clear in the PNG.
        canvas.drawColor(Color.WHITE);
        window.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View decor = dialog.getWindow().getDecorView();
            // The scrim alpha 0x66 is 102 of 255, about 40% black. The canvas then moves so the
            // dialog's decor is centered, e.g. a 600-wide decor on a 1080-wide window starts at x
            // 240.
            canvas.drawColor(0x66000000);
            canvas.translate((window.getWidth() - decor.getWidth()) / 2f, (window.getHeight() - decor.getHeight()) / 2f);
            decor.draw(canvas);
        }
        // getParentFile is null for a bare file name, so file needs a parent folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
