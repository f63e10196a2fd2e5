// Stand-in for the com.yofi.sdk vendor SDK, not the vendor's code: the role report handed to its
// submitGameData, holding what the channel classes set; toString gives it for the log line.
package com.yofi.sdk.imp.middle.data;

public class GameData {
    private long battlePoint;
    private long roleCreateTime;
    private String roleId;
    private int roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    private int vipLevel;

    public void setBattlePoint(long battlePoint) {
        this.battlePoint = battlePoint;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public String toString() {
        return "role=" + roleId + "/" + roleName + " level=" + roleLevel + " server=" + serverId + "/" + serverName
                + " created=" + roleCreateTime + " battlePoint=" + battlePoint + " vip=" + vipLevel;
    }
}
