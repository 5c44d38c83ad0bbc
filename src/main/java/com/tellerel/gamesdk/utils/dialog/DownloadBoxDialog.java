/*
 * Shows a full-screen prompt that offers to download an APK, then fetches the download address,
 * hands the file to the system DownloadManager and opens the package installer when the download
 * finishes. show inflates the overlay and either stacks it onto the decor view of a showing
 * "FloatDialogFragment" dialog or, when none is found, wraps it in a new Dialog; dismiss undoes
 * whichever path was taken. The download button runs requestAndDownload, which queries the update
 * endpoint on a worker thread, posts the result to the main thread and calls enqueueDownload. The
 * receiver and download id are static, so the completion broadcast is still handled after the
 * prompt and this instance are gone.
 */
package com.tellerel.gamesdk.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tellerel.gamesdk.FloatManager;
import com.tellerel.gamesdk.FloatState;
import com.tellerel.gamesdk.HttpUtils;
import com.tellerel.gamesdk.utils.CPResourceUtil;

import org.json.JSONObject;

/**
 * 下载并安装盒子弹窗
 * 负责：
 * 1. 展示下载弹窗 + 下载按钮
 * 2. 点击下载后请求远程接口拿到下载地址
 * 3. 使用系统 DownloadManager 下载 APK
 * 4. 下载完成后自动调起系统安装界面
 */
public class DownloadBoxDialog {

    /**
     * Set as the overlay's view tag so show can detect an overlay already attached to the host
     * decor and avoid adding a second one.
     */
    private static final int OVERLAY_TAG = 0x6B797A68;
    private static final String UPDATE_URL = "https://sy.downloads.example/?ct=app&ac=isupdate";
    private static final String APK_NAME = "appbox.apk";

    private final Activity activity;
    /**
     * Bound to the main looper so results from the background request thread reach views and
     * Toasts on the UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private View overlay;
    private Dialog dialog;
    private ViewGroup hostDecor;

    /**
     * Stops repeated taps from starting parallel requests; it is set on the main thread before the
     * worker starts and cleared in the posted callback.
     */
    private boolean requesting;
    /**
     * -1 means no download is being tracked; the receiver compares each broadcast's id against
     * this value.
     */
    private static long sDownloadId = -1;
    private static BroadcastReceiver sReceiver;

    public DownloadBoxDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * 展示下载盒子弹窗
     */
    public void show() {
        // Together with the two checks below, this keeps one prompt per instance: nothing is built
        // for a finishing activity, while an overlay exists, or while a dialog is still showing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (overlay != null) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        FloatManager.hide();
        FloatState.visible = false;
        overlay = View.inflate(activity,
                CPResourceUtil.getLayoutId("kyzh_dialog_download_box"), null);
        overlay.setTag(OVERLAY_TAG);

        View cancelButton = overlay.findViewById(CPResourceUtil.getId("btn_cancel"));
        View downloadButton = overlay.findViewById(CPResourceUtil.getId("btn_download"));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAndDownload();
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );

        // Attaching to the showing dialog's decor draws the prompt over that dialog's content;
        // when no such dialog is found, the prompt gets its own Dialog window instead.
        hostDecor = findTopDialogDecor();
        if (hostDecor != null) {
            // An overlay with this tag may already be on the host, from this or another instance;
            // overlay is reset to null so later show calls are not stopped by the overlay guard
            // above.
            if (hostDecor.findViewWithTag(OVERLAY_TAG) != null) {
                overlay = null;
                return;
            }
            hostDecor.addView(overlay, params);
        } else {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(overlay);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            // A back press cancels the dialog; clearing both fields lets a later show build a
            // fresh prompt. hostDecor is already null on this path.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    overlay = null;
                    dialog = null;
                }
            });
            // The window is made transparent and sized to fill the screen so only the inflated
            // layout is visible.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.format = PixelFormat.TRANSLUCENT;
                lp.gravity = Gravity.CENTER;
                lp.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
                window.setAttributes(lp);
            }
            dialog.show();
        }

        // The overlay fades in over 180 ms on both paths.
        overlay.setAlpha(0f);
        overlay.animate()
                .alpha(1f)
                .setDuration(180)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * 关闭弹窗
     */
    public void dismiss() {
        View target = overlay;
        // With no overlay there is nothing to animate, so only a leftover dialog, if any, is
        // closed.
        if (target == null) {
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception ignored) {
                }
                dialog = null;
            }
            return;
        }

        final ViewGroup host = hostDecor;
        final Dialog dialogToDismiss = dialog;
        // The fields are cleared before the 120 ms fade-out so a show call during the animation
        // can build a new prompt; the end action works from the captured locals instead.
        overlay = null;
        hostDecor = null;
        dialog = null;

        target.animate()
                .alpha(0f)
                .setDuration(120)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (host != null) {
                            host.removeView(target);
                        }
                        if (dialogToDismiss != null) {
                            try {
                                dialogToDismiss.dismiss();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                })
                .start();
    }

    /**
     * 触发下载流程
     */
    private void requestAndDownload() {
        if (requesting) {
            return;
        }
        requesting = true;
        Toast.makeText(activity, "正在获取下载地址...", Toast.LENGTH_SHORT).show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                String apkUrl = null;
                String errMsg = null;
                try {
                    // The response must be JSON with code 1 and a non-empty data.apk_file_url. Any
                    // other case uses the server's message, or "下载地址为空" when message is absent;
                    // for example {"code":0,"message":"x"} gives errMsg "x" and no download.
                    String resp = HttpUtils.request(UPDATE_URL, null);
                    if (!TextUtils.isEmpty(resp)) {
                        JSONObject root = new JSONObject(resp);
                        int code = root.optInt("code");
                        if (code == 1) {
                            JSONObject data = root.optJSONObject("data");
                            if (data != null) {
                                apkUrl = data.optString("apk_file_url");
                            }
                        }
                        if (TextUtils.isEmpty(apkUrl)) {
                            errMsg = root.optString("message", "下载地址为空");
                        }
                    } else {
                        errMsg = "获取下载地址失败";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Network and JSON errors both end here, so the user sees one generic message
                    // instead of the exception.
                    errMsg = "获取下载地址异常";
                }
                final String finalUrl = apkUrl;
                final String finalErr = errMsg;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // requesting is cleared before the activity check, so a later tap can
                        // retry even when this result is dropped.
                        requesting = false;
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        if (!TextUtils.isEmpty(finalUrl)) {
                            enqueueDownload(finalUrl);
                        } else {
                            Toast.makeText(activity, finalErr == null ? "下载地址为空" : finalErr, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 将下载任务放入系统 DownloadManager，并注册完成广播
     */
    private void enqueueDownload(String url) {
        try {
            // The application context is used so the download request and the receiver
            // registration are not tied to this activity's lifetime.
            Context appCtx = activity.getApplicationContext();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setAllowedOverRoaming(false);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle("应用盒");
            request.setDescription("正在下载应用盒...");
            request.setMimeType("application/vnd.android.package-archive");
            // The file is saved as appbox.apk in the app's external files Downloads directory.
            request.setDestinationInExternalFilesDir(appCtx, Environment.DIRECTORY_DOWNLOADS, APK_NAME);

            DownloadManager dm = (DownloadManager) appCtx.getSystemService(Context.DOWNLOAD_SERVICE);
            if (dm == null) {
                Toast.makeText(activity, "系统下载器不可用", Toast.LENGTH_SHORT).show();
                return;
            }
            // The receiver is registered before enqueue, so the completion broadcast never arrives
            // with no receiver in place. Only one receiver exists at a time: a second download
            // overwrites sDownloadId, and the first download's completion is then ignored.
            registerReceiver(appCtx);
            sDownloadId = dm.enqueue(request);
            Toast.makeText(activity, "已开始下载，请查看通知栏", Toast.LENGTH_SHORT).show();
            // The prompt closes once the download is queued; progress is shown in the system
            // notification.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 查找当前顶层弹窗的根 DecorView，用于将浮层叠加到顶层对话框之上
     */
    private ViewGroup findTopDialogDecor() {
        // Any failure while finding the fragment or its window counts as no host dialog, which
        // sends show down the standalone Dialog path.
        try {
            Fragment fragment = activity.getFragmentManager().findFragmentByTag(
                    "FloatDialogFragment"
            );
            if (fragment instanceof DialogFragment) {
                Dialog dlg = ((DialogFragment) fragment).getDialog();
                if (dlg != null && dlg.isShowing() && dlg.getWindow() != null) {
                    View decor = dlg.getWindow().getDecorView();
                    if (decor instanceof ViewGroup) {
                        return (ViewGroup) decor;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * synchronized plus the null check keeps a single static receiver even if several instances
     * start downloads.
     */
    private static synchronized void registerReceiver(Context context) {
        if (sReceiver != null) {
            return;
        }
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Example: with sDownloadId 17, a broadcast for download 42 is ignored, and a
                // broadcast without the extra reads -1 and is ignored too.
                if (id != sDownloadId || id < 0) {
                    return;
                }
                installApk(c.getApplicationContext(), id);
                // Unregistering after the first matching broadcast also resets sDownloadId to -1,
                // so each registration handles exactly one completed download.
                unregisterReceiver(c.getApplicationContext());
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(sReceiver, filter);
    }

    private static synchronized void unregisterReceiver(Context context) {
        if (sReceiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(sReceiver);
        } catch (Exception ignored) {
        }
        sReceiver = null;
        sDownloadId = -1;
    }

    /**
     * 下载完成后，根据 DownloadManager 中的 URI 调起系统安装界面
     */
    private static void installApk(Context context, long downloadId) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            return;
        }
        Uri uri = dm.getUriForDownloadedFile(downloadId);
        // If the manager gives no URI, the download row is queried directly and its local URI is
        // used.
        if (uri == null) {
            // 从 Query 中获取已下载文件的本地地址
            Cursor cursor = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                cursor = dm.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = cursor.getInt(idx);
                    // Only a successful download yields a URI; otherwise uri stays null and
                    // installation is skipped without any message.
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (!TextUtils.isEmpty(localUri)) {
                            uri = Uri.parse(localUri);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (uri == null) {
            return;
        }
        try {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is required because the context is the application context, not an
            // activity; the read grant lets the installer open the content URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
