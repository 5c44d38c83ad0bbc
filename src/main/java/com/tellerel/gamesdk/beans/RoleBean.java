/*
 * Game role description that the game fills and hands to the SDK. RoleApi sends the whole object
 * as JSON in its "role" parameter, so every field below is part of what is uploaded, and toString
 * prints all six. The demo also copies charId and serverId into PayBean so an order names the same
 * role.
 */
package com.tellerel.gamesdk.beans;

import java.io.Serializable;

/**
 * 游戏角色信息
 */
public class RoleBean implements Serializable {
    /**
     * Becomes PayBean.roleId in the demo payment.
     */
    private String charId;
    private String charName;
    private String serverId;
    private String serverName;
    /**
     * Level and power are strings too, for example "10" and "5000" in the demo role.
     */
    private String level;
    private String power;   //战力

    public String getCharId() {
        return charId;
    }

    public void setCharId(String charId) {
        this.charId = charId;
    }

    public String getCharName() {
        return charName;
    }

    public void setCharName(String charName) {
        this.charName = charName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    @Override
    public String toString() {
        return "RoleBean{" +
                "charId='" + charId + '\'' +
                ", charName='" + charName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", level='" + level + '\'' +
                ", power='" + power + '\'' +
                '}';
    }
}
