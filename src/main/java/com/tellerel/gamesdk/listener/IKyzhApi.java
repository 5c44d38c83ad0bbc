/*
 * Contract a game uses to drive the SDK: lifecycle hooks that mirror Activity and Application
 * callbacks, plus init, login, logout, payment, role reporting and floating-view control. Results
 * come back through the listener interfaces in this package, not through return values. Only
 * onKyzhAttach returns something, the Context to attach.
 */
package com.tellerel.gamesdk.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.tellerel.gamesdk.beans.PayBean;
import com.tellerel.gamesdk.beans.RoleBean;

/**
 * 游戏调用SDK的接口
 */
public interface IKyzhApi {
    void closeFloatingView();

    void onCleanData();

    void onKyzhActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    void onKyzhAppCreate(Application application);

    Context onKyzhAttach(Context newBase);

    void onKyzhConfiguration(Configuration newConfig);

    void onKyzhExit();

    /**
     * Takes the app id and login key; InitListener reports success or error, and neither carries
     * detail.
     */
    void onKyzhInit(Activity context, String appId, String loginKey, InitListener listener);

    void onKyzhLogin(AccountListener listener);

    void onKyzhLogout(LogoutListener listener);

    /**
     * The outcome arrives on PayListener as success, or as error with a message.
     */
    void onKyzhPay(PayBean bean, PayListener listener);

    void onKyzhPermission(Activity activity, int permsRequestCode, String[] permissions, int[] grantResults);

    void onKyzhRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onKyzhResume(Activity activity);

    /**
     * Role calls reuse GuestLoginListener, so each reports only success or an error message.
     */
    void onKyzhRoleOff(RoleBean roleInfo, GuestLoginListener listener);

    void onKyzhRoleOn(RoleBean roleInfo, GuestLoginListener listener);

    void onKyzhShowPact(InitListener listener);

    void onKyzhStop(Activity activity);

    void onKyzhUpRole(RoleBean roleInfo, GuestLoginListener listener);

    void onKyzhnoticeID(NoticeListener listener);

    void openFloatingView();

    void setAndroidIDenable(boolean enable);

    void setAppListenable(boolean enable);

    void setChangeAmountListener(LogoutListener listener);

    void setChangeSmallListener(AccountListener listener);
}
