/*
 * Routes a Nav descriptor to a screen: a path in the host app, an activity in another app, a
 * browser or H5 page, or a fragment swapped into the calling fragment's child container. jumpTo
 * checks fields in a fixed order: app_path first; then, when url is empty, android_app and after
 * that the type code; when url is set, the type chooses H5, browser or embedded web view. Host
 * package, member id, token and remote config are read from GlobalConfig, so it must be filled
 * before any jump that needs them.
 */
package com.tellerel.gamesdk.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tellerel.gamesdk.GlobalConfig;
import com.tellerel.gamesdk.base.BaseFragment;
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

/**
 * The string constants are the Nav type codes that jumpTo matches against nav.getType(); codes
 * used as case labels must stay distinct or the switch will not compile.
 */
public class NavUtils2 {


    //首页登录接口
    public static final String firstLogin = "SDK0000";
    //手机号登录
    public static final String phoneLogin = "SDK1000";
    //独立账号登录
    public static final String userLogin = "SDK1001";
    //快速登录页
    public static final String fastLogin = "SDK1002";
    //注册
    public static final String register = "SDK1003";
    //小号快速登陆
    public static final String addNumLogin = "SDK1004";
    //登录成功显示页面
    public static final String loginResult = "SDK1007";
    //小号列表
    public static final String smallLList = "SDK1006";

    //    H5专用标识
    public static final String h5 = "SDK2006";


    //    小号管理
    public static final String smallManager = "4";

    //    实名套
    public static final String verify = "3";
    //    玖耀球

    public static final String KyzhBall = "SDK2000";
    //    添加小号
    public static final String addNum = "SDK2001";

    //    切换小号
    public static final String switchNum = "SDK2002";
    //    公告详情
    public static final String noticeDetail = "SDK2003";
    //    购买元宝界面
    public static final String buy = "SDK2004";


    //  显示H5H5H5
    public static final String H5page = "999";

    //  显示浏览器
    public static final String webPage = "998";

    public static final String coin = "coin";


    //    元宝交易记录
    public static final String payRecord = "8";
    //   手机验证
    public static final String account = "account";

    //    通知
    public static final String notice = "7";
    //   修改密码
    public static final String changePsw = "12";

    //    手机绑定
    public static final String phoneBind = "11";


    /**
     * The work is synchronous and most branches end in a fragment transaction, startActivity or a
     * toast; fragment must be attached, because its child FragmentManager or activity is used.
     */
    public static void jumpTo(Fragment fragment, Nav nav) {
        Log.e("TAG", "jumpTo: " + nav.toString());
        BaseFragment to;
        Boolean back;
        // A non-empty app_path wins over every other field, so url and type are ignored when it is
        // set.
        if (!TextUtils.isEmpty(nav.getApp_path())) {
            openAppPath(ActivityUitls.getTopActivity(), nav.getApp_path());
            return;
        }
        // An empty url means a native destination: first an external app given by android_app,
        // otherwise a fragment chosen by type.
        if (TextUtils.isEmpty(nav.getUrl())) {
            if (!TextUtils.isEmpty(nav.getAndroid_app())) {
                navAppUtils(ActivityUitls.getTopActivity(), nav);
                return;
            }
            // A null type makes the string switch throw NullPointerException, so callers must
            // always set it on this path.
            String code = nav.getType();
            switch (code) {
                case firstLogin:
                    //判断 first_login 打开哪一个Fragment
                    int first_login = GlobalConfig.config.getFirst_login();
                    switch (first_login) {
                        case 1:
                            to = PhoneLoginFragment.newInstance();
                            break;
                        case 2:
                            to = UserLoginFragment.newInstance();
                            break;
                        case 0:
                        default:
                            to = FastLoginFragment.newInstance();
                            break;
                    }
                    // Login entry screens replace the current content without a back stack entry,
                    // so pressing back does not return to the previous screen.
                    back = false;
                    break;
                case phoneLogin:
                    to = PhoneLoginFragment.newInstance();
                    back = false;
                    break;
                case userLogin:
                    to = UserLoginFragment.newInstance();
                    back = false;
                    break;
                case fastLogin:
                    to = FastLoginFragment.newInstance();
                    back = false;
                    break;
                case register:
                    to = RegisterFragment.newInstance();
                    back = true;
                    break;
                case addNumLogin:
                    to = AddSmallFragment.newInstance();
                    // Screens reached from within the SDK take their back stack choice from the
                    // Nav; a null value is treated as no back stack by switchFragment.
                    back = nav.getBack();
                    break;
                case smallLList:
                    to = SmallFragment.newInstance();
                    back = false;
                    break;
                case loginResult:
                    to = LoginResultFragment.newInstance();
                    back = true;
                    break;
                case payRecord:
                    to = PayRecordFragment.newInstance(nav);
                    back = nav.getBack();
                    break;
                case phoneBind:
                    to = PhoneFragment.newInstance(nav);
                    back = nav.getBack();
                    break;
                case notice:
                    to = NoticeFragment.newInstance(nav);
                    back = nav.getBack();
                    break;
                case changePsw:
                    to = ChangePswFragment.newInstance(nav);
                    back = nav.getBack();
                    break;
                case KyzhBall:
                    try {
                        // nav.getO() holds an untyped object, so it is serialized to JSON and
                        // parsed back to turn it into a UserBallBean.
                        String json = new Gson().toJson(nav.getO());
                        to = BallFragment.newInstance(new Gson().fromJson(json, UserBallBean.class));
                        back = nav.getBack();
                        switchFragment(fragment, to, back);
                    } catch (Exception e) {
                        // Any failure in the conversion, fragment creation or transaction is shown
                        // as a toast instead of crashing; the branch returns because it has
                        // already switched.
                        ToastUtils.showL(ActivityUitls.getTopActivity(), "出现异常");
                    }
                    return;
                case addNum:
                    to = AddNumFragment.newInstance();
                    back = nav.getBack();
                    break;
                case switchNum:
                    to = ChangeNumFragment.newInstance(nav);
                    back = nav.getBack();
                    break;
                case noticeDetail:
                    to = NoticeDetailFragment.newInstance(nav);
                    back = nav.getBack();
                    break;
                case buy:
                    to = BuyCoinFragment.newInstance(nav);
                    back = nav.getBack();
                    break;
                case verify:
                    try {
                        to = VerifyFragment.newInstance(nav);
                        back = nav.getBack();
                        // Built and switched inside its own try block like the ball screen, so an
                        // exception only produces a toast.
                        switchFragment(fragment, to, back);
                    } catch (Exception e) {
                        ToastUtils.showL(ActivityUitls.getTopActivity(), "出现异常");
                    }
                    return;
                default:
                    // Unknown type codes do not navigate; the user only sees a toast.
                    ToastUtils.showL(ActivityUitls.getTopActivity(), "功能升级中");
                    return;
            }
            switchFragment(fragment, to, back);
        } else {
            // With a url present the type only picks how it is shown; this switch also throws on a
            // null type.
            switch (nav.getType()) {
                //H5处理
                case H5page:
                    navH5Utils(fragment.getActivity(), nav);
                    return;
                case webPage:
                    BrowserActivity.start(fragment.getActivity(), nav.getName(), nav.getUrl());
                    return;
            }
            // Any other type with a url, including codes that name native screens, is shown inside
            // KyzhWebFragment.
            to = KyzhWebFragment.newInstance(nav);
            back = nav.getBack();
            switchFragment(fragment, to, back);
        }
    }

    /**
     * Opens a path inside the host app through a deep link; if the host app cannot resolve its
     * AuthActivity, a download dialog is shown and nothing is launched.
     */
    public static void openAppPath(Activity activity, String path) {
        // 判断宿主App是否存在解析authActivity
        final Intent authIntent = new Intent();
        final String authActivityName = "com.tellerel.core.activities.AuthActivity";
        authIntent.setClassName(GlobalConfig.packageName, authActivityName);
        boolean isExists = activity.getPackageManager().resolveActivity(authIntent, PackageManager.MATCH_DEFAULT_ONLY) != null;
        if (!isExists) {
            // 提示用户下载
            new DownloadBoxDialog(activity).show();
            return;
        }
        // 去除无关的 '/' 符号
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        // 跳转
        String url = "lingwuyouxi://push?path=" + Uri.encode(path) + "&member_id=" + Uri.encode(GlobalConfig.memberId) + "&token=" + Uri.encode(GlobalConfig.token);
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Restricting the intent to the host package keeps any other app that handles the same
        // scheme from receiving the member id and token.
        intent.setPackage(GlobalConfig.packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 跳转App
     *
     * @param activity
     * @param nav
     */
    private static void navAppUtils(Activity activity, Nav nav) {
        Intent intent = new Intent();
        String app[] = nav.getAndroid_app().split("\\|\\|");
        intent.setClassName(GlobalConfig.packageName, app[0]);
        intent.putExtra("type", Integer.parseInt(app[1]));
        PackageManager packageManager = activity.getPackageManager();
        // When the host app does not have that activity, the download address from the config is
        // opened in whatever app can view it, or a toast appears if none can.
        if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            Uri uri = Uri.parse(GlobalConfig.config.getAppdown());
            intent = new Intent(Intent.ACTION_VIEW, uri);
            ComponentName componentName = intent.resolveActivity(packageManager);
            if (componentName != null) {
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, "网址输入错误，请重新输入！", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The result for request code 1000 comes back to the activity's onActivityResult.
            activity.startActivityForResult(intent, 1000);
        }

    }

    /**
     * 跳转到h5页面
     *
     * @param nav
     */
    public static void navH5Utils(Activity activity, Nav nav) {
        Intent intent = new Intent();
        String url = nav.getUrl();
        PackageManager packageManager = activity.getPackageManager();
        if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            // The Nav url is opened with ACTION_VIEW in an external app; when no app can handle it
            // a toast is shown.
            Uri uri = Uri.parse(url);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            ComponentName componentName = intent.resolveActivity(packageManager);
            if (componentName != null) {
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, "网址输入错误，请重新输入！", Toast.LENGTH_SHORT).show();
            }
        } else {
            activity.startActivityForResult(intent, 1000);
        }
    }


    /**
     * Replaces the content of the child container "frame_content" of the given fragment. The back
     * stack is only used when back is non-null and true. commit() throws IllegalStateException if
     * called after the host state is saved.
     */
    private static void switchFragment(Fragment from, Fragment to, Boolean back) {
        // 添加到 Back Stack
        FragmentTransaction transaction = from.getChildFragmentManager().beginTransaction();
        // replace removes whatever fragment is in the container before adding the new one.
        transaction.replace(CPResourceUtil.getId("frame_content"), to);
        if (back != null && back) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
