/*
 * Demo screen that shows the order in which a game drives the SDK. It registers account-switch
 * listeners first. It then shows the user agreement, and only after the user accepts does it call
 * init with the app id and key. Buttons call login, logout, two fixed-price payments, a payment
 * for a typed goods id, role upload and exit, and each result goes into one TextView or a toast.
 * Payments and role upload use the same hard-coded role from sampleRole. onResume and onStop are
 * passed on to the SDK with this activity.
 */
package com.example.myapplication;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tellerel.gamesdk.beans.PayBean;
import com.tellerel.gamesdk.beans.RoleBean;
import com.tellerel.gamesdk.init.KyzhManager;
import com.tellerel.gamesdk.listener.AccountListener;
import com.tellerel.gamesdk.listener.GuestLoginListener;
import com.tellerel.gamesdk.listener.InitListener;
import com.tellerel.gamesdk.listener.LogoutListener;
import com.tellerel.gamesdk.listener.PayListener;

/**
 * 接入示例
 */
public class MainActivity extends Activity {
    // 示例游戏的 appid 和 key，测试服务器持有同一对
    public static final String APP_ID = "10001";
    /**
     * Passed with APP_ID to onKyzhInit and used nowhere else in this class.
     */
    public static final String LOGIN_KEY = "kyzh_demo_key";

    /**
     * The same singleton that DemoApplication hands the Application to.
     */
    private final KyzhManager sdk = KyzhManager.getInstance();
    private TextView userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        userInfo = findViewById(R.id.tv_userInfo);
        // Registered before the agreement-and-init chain below starts. The small-account switch
        // reuses accountListener, so a success shows the prefix and the new uid, and a failure
        // shows the raw message.
        sdk.setChangeSmallListener(accountListener("已切换小号"));
        sdk.setChangeAmountListener(new LogoutListener() {
            @Override
            public void success() {
                userInfo.setText("已切换账号，请重新登录");
            }
        });
        // Init is nested inside the agreement callback, so onKyzhInit runs only after success; on
        // error the SDK is never initialized and the text says the agreement was not accepted.
        sdk.onKyzhShowPact(new InitListener() {
            @Override
            public void success() {
                sdk.onKyzhInit(MainActivity.this, APP_ID, LOGIN_KEY, new InitListener() {
                    @Override
                    public void success() {
                        userInfo.setText("初始化成功");
                    }

                    @Override
                    public void error() {
                        userInfo.setText("初始化失败");
                    }
                });
            }

            @Override
            public void error() {
                userInfo.setText("未同意用户协议");
            }
        });
        // Buttons are wired right after the agreement request is made, so a tap can reach the SDK
        // before initialization has reported back.
        click(R.id.btn_login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdk.onKyzhLogin(accountListener("已登录"));
            }
        });
        click(R.id.btn_logout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdk.onKyzhLogout(new LogoutListener() {
                    @Override
                    public void success() {
                        userInfo.setText("已退出登录");
                    }
                });
            }
        });
        click(R.id.btn_pay_1fen, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Amounts are yuan strings: "0.01" with goods id "1" here and "1" with goods id
                // "2" below.
                pay("0.01", "1", "一分钱礼包");
            }
        });
        click(R.id.btn_pay_1yuan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay("1", "2", "一元礼包");
            }
        });
        click(R.id.btn_payForYou, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input of only spaces fails the empty check; a typed
                // goods id is always charged "6".
                String goodsId = ((EditText) findViewById(R.id.enterGoodsId)).getText().toString().trim();
                if (TextUtils.isEmpty(goodsId)) {
                    Toast.makeText(MainActivity.this, "请输入商品id", Toast.LENGTH_SHORT).show();
                    return;
                }
                pay("6", goodsId, "商品" + goodsId);
            }
        });
        click(R.id.btn_uprole, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The role report result arrives through a GuestLoginListener, and the error text
                // is appended to the failure toast.
                sdk.onKyzhUpRole(sampleRole(), new GuestLoginListener() {
                    @Override
                    public void success() {
                        Toast.makeText(MainActivity.this, "角色上报成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void error(String msg) {
                        Toast.makeText(MainActivity.this, "角色上报失败：" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        click(R.id.btn_exit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onKyzhExit takes no listener, so finish follows at once.
                sdk.onKyzhExit();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lifecycle hooks pass this activity on after the superclass call.
        sdk.onKyzhResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onKyzhStop(this);
    }

    /**
     * Binds a click listener to a view of the current layout by id.
     */
    private void click(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    /**
     * The prefix is captured per call, so login and the small-account switch share one
     * implementation but label their results differently.
     */
    private AccountListener accountListener(final String what) {
        return new AccountListener() {
            @Override
            public void success(String uid, String token) {
                userInfo.setText(what + "：" + uid);
            }

            @Override
            public void error(String msg) {
                userInfo.setText(msg);
            }
        };
    }

    private void pay(String amount, String goodsId, String goodsName) {
        RoleBean role = sampleRole();
        PayBean bean = new PayBean();
        // The order id is "demo" plus the current time in milliseconds, so two orders made within
        // the same millisecond would get the same id.
        bean.setOrderId("demo" + System.currentTimeMillis());
        bean.setAmount(amount);
        bean.setGoodsId(goodsId);
        bean.setGoodsName(goodsName);
        // Role and server ids come from sampleRole, so every payment here is for character 1001 on
        // server 1.
        bean.setRoleId(role.getCharId());
        bean.setServerId(role.getServerId());
        sdk.onKyzhPay(bean, new PayListener() {
            @Override
            public void success() {
                userInfo.setText("支付成功");
            }

            @Override
            public void error(String msg) {
                userInfo.setText("支付失败：" + msg);
            }
        });
    }

    /**
     * Builds a new, fully filled role on each call with fixed values; pay and the role upload both
     * use it.
     */
    private RoleBean sampleRole() {
        RoleBean role = new RoleBean();
        role.setCharId("1001");
        role.setCharName("剑客");
        role.setServerId("1");
        role.setServerName("一区");
        role.setLevel("10");
        role.setPower("5000");
        return role;
    }
}
