/*
 * Serializable data for the floating ball: the account label, the coin amount as text, and the
 * menu entries shown as a list.
 */
package com.tellerel.gamesdk.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 悬浮球信息：账号、金币、菜单
 */
public class UserBallBean implements Serializable {
    private String user;
    private String coins;
    private List<Nav> menu;

    public String getUser() {
        return user;
    }

    public String getCoins() {
        return coins;
    }

    public List<Nav> getMenu() {
        return menu;
    }
}
