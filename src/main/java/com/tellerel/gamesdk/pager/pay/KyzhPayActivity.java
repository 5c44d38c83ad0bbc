/*
 * Payment screen started with a serialized PayBean: it shows the goods name and price, and on tap
 * posts the order fields to the pay endpoint. The reply is parsed for a paid flag and reported
 * once to the manager's PayListener before the screen finishes. If the screen is closed any other
 * way, onDestroy reports cancellation instead; the answered flag keeps both paths from firing
 * together.
 */
package com.tellerel.gamesdk.pager.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellerel.gamesdk.HttpUtils;
import com.tellerel.gamesdk.beans.PayBean;
import com.tellerel.gamesdk.init.KyzhManager;
import com.tellerel.gamesdk.listener.PayListener;
import com.tellerel.gamesdk.listener.RequestListener;
import com.tellerel.gamesdk.utils.CPResourceUtil;
import com.tellerel.gamesdk.utils.StyleUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付界面：显示商品和金额，下单后把结果交给 PayListener
 */
public class KyzhPayActivity extends Activity {
    /**
     * True once answer has reported to PayListener; onDestroy checks it.
     */
    private boolean answered = false;

    public static void start(Activity activity, PayBean bean) {
        Intent intent = new Intent(activity, KyzhPayActivity.class);
        intent.putExtra("bean", bean);
        activity.startActivity(intent);
    }

    /**
     * 订单结果里的 paid
     */
    public static boolean isPaid(String order) {
        // Malformed JSON and a missing paid key both give false; for example {"paid":true} gives
        // true and {} gives false.
        try {
            return new JSONObject(order).optBoolean("paid");
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title shows the goods name and the price on two lines.
        setContentView(CPResourceUtil.getLayoutId("kyzh_fragment_form"));
        final PayBean bean = (PayBean) getIntent().getSerializableExtra("bean");
        ((TextView) findViewById(CPResourceUtil.getId("tv_title"))).setText(bean.getGoodsName() + "\n¥" + bean.getAmount());
        Button pay = findViewById(CPResourceUtil.getId("btn_submit"));
        pay.setText("立即支付");
        pay.setBackgroundTintList(ColorStateList.valueOf(StyleUtil.getBtnBgColor()));
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button blocks a second order while the first request is still
                // pending.
                v.setEnabled(false);
                pay(bean);
            }
        });
    }

    private void pay(PayBean bean) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", bean.getOrderId());
        params.put("amount", bean.getAmount());
        params.put("goods_id", bean.getGoodsId());
        params.put("goods_name", bean.getGoodsName());
        params.put("role_id", bean.getRoleId());
        params.put("server_id", bean.getServerId());
        // The callback may arrive after the user has left; answer checks isDestroyed for that
        // case.
        HttpUtils.post("pay", params, String.class, new RequestListener<String>() {
            @Override
            public void error(String msg) {
                answer(false, msg);
            }

            @Override
            public void onSuccess(String order) {
                // A successful HTTP reply can still mean unpaid; the message is used only in that
                // case.
                answer(isPaid(order), "支付未完成");
            }
        });
    }

    private void answer(boolean paid, String msg) {
        // After destruction, onDestroy has already run its cancellation check, so reporting again
        // would give the game two results.
        if (isDestroyed()) {
            return;
        }
        // Set before finish, so the onDestroy that finish triggers skips its cancellation
        // callback.
        answered = true;
        PayListener listener = KyzhManager.getInstance().getPayListener();
        if (listener != null) {
            if (paid) {
                listener.success();
            } else {
                listener.error(msg);
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A back press or a system close without an answer reports 取消支付; rotation is excluded.
        if (!answered && !isChangingConfigurations() && KyzhManager.getInstance().getPayListener() != null) {
            KyzhManager.getInstance().getPayListener().error("取消支付");
        }
    }
}
