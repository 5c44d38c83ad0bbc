/*
 * Requests READ_PHONE_STATE through a headless fragment and stores the IMEI in GlobalConfig.imei.
 * request does nothing above Android P, reads the IMEI at once when the permission is already
 * granted, and otherwise adds a single tagged fragment. That fragment asks for the permission once
 * it is attached and removes itself when the result arrives.
 */
package com.tellerel.gamesdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.tellerel.gamesdk.GlobalConfig;

/**
 * 解决权限获取imei码
 */
public class PhonePermissionFragment extends Fragment {

    private static final int REQ_CODE = 257;

    public static void request(Activity activity) {
        // On Android 10 and later no permission is requested, and GlobalConfig.imei keeps its
        // previous value.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return;
        }
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED) {
            GlobalConfig.imei = AppUtils.getIMEI(activity);
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        // The tag check keeps repeated calls from stacking permission prompts while one is
        // pending.
        Fragment fragment = fragmentManager.findFragmentByTag("PhonePermissionFragment");
        if (fragment != null) {
            return;
        }
        fragment = new PhonePermissionFragment();
        fragmentManager.beginTransaction()
                .add(fragment, "PhonePermissionFragment")
                .commit();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request is made once the host activity exists, because the system dialog needs it.
        requestPermissions(
                new String[]{Manifest.permission.READ_PHONE_STATE},
                REQ_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQ_CODE) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        GlobalConfig.imei = AppUtils.getIMEI(activity);
                    }
                }
            }
        }
        // The fragment removes itself whether or not the permission was granted, so a later
        // request call can ask again.
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        fragmentManager.beginTransaction()
                .remove(this)
                .commit();
    }

}
