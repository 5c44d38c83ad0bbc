/*
 * Runs one set of routing checks against two navigators: NavUtils, driven from an Activity, and
 * NavUtils2, driven from a Fragment host. Each test first gives GlobalConfig.config an empty
 * Config.Data and builds an activity. The ball test also shows a FloatDialogFragment and makes it
 * the host. checkRules then sends four Nav bodies through route and checks the web page, dialog,
 * started activity or toast that each one produces.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;

import com.tellerel.gamesdk.GlobalConfig;
import com.tellerel.gamesdk.beans.Config;
import com.tellerel.gamesdk.beans.Nav;
import com.tellerel.gamesdk.beans.UserBallBean;
import com.tellerel.gamesdk.pager.login.KyzhLoginActivity;
import com.tellerel.gamesdk.pager.weal.FloatDialogFragment;
import com.tellerel.gamesdk.pager.weal.fragment.ball.KyzhWebFragment;
import com.tellerel.gamesdk.utils.CPResourceUtil;
import com.tellerel.gamesdk.utils.NavUtils;
import com.tellerel.gamesdk.utils.NavUtils2;
import com.tellerel.gamesdk.utils.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The routing rules of both navigators: app_path, then url, then android_app, then the type.
 */
@RunWith(RobolectricTestRunner.class)
public class NavUtilsTest extends SdkTestBase {
    private Activity activity;
    /**
     * Null makes route use NavUtils with activity and makes checkRules read the activity's
     * fragment manager; set to the shown dialog, it switches both to NavUtils2 and the dialog's
     * child fragment manager.
     */
    private Fragment host;

    /**
     * Bodies are compact JSON with unquoted keys, parsed into a Nav before dispatch.
     */
    private void route(String json) {
        Nav nav = new Gson().fromJson(json, Nav.class);
        if (host == null) {
            NavUtils.jumpTo(activity, nav);
        } else {
            NavUtils2.jumpTo(host, nav);
        }
        // Runs the main-looper tasks already due, so the page, dialog or toast exists before the
        // caller checks it.
        idleFor(0);
    }

    /**
     * Each step asserts on the newest dialog, started intent or toast, so every route is checked
     * before the next one replaces it.
     */
    private void checkRules() throws InterruptedException {
        route("{type:'12',url:'http://x/',name:'活动'}");
        page(host == null ? activity.getFragmentManager() : host.getChildFragmentManager(), KyzhWebFragment.class);

        // The same type and url plus app_path must give the download dialog rather than the web
        // page.
        route("{type:'12',url:'http://x/',app_path:'/game/1'}");
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(CPResourceUtil.getId("btn_download")));

        // Registers the component that the android_app value names, so the package manager can
        // resolve it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName(GlobalConfig.packageName, "com.tellerel.core.W"));
        // The value is a class name and a number joined by "||": the class must be the started
        // component, 3 the int extra "type", with request code 1000.
        route("{type:'12',android_app:'com.tellerel.core.W||3'}");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1000, started.requestCode);
        assertEquals("com.tellerel.core.W", started.intent.getComponent().getClassName());
        assertEquals(3, started.intent.getIntExtra("type", 0));

        // With no url, app_path or android_app, the type alone decides; "coin" must give the 功能升级中
        // toast.
        route("{type:'coin'}");
        assertEquals("功能升级中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginNavigatorRoutesByPrecedence() throws Exception {
        // SdkTestBase.startServer leaves config null, so an empty one is set before any SDK screen
        // is built.
        GlobalConfig.config = new Config.Data();
        activity = Robolectric.buildActivity(KyzhLoginActivity.class, new Intent()).setup().get();
        checkRules();
    }

    @Test
    public void ballNavigatorRoutesByPrecedence() throws Exception {
        GlobalConfig.config = new Config.Data();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The menu is empty; the dialog is shown and idled so its child fragment manager is
        // attached before checkRules uses it.
        DialogFragment dialog = FloatDialogFragment.newInstance(new Gson().fromJson("{user:'u',coins:'0',menu:[]}", UserBallBean.class));
        dialog.show(activity.getFragmentManager(), "FloatDialogFragment");
        idleFor(0);
        host = dialog;
        checkRules();
    }
}
