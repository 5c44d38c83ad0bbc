/*
 * Order data the game passes to onKyzhPay. MainActivity fills every field through the setters, and
 * toString lists all six fields, printing null for unset ones.
 */
package com.tellerel.gamesdk.beans;

import java.io.Serializable;

/**
 * 游戏下单信息
 */
public class PayBean implements Serializable {
    /**
     * In the demo this is "demo" plus milliseconds, so it is unique only per millisecond.
     */
    private String orderId;   //游戏订单号
    /**
     * Held as the typed text, for example "0.01" or "6", with no numeric conversion here.
     */
    private String amount;    //金额(元)
    private String goodsId;   //商品id
    private String goodsName; //商品名称
    /**
     * MainActivity copies this from RoleBean.charId and the server id from RoleBean.serverId, so
     * the order matches the reported role.
     */
    private String roleId;    //角色id
    private String serverId;  //区服id

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    @Override
    public String toString() {
        return "PayBean{" +
                "orderId='" + orderId + '\'' +
                ", amount='" + amount + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", serverId='" + serverId + '\'' +
                '}';
    }
}
