/*
 * Singleton entry point of the game SDK. It implements IKyzhApi by driving GlobalConfig,
 * RemoteCheck, RoleApi and the login and pay screens. Calls must come in order: onKyzhAppCreate
 * sets the context and appReady; onKyzhInit checks the server, loads the remote config and sets
 * initReady; then hasPermission gates login, pay and role calls on both flags. Pay and role
 * reporting depend on GlobalConfig.currentSmall, which this class reads but only clears, in
 * onCleanData. Listeners for login, pay, logout and small-account switches are kept in fields,
 * with payListener static and exposed through getPayListener.
 */
package com.tellerel.gamesdk.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;
import com.tellerel.gamesdk.FloatState;
import com.tellerel.gamesdk.GlobalConfig;
import com.tellerel.gamesdk.RemoteCheck;
import com.tellerel.gamesdk.RoleApi;
import com.tellerel.gamesdk.beans.Config;
import com.tellerel.gamesdk.beans.PayBean;
import com.tellerel.gamesdk.beans.RoleBean;
import com.tellerel.gamesdk.listener.AccountListener;
import com.tellerel.gamesdk.listener.BooleanListener;
import com.tellerel.gamesdk.listener.EmptyListener;
import com.tellerel.gamesdk.listener.GuestLoginListener;
import com.tellerel.gamesdk.listener.IKyzhApi;
import com.tellerel.gamesdk.listener.InitListener;
import com.tellerel.gamesdk.listener.LogoutListener;
import com.tellerel.gamesdk.listener.NoticeListener;
import com.tellerel.gamesdk.listener.PayListener;
import com.tellerel.gamesdk.listener.RequestListener;
import com.tellerel.gamesdk.pager.login.KyzhLoginActivity;
import com.tellerel.gamesdk.pager.pay.KyzhPayActivity;
import com.tellerel.gamesdk.utils.ActivityUitls;
import com.tellerel.gamesdk.utils.AppUtils;
import com.tellerel.gamesdk.utils.PhonePermissionFragment;
import com.tellerel.gamesdk.utils.SPUtils;
import com.tellerel.gamesdk.utils.ThreadManager;
import com.tellerel.gamesdk.utils.ThredSdk;
import com.tellerel.gamesdk.utils.ToastUtils;
import com.tellerel.gamesdk.utils.dialog.GongGaoDialog;
import com.tellerel.gamesdk.utils.dialog.LoadingDialogFragment;
import com.tellerel.gamesdk.utils.dialog.PactDialog;
import com.tellerel.gamesdk.utils.log.LogU;

public class KyzhManager implements IKyzhApi {
    /**
     * volatile so the double-checked lock in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile KyzhManager instance;
    /**
     * Static, so the last listener passed to onKyzhPay stays until the next pay request replaces
     * it.
     */
    private static PayListener payListener;

    public AccountListener accountListener;

    public LogoutListener logoutListener;
    public AccountListener switchSmallListener;

    private KyzhManager() {

    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each creating one.
     */
    public static KyzhManager getInstance() {
        if (instance == null) {
            synchronized (KyzhManager.class) {
                if (instance == null) {
                    instance = new KyzhManager();
                }
            }
        }
        return instance;
    }

    /**
     * appReady is checked before initReady, so a missing onKyzhAppCreate is reported first. Each
     * failure shows a long toast on KyzhSdk.Kyzhcontext and returns false.
     */
    public static Boolean hasPermission() {
        if (!GlobalConfig.appReady) {
            ToastUtils.showL(KyzhSdk.Kyzhcontext, "APP initialization failed");
            return false;
        }
        if (!GlobalConfig.initReady) {
            ToastUtils.showL(KyzhSdk.Kyzhcontext, "INIT Initialization failed");
            return false;
        }
        return true;
    }


    @Override
    public void closeFloatingView() {
        LogU.getInstance("KyzhFloat").d("unAuto close float!");
        FloatState.setState(0);
    }

    public PayListener getPayListener() {
        return payListener;
    }

    @Override
    public void onCleanData() {
        LogU.getInstance("Kyzh").i("clean data");

        // The current role is reported offline while GlobalConfig.currentRole still holds it. It
        // is nulled below, so moving this call later would sync null.
        RoleApi.syncRole(GlobalConfig.currentRole, false, null);

        GlobalConfig.uid = "";
        GlobalConfig.currentSmall = null;
        GlobalConfig.token = "";
        GlobalConfig.autoLogin = false;
        GlobalConfig.currentRole = null;

        SPUtils.setSPAutoLogin(true);
        SPUtils.setFloatShow(true);
        SPUtils.clean();
        FloatState.setState(0);

        GlobalConfig.loggedIn = false;

    }

    @Override
    public void onKyzhActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {


    }

    @Override
    public void onKyzhAppCreate(Application application) {
        // Prefers the Application returned by AppUtils.invokeApp() over the one passed in. It is
        // called twice: once to test and once to use.
        KyzhSdk.Kyzhcontext = AppUtils.invokeApp() != null ? AppUtils.invokeApp() : application;
        // SPUtils and ActivityUitls are set up before appReady becomes true, so hasPermission can
        // only pass once they are ready.
        SPUtils.init(KyzhSdk.Kyzhcontext);
        ActivityUitls.init(KyzhSdk.Kyzhcontext);
        GlobalConfig.appReady = true;
        DeviceID.register(KyzhSdk.Kyzhcontext);
        // The OAID arrives asynchronously. Until a callback runs, GlobalConfig.oaid keeps its
        // previous value, and on error it becomes the empty string.
        DeviceID.getOAID(KyzhSdk.Kyzhcontext,new IGetter() {
            @Override
            public void onOAIDGetComplete(String oaid) {
                GlobalConfig.oaid=oaid;
            }
            @Override
            public void onOAIDGetError(Exception error) {
                GlobalConfig.oaid="";
            }
        });
    }

    @Override
    public Context onKyzhAttach(Context newBase) {

        return newBase;
    }

    @Override
    public void onKyzhConfiguration(Configuration newConfig) {

    }

    @Override
    public void onKyzhExit() {


    }

    @Override
    public void onKyzhInit(final Activity context, String appId, String loginKey, final InitListener listener) {
        // A repeat call after a successful init reports success at once without contacting the
        // server. A failed init leaves initReady false, so the next call retries.
        if (GlobalConfig.initReady) {
            listener.success();
            return;
        }
        PhonePermissionFragment.request(context);
        AppUtils.getAppChannel(context);
        LogU.getInstance("init").i("__appid:" + appId);
        GlobalConfig.appId = appId;
        GlobalConfig.loginKey = loginKey;
        // This loading dialog is dismissed on every outcome below: server unavailable, config
        // error and config success.
        LoadingDialogFragment.loadingStart(context, "正在初始化...");
        RemoteCheck.checkAvailable(new BooleanListener() {
            @Override
            public void result(Boolean bool) {
                if (bool) {
                    RemoteCheck.loadConfig(new RequestListener<Config.Data>() {
                        @Override
                        public void error(String msg) {
                            ToastUtils.showL(ActivityUitls.getTopActivity(), msg);
                            LoadingDialogFragment.dismissLoadingDialog();
                            LogU.getInstance("net").e(msg);
                            GlobalConfig.initReady = false;
                            listener.error();
                        }

                        @Override
                        public void onSuccess(Config.Data bean) {
                            LoadingDialogFragment.dismissLoadingDialog();
                            // On the first start of the day, the announcement from
                            // GlobalConfig.config is shown on the UI thread, and initReady and
                            // success wait until the dialog calls notice(). Otherwise init
                            // completes at once. ThredSdk.JuLianginit runs first in both branches.
                            if (GongGaoDialog.isTodayFirstStartApp(context,false)) {
                                ThredSdk.JuLianginit(context);
                                ThreadManager.getInstance().runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        GongGaoDialog.loadingStart(context, GlobalConfig.config.getGonggao(), new EmptyListener() {
                                            @Override
                                            public void notice() {
                                                GlobalConfig.initReady = true;
                                                listener.success();
                                            }
                                        });
                                    }
                                });
                            } else {
                                ThredSdk.JuLianginit(context);
                                GlobalConfig.initReady = true;
                                listener.success();
                            }

                        }
                    });
                } else {
                    // The server is unavailable: error() is called with no message, and initReady
                    // stays false on this path.
                    LoadingDialogFragment.dismissLoadingDialog();
                    listener.error();
                }
            }
        });
    }


    @Override
    public void onKyzhLogin(AccountListener listener) {
        // When the SDK is not ready this returns without calling the listener, so only the toast
        // from hasPermission reports it.
        if (!hasPermission()) {
            return;
        }
        // isEmpty guards startsWith against a null id. ThredSdk.test() runs only when the id
        // begins with that prefix.
        if (!TextUtils.isEmpty(GlobalConfig.config.getJuliang_appid()) && GlobalConfig.config.getJuliang_appid().startsWith("cskyzh&")) {
            ThredSdk.test();
        }
        // The listener is stored on the singleton before the login screen opens.
        this.accountListener = listener;
        LogU.getInstance("").d("开启登录");
        KyzhLoginActivity.start(ActivityUitls.getTopActivity());
    }

    @Override
    public void onKyzhLogout(LogoutListener listener) {
        // There is no hasPermission check, so logout clears data even before init. The listener
        // must be non-null because success() is called on it directly.
        onCleanData();
        LogU.getInstance("").i("account logout");
        listener.success();
    }


    @Override
    public void onKyzhPay(final PayBean bean, PayListener listener) {
        // When the SDK is not ready this returns without calling the listener.
        if (!hasPermission()) {
            LogU.getInstance("KYZH支付").i("getUserInfo1");
            return;
        }
        LogU.getInstance("KYZH支付").i("startPay");
        // Login is judged by a selected small account here, not by GlobalConfig.loggedIn.
        if (GlobalConfig.currentSmall == null) {
            listener.error("您暂未登录,请先登录");
        } else {
            LogU.getInstance("KYZH支付").i(bean.toString());
            // Stored in the static field that getPayListener returns.
            payListener = listener;
            KyzhPayActivity.start(ActivityUitls.getTopActivity(),bean);
        }
    }

    @Override
    public void onKyzhPermission(Activity activity, int permsRequestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onKyzhRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onKyzhResume(Activity activity) {
        // The current role is marked online again. No callback is passed, so the result goes
        // unreported.
        RoleApi.syncRole(GlobalConfig.currentRole, true, null);
    }

    @Override
    public void onKyzhRoleOff(RoleBean roleInfo, final GuestLoginListener listener) {
        if (!hasPermission()) {
            return;
        }
        // This needs a selected small account with a non-empty uid. A non-null roleInfo replaces
        // currentRole, and a null one reports the stored currentRole as offline instead.
        if (GlobalConfig.currentSmall != null && !TextUtils.isEmpty(GlobalConfig.currentSmall.getUid())) {
            if (roleInfo != null) {
                GlobalConfig.currentRole = roleInfo;
            }
            RoleApi.syncRole(roleInfo == null ? GlobalConfig.currentRole : roleInfo, false, new RequestListener<String>() {

                @Override
                public void error(String msg) {
                    if (listener != null) {
                        listener.error(msg);
                    }
                }

                @Override
                public void onSuccess(String bean) {
                    if (listener != null) {
                        listener.success();
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.error("没有选择小号");
            }
        }

    }

    @Override
    public void onKyzhRoleOn(RoleBean roleInfo, final GuestLoginListener listener) {
        if (!hasPermission()) {
            return;
        }
        // Missing charId or serverId is reported before a missing small account, and nothing is
        // stored on either failure.
        if (roleInfo == null || TextUtils.isEmpty(roleInfo.getCharId()) || TextUtils.isEmpty(roleInfo.getServerId())) {
            if (listener != null) {
                listener.error("角色参数不完整");
            }
            return;
        }
        if (GlobalConfig.currentSmall == null || TextUtils.isEmpty(GlobalConfig.currentSmall.getUid())) {
            if (listener != null) {
                listener.error("没有选择小号");
            }
            return;
        }
        // Empty power or level becomes "0", e.g. a role sent with level "" is synced with level
        // "0".
        if (TextUtils.isEmpty(roleInfo.getPower())) {
            roleInfo.setPower("0");
        }
        if (TextUtils.isEmpty(roleInfo.getLevel())) {
            roleInfo.setLevel("0");
        }
        // currentRole is set before the sync, so it stays updated even if the request fails.
        GlobalConfig.currentRole = roleInfo;
        RoleApi.syncRole(roleInfo, true, new RequestListener<String>() {

            @Override
            public void error(String msg) {
                if (listener != null) {
                    listener.error(msg);
                }
            }

            @Override
            public void onSuccess(String bean) {
                if (listener != null) {
                    listener.success();
                }
            }
        });

    }

    @Override
    public void onKyzhShowPact(final InitListener listener) {
        try {
            AppUtils.getAppChannel(ActivityUitls.getTopActivity());
            // The availability result is not consulted: the pact from assets/kyzhPact.json is
            // shown whichever value arrives. The catch covers only exceptions thrown before
            // checkAvailable returns.
            RemoteCheck.checkAvailable(new BooleanListener() {
                @Override
                public void result(Boolean aBoolean) {
                    StringBuilder json = AppUtils.readAssetsFile(ActivityUitls.getTopActivity(), "kyzhPact.json");
                    PactDialog.showPact(ActivityUitls.getTopActivity(), json.toString(), listener);
                }
            });

        } catch (Exception e) {
            LogU.getInstance("").e(e.getMessage());
            listener.error();
        }
    }

    @Override
    public void onKyzhStop(Activity activity) {
        // The role is reported offline only when AppUtils.isAppOnForeground says the app is no
        // longer in front, not just because one activity stopped.
        if (!AppUtils.isAppOnForeground(activity)) {
            RoleApi.syncRole(GlobalConfig.currentRole, false, null);
        }
    }

    @Override
    public void onKyzhUpRole(RoleBean roleInfo, final GuestLoginListener listener) {
        if (!hasPermission()) {
            return;
        }
        // Unlike onKyzhRoleOn, roleInfo is dereferenced without a null check, so null throws.
        if (TextUtils.isEmpty(roleInfo.getPower())) {
            roleInfo.setPower("0");
        }
        if (TextUtils.isEmpty(roleInfo.getLevel())) {
            roleInfo.setLevel("0");
        }
        LogU.getInstance("Kyzh角色").i("start up role !!");
        LogU.getInstance("Kyzh角色").i(roleInfo.toString());
        // Power and level defaults are already written into roleInfo, so a rejected call still
        // changes it. Without a small account the caller gets a toast, not a listener callback,
        // and only null is checked here, not an empty uid.
        if (GlobalConfig.currentSmall == null) {
            ToastUtils.showL(ActivityUitls.getTopActivity(), "没有选择小号");
            return;
        }
        // currentRole changes before the upload result is known.
        GlobalConfig.currentRole = roleInfo;

        RoleApi.upRole(roleInfo, new RequestListener<String>() {


            @Override
            public void error(String msg) {
                if (listener != null) {
                    listener.error(msg);
                }
            }

            @Override
            public void onSuccess(String bean) {
                if (listener != null) {
                    listener.success();
                }
            }
        });
    }

    @Override
    public void onKyzhnoticeID(NoticeListener listener) {
        // Unlike the role methods, no hasPermission check comes first.
        RoleApi.requestNotice(listener);

    }

    @Override
    public void openFloatingView() {
        LogU.getInstance("KyzhFloat").d("unAuto open float!");
        // The float is shown on whichever activity is on top at call time.
        FloatState.show(ActivityUitls.getTopActivity());
    }

    @Override
    public void setAndroidIDenable(boolean enable) {
        GlobalConfig.setAndroidIdEnabled(enable);
    }

    @Override
    public void setAppListenable(boolean enable) {
        GlobalConfig.setAppListenEnabled(enable);
    }

    @Override
    public void setChangeAmountListener(LogoutListener listener) {
        // The listener given here is kept in logoutListener, and a later call replaces it.
        this.logoutListener = listener;
    }

    @Override
    public void setChangeSmallListener(AccountListener listener) {
        // Kept in switchSmallListener, and a later call replaces it.
        this.switchSmallListener = listener;
    }
}
