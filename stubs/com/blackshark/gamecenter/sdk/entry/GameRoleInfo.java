/*
 * Setters only store the role fields; with no getters, nothing in this stub reads them back.
 */
package com.blackshark.gamecenter.sdk.entry;

/**
 * Stand-in for the Black Shark game-center SDK's role report (not the vendor's code).
 */
public class GameRoleInfo {
    private String roleId;
    private String roleName;
    private int roleLevel;
    private long rolePower;
    private String roleServerId;
    private String roleServerName;
    private String roleZoneId;
    private String roleZoneName;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRolePower(long rolePower) {
        this.rolePower = rolePower;
    }

    public void setRoleServerId(String roleServerId) {
        this.roleServerId = roleServerId;
    }

    public void setRoleServerName(String roleServerName) {
        this.roleServerName = roleServerName;
    }

    public void setRoleZoneId(String roleZoneId) {
        this.roleZoneId = roleZoneId;
    }

    public void setRoleZoneName(String roleZoneName) {
        this.roleZoneName = roleZoneName;
    }
}
