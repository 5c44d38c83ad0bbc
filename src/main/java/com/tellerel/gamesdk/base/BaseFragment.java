/*
 * Base class for SDK screens. Each subclass builds its view by calling form, list or web, which
 * inflate a shared layout into root, and then uses find, text and the other helpers on that root.
 * form checks the visible inputs and passes them to the overridable onSubmit; link, codeButton and
 * showPact reveal optional parts of the form layout. jump chooses NavUtils2 when the page sits
 * inside a parent fragment and NavUtils otherwise. login posts credentials, stores the session,
 * clears the back stack and moves on, and Done supplies the shared error toast for requests.
 */
package com.tellerel.gamesdk.base;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tellerel.gamesdk.GlobalConfig;
import com.tellerel.gamesdk.HttpUtils;
import com.tellerel.gamesdk.beans.LoginBean;
import com.tellerel.gamesdk.beans.Nav;
import com.tellerel.gamesdk.listener.RequestListener;
import com.tellerel.gamesdk.utils.CPResourceUtil;
import com.tellerel.gamesdk.utils.NavUtils;
import com.tellerel.gamesdk.utils.NavUtils2;
import com.tellerel.gamesdk.utils.PactUtils;
import com.tellerel.gamesdk.utils.SPUtils;
import com.tellerel.gamesdk.utils.StyleUtil;
import com.tellerel.gamesdk.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK 所有页面的基类：通用表单、列表、网页三种布局和请求、跳转
 */
public class BaseFragment extends Fragment {
    /**
     * Set by form, list or web; find and every helper that uses it need one of these to have run
     * first.
     */
    protected View root;

    /**
     * Stores nav under the key "nav" that getNav reads; getNav only works on fragments created
     * through this method, since otherwise getArguments is null.
     */
    protected static <T extends BaseFragment> T withNav(T fragment, Nav nav) {
        Bundle args = new Bundle();
        args.putSerializable("nav", nav);
        fragment.setArguments(args);
        return fragment;
    }

    protected Nav getNav() {
        return (Nav) getArguments().getSerializable("nav");
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V find(String id) {
        return (V) root.findViewById(CPResourceUtil.getId(id));
    }

    protected String text(String id) {
        // The text is trimmed, so an input of only spaces counts as empty.
        return ((TextView) find(id)).getText().toString().trim();
    }

    protected void toast(String msg) {
        ToastUtils.showL(getActivity(), msg);
    }

    /**
     * 表单：标题、两个输入框(hint 为 null 不显示)、提交按钮；空输入不提交
     */
    protected View form(LayoutInflater inflater, ViewGroup container, String title, final String hint1, final String hint2, String submit) {
        // Replaces root, so a fragment uses only one of form, list or web.
        root = inflater.inflate(CPResourceUtil.getLayoutId("kyzh_fragment_form"), container, false);
        ((TextView) find("tv_title")).setText(title);
        input("et_first", hint1);
        input("et_second", hint2);
        Button button = find("btn_submit");
        button.setText(submit);
        button.setBackgroundTintList(ColorStateList.valueOf(StyleUtil.getBtnBgColor()));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order, and only the first empty one is reported. A hidden
                // field (null hint) is skipped and reaches onSubmit as "". For example, with hint2
                // null, only the first input is checked and second is "".
                if (hint1 != null && TextUtils.isEmpty(text("et_first"))) {
                    toast("请输入" + hint1);
                } else if (hint2 != null && TextUtils.isEmpty(text("et_second"))) {
                    toast("请输入" + hint2);
                } else {
                    onSubmit(text("et_first"), text("et_second"));
                }
            }
        });
        return root;
    }

    private void input(String id, String hint) {
        if (hint == null) {
            return;
        }
        EditText editText = find(id);
        editText.setVisibility(View.VISIBLE);
        editText.setHint(hint);
        // The password input type is chosen purely by the hint's suffix.
        if (hint.endsWith("密码")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * 表单提交，输入已检查非空
     */
    protected void onSubmit(String first, String second) {
    }

    /**
     * 表单下方的链接，点击打开 type 对应页面
     */
    protected void link(String id, String text, final String type) {
        TextView link = find(id);
        link.setVisibility(View.VISIBLE);
        link.setText(text);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target page gets an empty title and back enabled, through jump(String).
                jump(type);
            }
        });
    }

    /**
     * 协议行
     */
    protected void showPact() {
        TextView pact = find("tv_pact");
        pact.setVisibility(View.VISIBLE);
        PactUtils.setSpan(getActivity(), pact);
    }

    /**
     * 验证码按钮，发到第一个输入框的手机号
     */
    protected void codeButton() {
        Button button = find("btn_code");
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checks that the field is not empty, not that it is a valid number; server
                // errors are shown by Done.
                if (TextUtils.isEmpty(text("et_first"))) {
                    toast("请输入手机号");
                    return;
                }
                HttpUtils.post("send_code", params("phone", text("et_first")), String.class, new Done<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        toast("验证码已发送");
                    }
                });
            }
        });
    }

    /**
     * 列表：标题、ListView、底部按钮(调用 button 才显示)
     */
    protected View list(LayoutInflater inflater, ViewGroup container, String title) {
        root = inflater.inflate(CPResourceUtil.getLayoutId("kyzh_fragment_list"), container, false);
        ((TextView) find("tv_title")).setText(title);
        return root;
    }

    protected void setItems(List<String> labels, AdapterView.OnItemClickListener listener) {
        ListView listView = find("list_view");
        // Uses the platform's one-line item layout; the position passed to listener matches the
        // index in labels.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(listener);
    }

    protected void button(String text, View.OnClickListener listener) {
        Button button = find("btn_submit");
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setBackgroundTintList(ColorStateList.valueOf(StyleUtil.getBtnBgColor()));
        button.setOnClickListener(listener);
    }

    /**
     * 网页：标题和 WebView
     */
    protected WebView web(LayoutInflater inflater, ViewGroup container, String title) {
        root = inflater.inflate(CPResourceUtil.getLayoutId("kyzh_fragment_web"), container, false);
        ((TextView) find("tv_title")).setText(title);
        WebView webView = find("web_view");
        // JavaScript is enabled, and a plain WebViewClient keeps link navigation inside this
        // WebView instead of handing it to a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    /**
     * 悬浮球弹窗里的页面用 NavUtils2，登录界面用 NavUtils
     */
    protected void jump(Nav nav) {
        // Being nested in a parent fragment is what marks a page as inside the ball dialog; inBall
        // uses the same test.
        if (getParentFragment() != null) {
            NavUtils2.jumpTo(getParentFragment(), nav);
        } else {
            NavUtils.jumpTo(getActivity(), nav);
        }
    }

    protected void jump(String type) {
        // Every page opened by type gets back enabled and an empty title.
        jump(new Nav.NavBuilder("", type).setBack(true).build());
    }

    protected boolean inBall() {
        return getParentFragment() != null;
    }

    protected void back() {
        // Pops one entry from the manager this fragment belongs to.
        getFragmentManager().popBackStack();
    }

    protected static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        // Reads arguments as key/value pairs and drops an unpaired last key, so params("phone",
        // "123", "x") gives {phone=123}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * 登录接口：保存登录态，未实名先实名，再选小号
     */
    protected void login(String action, Map<String, String> params) {
        // On success, the session is saved first, then the whole back stack is cleared, then the
        // next page opens. That page is verify when the account is not verified and smallLList
        // otherwise.
        HttpUtils.post(action, params, LoginBean.class, new Done<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {
                GlobalConfig.uid = bean.getUid();
                GlobalConfig.token = bean.getToken();
                GlobalConfig.memberId = bean.getMember_id();
                SPUtils.saveAccount(bean.getAccount());
                SPUtils.setSPAccountToken(bean.getToken());
                // The inclusive pop with a null name removes every entry, so the login pages do
                // not stay under the next one.
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                jump(new Nav.NavBuilder("", bean.isVerified() ? NavUtils.smallLList : NavUtils.verify).build());
            }
        });
    }

    /**
     * 请求回调，出错时提示服务器信息
     */
    protected abstract class Done<T> implements RequestListener<T> {
        /**
         * Every request error becomes a long toast, so subclasses only implement onSuccess.
         */
        @Override
        public void error(String msg) {
            toast(msg);
        }
    }
}
