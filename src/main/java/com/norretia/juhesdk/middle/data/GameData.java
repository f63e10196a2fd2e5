/*
 * Plain holder of one role's state, which WebAPI.role copies field by field into role reports
 * using toString. roleLevel, roleCreateTime, battlePoint and vipLevel are primitives defaulting to
 * 0, so they are sent even when never set. Unset string fields stay null and are left out.
 */
package com.norretia.juhesdk.middle.data;

/**
 * A role report for JuheSDK.submitGameData; the creation time is in seconds.
 */
public class GameData {
    private String roleId;
    private String roleName;
    private int roleLevel;
    /**
     * Sent unchanged, so a value given in milliseconds would reach the server 1000 times too
     * large.
     */
    private long roleCreateTime;
    private String serverId;
    private String serverName;
    /**
     * A long, so values above 2147483647 still fit.
     */
    private long battlePoint;
    private int vipLevel;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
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

    public long getBattlePoint() {
        return battlePoint;
    }

    public void setBattlePoint(long battlePoint) {
        this.battlePoint = battlePoint;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
