/*
 * Routes a navigation descriptor (Nav) to a destination inside or outside the host activity.
 * jumpTo checks the descriptor's fields in a fixed priority. A non-empty app path is sent to
 * another app as a deep link. A URL opens the system viewer, a browser activity or an in-SDK web
 * fragment. An android_app entry launches a named activity, and otherwise the type code picks a
 * fragment. Each fragment destination goes through switchFragment, which replaces the
 * frame_content container. Several paths read shared static settings from GlobalConfig: package
 * name, member id, token and config.
 */
package com.tellerel.gamesdk.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tellerel.gamesdk.GlobalConfig;
import com.tellerel.gamesdk.beans.Nav;
import com.tellerel.gamesdk.beans.UserBallBean;
import com.tellerel.gamesdk.pager.browser.BrowserActivity;
import com.tellerel.gamesdk.pager.login.fragment.login.FastLoginFragment;
import com.tellerel.gamesdk.pager.login.fragment.login.PhoneLoginFragment;
import com.tellerel.gamesdk.pager.login.fragment.login.UserLoginFragment;
import com.tellerel.gamesdk.pager.login.fragment.register.RegisterFragment;
import com.tellerel.gamesdk.pager.login.fragment.result.LoginResultFragment;
import com.tellerel.gamesdk.pager.login.fragment.small.AddSmallFragment;
import com.tellerel.gamesdk.pager.login.fragment.small.SmallFragment;
import com.tellerel.gamesdk.pager.login.fragment.verify.VerifyFragment;
import com.tellerel.gamesdk.pager.weal.fragment.ball.BallFragment;
import com.tellerel.gamesdk.pager.weal.fragment.ball.KyzhWebFragment;
import com.tellerel.gamesdk.pager.weal.fragment.bindphone.PhoneFragment;
import com.tellerel.gamesdk.pager.weal.fragment.changepwd.ChangePswFragment;
import com.tellerel.gamesdk.pager.weal.fragment.notice.NoticeDetailFragment;
import com.tellerel.gamesdk.pager.weal.fragment.notice.NoticeFragment;
import com.tellerel.gamesdk.pager.weal.fragment.pay.BuyCoinFragment;
import com.tellerel.gamesdk.pager.weal.fragment.pay.PayRecordFragment;
import com.tellerel.gamesdk.pager.weal.fragment.small.AddNumFragment;
import com.tellerel.gamesdk.pager.weal.fragment.small.ChangeNumFragment;
import com.tellerel.gamesdk.utils.dialog.DownloadBoxDialog;
import com.tellerel.gamesdk.utils.gson.Gson;

public class NavUtils {
    /**
     * Type codes matched against Nav.getType() in jumpTo; numeric and SDK-prefixed codes share one
     * switch, so every value must stay distinct or the switch will not compile.
     */
    public static final String account = "account";// 游戏账号
    public static final String coin = "coin";// 充值
    public static final String verify = "3";// 账号实名认证
    public static final String payRecord = "8";// 充值记录
    public static final String smallManager = "4";// 小号管理
    public static final String notice = "7";// 平台公告
    public static final String changePsw = "12"; //修改密码
    public static final String phoneBind = "11"; //手机号码绑定
    /**
     * H5page and webPage are only consulted when the Nav has a non-empty URL; any other code with
     * a URL goes to KyzhWebFragment.
     */
    public static final String H5page = "999"; // H5网页跳转
    public static final String webPage = "998"; //  KYZH SDK内部网页跳转
    public static final String firstLogin = "SDK0000"; // 登陆方式
    public static final String phoneLogin = "SDK1000"; //  手机验证码登陆
    public static final String userLogin = "SDK1001"; // 账号登陆
    public static final String fastLogin = "SDK1002"; // 快速登陆
    public static final String register = "SDK1003"; // 账号注册
    public static final String addNumLogin = "SDK1004"; // 添加小号
    public static final String smallLList = "SDK1006";  // 小号列表
    public static final String loginResult = "SDK1007";  // 登陆成功
    public static final String KyzhBall = "SDK2000";  // 球界面

    public static final String addNum = "SDK2001";  // 添加小号
    public static final String switchNum = "SDK2002";  // 切换小号
    public static final String noticeDetail = "SDK2003";  // 公告详情
    public static final String buy = "SDK2004";  //  购买能量币
    public static final String h5 = "SDK2006";  //  H5界面



    /**
     * Priority is app_path, then url, then android_app, then type, so a Nav carrying both an app
     * path and a URL always takes the app path. Switching on a null type throws
     * NullPointerException, because a String switch hashes its value.
     */
    public static void jumpTo(Activity activity, Nav nav) {
        // app_path>url>android_app>正常类型
        Log.e("TAG", "jumpTo: " + nav.toString());
        // Each case that breaks assigns fragment and back for the single switchFragment call at
        // the end; cases that return perform their own transition.
        String type;
        Fragment fragment;
        if (!TextUtils.isEmpty(nav.getApp_path())) {
            NavUtils.openAppPath(activity, nav.getApp_path());
            return;
        }
        if (!TextUtils.isEmpty(nav.getUrl())) {
            type = nav.getType();
            switch (type) {
                case H5page:
                    navH5Utils(activity, nav);
                    return;
                case webPage:
                    BrowserActivity.start(activity, nav.getName(), nav.getUrl());
                    return;
                // Any other type that arrives with a URL, for example "12", opens the web fragment
                // rather than its native screen, because the URL check runs before type dispatch.
                default:
                    // KYZH SDK内部网页跳转
                    fragment = KyzhWebFragment.newInstance(nav);
                    switchFragment(activity, fragment, nav.getBack());
                    return;
            }
        }
        if (!TextUtils.isEmpty(nav.getAndroid_app())) {
            navAppUtils(activity, nav);
            return;
        }
        type = nav.getType();
        Boolean back;
        switch (type) {
            case changePsw:
                fragment = ChangePswFragment.newInstance(nav);
                back = nav.getBack();
                break;
            case verify: //实名认证
                // Failures while building or committing this screen are caught and shown as a
                // toast instead of propagating to the caller.
                try {
                    switchFragment(activity, VerifyFragment.newInstance(nav), nav.getBack());
                } catch (Exception e) {
                    ToastUtils.showL(activity, "出现异常");
                }
                return;
            case payRecord:
                fragment = PayRecordFragment.newInstance(nav);
                back = nav.getBack();
                break;
            case smallLList:
                // The small-account list and the login screens force back to FALSE so they never
                // add a back-stack entry; register and loginResult force TRUE.
                fragment = SmallFragment.newInstance();
                back = Boolean.FALSE;
                break;
            case notice:// 平台公告
                fragment = NoticeFragment.newInstance(nav);
                back = nav.getBack();
                break;
            case firstLogin: // 0000 登陆
                // first_login from config: 1 selects phone login, 2 selects account login, and any
                // other value, including 0, selects fast login.
                int firstLoginType = GlobalConfig.config.getFirst_login();
                if (firstLoginType == 1) {
                    fragment = PhoneLoginFragment.newInstance();
                } else if (firstLoginType == 2) {
                    fragment = UserLoginFragment.newInstance();
                } else {
                   fragment = FastLoginFragment.newInstance();
                }
                back = Boolean.FALSE;
                break;
            case phoneLogin: //手机验证码登陆
                fragment = PhoneLoginFragment.newInstance();
                back = Boolean.FALSE;
                break;
            case userLogin:
                fragment = UserLoginFragment.newInstance();
                back = Boolean.FALSE;
                break;
            case fastLogin:
                fragment = FastLoginFragment.newInstance();
                back = Boolean.FALSE;
                break;
            case register:
                fragment = RegisterFragment.newInstance();
                back = Boolean.TRUE;
                break;
            case phoneBind:
                fragment = PhoneFragment.newInstance(nav);
                back = nav.getBack();
                break;
            case addNumLogin:
                fragment = AddSmallFragment.newInstance();
                back = nav.getBack();
                break;
            case loginResult:
                fragment = LoginResultFragment.newInstance();
                back = Boolean.TRUE;
                break;
            case addNum: //  SDK2001  // 添加小号
                fragment = AddNumFragment.newInstance();
                back = nav.getBack();
                break;
            case switchNum: // SDK2002  // 切换小号
                fragment = ChangeNumFragment.newInstance(nav);
                back = nav.getBack();
                break;
            case buy: // SDK2004 购买能量币
                fragment = BuyCoinFragment.newInstance(nav);
                back = nav.getBack();
                break;
            case noticeDetail: // SDK2003
                fragment = NoticeDetailFragment.newInstance(nav);
                back = nav.getBack();
                break;
            case KyzhBall:  //SDK2000
                try {
                    // The untyped payload from getO() is serialized back to JSON and parsed again
                    // so it arrives as a typed UserBallBean; any parse or transaction error shows
                    // a toast.
                    String s = new Gson().toJson(nav.getO());
                    UserBallBean userBallBean = new Gson().fromJson(s, UserBallBean.class);
                    switchFragment(activity, BallFragment.newInstance(userBallBean), nav.getBack());
                } catch (Exception e) {
                    ToastUtils.showL(activity, "出现异常");
                }
                return;
                // Unmatched codes, including account and coin, land here and only show a "feature
                // being upgraded" toast.
                default:
                ToastUtils.showL(activity, "功能升级中");
                return;
        }
        switchFragment(activity, fragment, back);
    }




    /**
     * Launches an activity named in android_app inside GlobalConfig.packageName and passes an int
     * extra "type", using request code 1000. If nothing resolves, it opens the configured appdown
     * URL instead, and shows a toast when no app can view that either.
     */
    private static void navAppUtils(Activity activity, Nav nav) {
        Intent intent = new Intent();
        String android_app = nav.getAndroid_app();
        // The format is "ClassName||number", split on a literal "||". For example, "a.b.Main||5"
        // yields class a.b.Main and type 5. Without "||", split[1] throws
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        String[] split = android_app.split("\\|\\|");
        intent.setClassName(GlobalConfig.packageName, split[0]);
        int type = Integer.parseInt(split[1]);
        intent.putExtra("type", type);
        // 判断 intent 里面是否有对应的界面
        PackageManager packageManager = activity.getPackageManager();
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null) {
            Uri uri = Uri.parse(GlobalConfig.config.getAppdown());

            Intent intentApp = new Intent(Intent.ACTION_VIEW, uri);

            if (intentApp.resolveActivity(activity.getPackageManager()) != null) {

                activity.startActivity(intentApp);

            } else {

                Toast.makeText(activity, "网址输入错误，请重新输入！", Toast.LENGTH_SHORT).show();

            }
        } else {
            activity.startActivityForResult(intent, 1000);
        }

    }

    /**
     * Resolves an Intent that has no action or component. When nothing resolves, it views nav's
     * URL through ACTION_VIEW, or shows a toast if no app can open it. Otherwise it starts that
     * intent for result with code 1000.
     */
    public static void navH5Utils(Activity activity, Nav nav) {
        Intent intent = new Intent();
        String url = nav.getUrl();
        PackageManager pkm = activity.getPackageManager();
        ResolveInfo resolveInfo = pkm.resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        if (resolveInfo == null) {

            Uri uri = Uri.parse(url);

            Intent intentApp = new Intent(Intent.ACTION_VIEW, uri);

            if (intentApp.resolveActivity(activity.getPackageManager()) != null) {

                activity.startActivity(intentApp);

            } else {

                Toast.makeText(activity, "网址输入错误，请重新输入！", Toast.LENGTH_SHORT).show();

            }
        } else {
            activity.startActivityForResult(intent, 1000);
        }

    }

    /**
     * Uses the presence of AuthActivity in GlobalConfig.packageName as the test for whether the
     * target app is installed; when it is absent, a download dialog is shown instead of the deep
     * link.
     */
    public static void openAppPath(Activity context, String appPath) {
        Intent intent = new Intent();
        intent.setClassName(GlobalConfig.packageName, "com.tellerel.core.activities.AuthActivity");
        // 判断 intent 里面是否有对应的界面
        PackageManager packageManager = context.getPackageManager();
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null) {
            DownloadBoxDialog downloadBoxDialog = new DownloadBoxDialog(context);
            downloadBoxDialog.show();
        } else {
            // Strips every leading slash, so "//game/detail" becomes "game/detail" before it is
            // placed in the query.
            while (appPath.startsWith("/")) {
                appPath = appPath.substring(1);
            }
            // Each query value goes through Uri.encode, so an "&" or "=" inside the path, member
            // id or token cannot split or add parameters.
            String url = "lingwuyouxi://push?" +
                    "path=" + Uri.encode(appPath) +
                    "&member_id=" + Uri.encode(GlobalConfig.memberId) +
                    "&token=" + Uri.encode(GlobalConfig.token);
            Uri uri = Uri.parse(url);
            Intent pushIntent = new Intent(Intent.ACTION_VIEW, uri);
            // setPackage limits resolution to the target package. FLAG_ACTIVITY_NEW_TASK starts it
            // in its own task rather than on top of the caller's.
            pushIntent.setPackage(GlobalConfig.packageName);
            pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(pushIntent);
        }
    }
    /**
     * Replaces whatever fragment currently sits in the frame_content container with the given one.
     * The replaced fragment can only be restored by the back key when back is true.
     */
    private static void switchFragment(Activity activity, Fragment fragment, Boolean back) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(CPResourceUtil.getId("frame_content"), fragment);

        // A null back is treated the same as false, so no back-stack entry is recorded.
        if (back != null && back) {
            transaction.addToBackStack(null);
        }
        // commit() schedules the transaction asynchronously; calling it after the activity has
        // saved its state throws IllegalStateException, which only the verify and ball cases
        // catch.
        transaction.commit();
    }

}
