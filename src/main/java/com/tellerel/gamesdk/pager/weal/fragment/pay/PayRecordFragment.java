/*
 * Read-only recharge history: it posts to pay_records, reads each record into a Nav, and shows one
 * text row per record.
 */
package com.tellerel.gamesdk.pager.weal.fragment.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellerel.gamesdk.HttpUtils;
import com.tellerel.gamesdk.base.BaseFragment;
import com.tellerel.gamesdk.beans.Nav;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录：商品、金额、状态
 */
public class PayRecordFragment extends BaseFragment {

    public static PayRecordFragment newInstance(Nav nav) {
        return withNav(new PayRecordFragment(), nav);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list(inflater, container, getNav().getName());
        HttpUtils.post("pay_records", null, Nav[].class, new Done<Nav[]>() {
            @Override
            public void onSuccess(Nav[] records) {
                List<String> rows = new ArrayList<>();
                for (Nav record : records) {
                    // Nav fields are reused: name holds the goods, content the amount and status
                    // the state, giving rows such as Gems    ¥6    paid.
                    rows.add(record.getName() + "    ¥" + record.getContent() + "    " + record.getStatus());
                }
                setItems(rows, null);
            }
        });
        return root;
    }
}
