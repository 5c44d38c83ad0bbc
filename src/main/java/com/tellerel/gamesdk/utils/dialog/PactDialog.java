/*
 * Asks for agreement to the terms before init goes on. When SPUtils shows the terms were agreed
 * earlier, the listener succeeds at once. Otherwise an alert is built from a JSON object's title,
 * content, privacy_url and pact_url, with links added by PactUtils. Agreeing stores the flag and
 * calls success; refusing calls error and stores nothing, so the next call asks again.
 */
package com.tellerel.gamesdk.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.tellerel.gamesdk.listener.InitListener;
import com.tellerel.gamesdk.utils.PactUtils;
import com.tellerel.gamesdk.utils.SPUtils;
import com.tellerel.gamesdk.utils.log.LogU;

import org.json.JSONObject;

/**
 * 用户协议与隐私政策弹窗，同意后不再显示
 */
public class PactDialog {

    public static void showPact(Activity activity, String json, final InitListener listener) {
        if (!SPUtils.getSPFirstShow()) {
            listener.success();
            return;
        }
        JSONObject pact;
        try {
            // Malformed JSON reports an error and shows no dialog; missing keys are read as ""
            // through optString.
            pact = new JSONObject(json);
        } catch (Exception e) {
            LogU.getInstance("pact").e(e.getMessage());
            listener.error();
            return;
        }
        TextView content = new TextView(activity);
        // 20 dp converted to pixels, so 40 at density 2.0; the bottom padding stays 0.
        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, 0);
        content.setText(pact.optString("content"));
        PactUtils.setSpanPact(activity, content, pact.optString("privacy_url"), pact.optString("pact_url"));
        new AlertDialog.Builder(activity)
                .setTitle(pact.optString("title"))
                .setView(content)
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SPUtils.setSPFirstShow();
                        listener.success();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.error();
                    }
                })
                .show();
    }
}
