/*
 * Login reply, filled by Gson in HttpUtils.post and read by BaseFragment.login. verified decides
 * whether NavUtils.verify or NavUtils.smallLList opens next.
 */
package com.tellerel.gamesdk.beans;

/**
 * 登录结果
 */
public class LoginBean {
    private String uid;
    private String token;
    private String member_id;
    private String account;
    private boolean verified; //是否已实名

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getAccount() {
        return account;
    }

    public boolean isVerified() {
        return verified;
    }
}
