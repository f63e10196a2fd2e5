// Stand-in for the channel SDK of com.bignox.sdk (channel 25), not the vendor's code: the role the game
// reports (the stand-in keeps none of it).
package com.bignox.sdk.export.entity;

public class KSUserRoleEntity {
    public void setRoleId(String roleId) {
    }

    public void setRoleName(String roleName) {
    }

    public void setRoleGrade(String roleGrade) {
    }

    public void setRoleCreateTime(long roleCreateTime) {
    }

    public void setServerId(String serverId) {
    }

    public void setServerName(String serverName) {
    }

    public void setVip(String vip) {
    }
}
