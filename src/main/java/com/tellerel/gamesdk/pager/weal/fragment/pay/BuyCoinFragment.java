/*
 * Coin purchase form: it takes an amount in yuan, posts it to buy_coin, and shows a toast saying
 * whether the reply's paid flag is set, reusing KyzhPayActivity.isPaid.
 */
package com.tellerel.gamesdk.pager.weal.fragment.pay;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tellerel.gamesdk.HttpUtils;
import com.tellerel.gamesdk.base.BaseFragment;
import com.tellerel.gamesdk.beans.Nav;
import com.tellerel.gamesdk.pager.pay.KyzhPayActivity;

/**
 * 购买金币
 */
public class BuyCoinFragment extends BaseFragment {

    public static BuyCoinFragment newInstance(Nav nav) {
        return withNav(new BuyCoinFragment(), nav);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After the form is built, the amount field switches to a numeric keyboard with a decimal
        // point, so values like 6.5 can be typed.
        form(inflater, container, getNav().getName(), "金额(元)", null, "购买");
        ((EditText) find("et_first")).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        return root;
    }

    @Override
    protected void onSubmit(String first, String second) {
        HttpUtils.post("buy_coin", params("amount", first), String.class, new Done<String>() {
            @Override
            public void onSuccess(String order) {
                // isPaid returns false for unparsable replies, so those show 支付未完成 rather than
                // success.
                toast(KyzhPayActivity.isPaid(order) ? "购买成功" : "支付未完成");
            }
        });
    }
}
