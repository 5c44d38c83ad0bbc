/*
 * Turns the 《用户协议》 and 《隐私政策》 markers in a TextView's current text into clickable links with the
 * SDK button color and no underline, each opening BrowserActivity. The address comes from the
 * first available source: an explicit URL (setSpanPact only), the xieyi or zhengce address in
 * GlobalConfig.config, or ApiEndpoints.baseUrl plus a news query whose id is 1 for the agreement
 * and 2 for the policy, with a built-in host when baseUrl is empty. Both entry points read the
 * text already set on the view, replace it with a spannable and install LinkMovementMethod, so
 * they must run after the text is set.
 */
package com.tellerel.gamesdk.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.tellerel.gamesdk.ApiEndpoints;
import com.tellerel.gamesdk.GlobalConfig;
import com.tellerel.gamesdk.beans.Config;
import com.tellerel.gamesdk.pager.browser.BrowserActivity;
import com.tellerel.gamesdk.utils.log.LogU;

public class PactUtils {

    public static void setSpan(Context activity, TextView tv_pact) {
        String text = tv_pact.getText().toString();
        // indexOf returns -1 when a marker is absent; setSpan then throws and the catch below logs
        // it.
        int first = text.indexOf("《用户协议》");
        int second = text.indexOf("《隐私政策》");
        // The builder copies the plain text, so any existing spans on the TextView are lost.
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(text);
        //设置点击区域和字体颜色的监听器
        ClickableSpan clickableSpanFirst = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //处理点击后事件
                Config.Data config = GlobalConfig.config;
                // The server address is used only when a user agreement link is configured; the
                // privacy span below checks the policy link the same way.
                if(config!=null && !TextUtils.isEmpty(config.getXieyi())){
                    BrowserActivity.start(activity, "用户协议", GlobalConfig.config.getXieyi());
                }else{
                    // The same fallback query is used whichever host is chosen; only the host part
                    // changes.
                    if(TextUtils.isEmpty(ApiEndpoints.baseUrl)){
                        BrowserActivity.start(activity, "用户协议", "https://api.example/" + "?ct=sdk2023&ac=sdk_news&id=1");
                    }else{
                        BrowserActivity.start(activity, "用户协议",ApiEndpoints.baseUrl + "?ct=sdk2023&ac=sdk_news&id=1");
                    }
                }
            }
            // Runs whenever the span is drawn; the color follows StyleUtil's button color at that
            // moment.
            @Override
            public void updateDrawState(TextPaint ds) {
                //4.设置文字颜色
                ds.setColor(StyleUtil.getBtnBgColor());
                //5.设置是否有下划线
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpanSecond = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //处理点击后事件
                Config.Data config = GlobalConfig.config;
                if(config!=null && !TextUtils.isEmpty(config.getZhengce())){
                    BrowserActivity.start(activity, "隐私政策", GlobalConfig.config.getZhengce());
                }else{
                    if(TextUtils.isEmpty(ApiEndpoints.baseUrl)){
                        BrowserActivity.start(activity, "隐私政策", "https://api.example/" + "?ct=sdk2023&ac=sdk_news&id=2");
                    }else{
                        BrowserActivity.start(activity, "隐私政策", ApiEndpoints.baseUrl + "?ct=sdk2023&ac=sdk_news&id=2");
                    }
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                //4.设置文字颜色
                ds.setColor(StyleUtil.getBtnBgColor());
                //5.设置是否有下划线
                ds.setUnderlineText(false);
            }
        };
        try {
            // 6 is the character length of each marker, for example a marker at index 10 is linked
            // over 10 to 16; both spans share one try, so a missing first marker also skips the
            // second.
            ssBuilder.setSpan(clickableSpanFirst, first, first + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssBuilder.setSpan(clickableSpanSecond, second, second + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }catch (Exception e){
            LogU.getInstance("Kyzh").e("出现隐私政策崩溃");
        }
        //设置文本
        tv_pact.setText(ssBuilder);
        //2.在textView中如果要实现想要的点击和颜色的效果必须要**** 设置*****
        tv_pact.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Link span for setSpanPact that stores its own address and title; the browser is started from
     * the current top activity, not from the context passed to setSpanPact.
     */
    public static class MyClickSpan extends ClickableSpan {
        private String url;
        private String name;

        public MyClickSpan(String url,String name) {
            this.url = url;
            this.name = name;
        }
        @Override
        public void onClick(View widget) {
            BrowserActivity.start(ActivityUitls.getTopActivity(),name, url);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            //4.设置文字颜色
            ds.setColor(StyleUtil.getBtnBgColor());
            //5.设置是否有下划线
            ds.setUnderlineText(false);
        }
    }

    /**
     * The parameters come as privacy then agreement, but the arrays below are ordered agreement
     * then privacy, so url[i] matches pact[i].
     */
    public static void setSpanPact(Context activity, TextView tv_pact,String privacyUrl,String pactUrl) {
        String pact[] = new String[]{"《用户协议》","《隐私政策》"};
        String url[] = new String[]{pactUrl,privacyUrl};
        String text = tv_pact.getText().toString();
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(text);
        for (int i = 0; i < pact.length; i++) {
            int start = text.indexOf(pact[i]);
            int end = start + pact[i].length();
            String mainUrl;
            if(TextUtils.isEmpty(url[i])){
                // Index 0 checks the agreement address from the config and index 1 the policy
                // address; an empty value falls through to the server fallback.
                if(GlobalConfig.config!=null && !TextUtils.isEmpty(i==0 ? GlobalConfig.config.getXieyi() : GlobalConfig.config.getZhengce())){
                    if(i==0){
                        mainUrl = GlobalConfig.config.getXieyi();
                    }else{
                        mainUrl =GlobalConfig.config.getZhengce();
                    }
                }else{
                    if(TextUtils.isEmpty(ApiEndpoints.baseUrl)){
                        // i + 1 gives id 1 for the agreement and id 2 for the privacy policy.
                        mainUrl = "https://api.example/" + "?ct=sdk2023&ac=sdk_news&id="+(i+1);
                    }else{
                        mainUrl = ApiEndpoints.baseUrl + "?ct=sdk2023&ac=sdk_news&id="+(i+1);
                    }
                }
            }else{
                mainUrl = url[i];
            }

            // Each marker is in its own try, so a missing agreement marker still lets the privacy
            // link be applied.
            try {
                ssBuilder.setSpan(new MyClickSpan(mainUrl,pact[i]), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }catch (Exception e){
                LogU.getInstance("Kyzh").e("出现隐私政策崩溃"+e.getMessage());
            }
        }
        //设置文本
        tv_pact.setText(ssBuilder);
        //2.在textView中如果要实现想要的点击和颜色的效果必须要**** 设置*****
        tv_pact.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
