/*
 * Shows a non-cancelable progress dialog and keeps at most one in a static field. loadingStart
 * closes any earlier dialog first, and dismissLoadingDialog closes the dialog and forgets it.
 */
package com.tellerel.gamesdk.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * 加载中弹窗
 */
public class LoadingDialogFragment extends DialogFragment {
    private static LoadingDialogFragment dialog;

    public static void loadingStart(Activity activity, String text) {
        dismissLoadingDialog();
        dialog = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putString("text", text);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        dialog.show(activity.getFragmentManager(), "LoadingDialogFragment");
    }

    public static void dismissLoadingDialog() {
        if (dialog != null) {
            // Allowing state loss lets the dialog close even after the activity has saved its
            // state.
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progress = new ProgressDialog(getActivity());
        // The message comes from the arguments, which the framework keeps when it recreates the
        // fragment.
        progress.setMessage(getArguments().getString("text"));
        return progress;
    }
}
