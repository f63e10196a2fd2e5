/*
 * Stand-in for the vendor SDK of package com.vivo.unionsdk.open (not the vendor's code): the role
 * the game reports.
 */
package com.vivo.unionsdk.open;

public class VivoRoleInfo {
    private final String roleId, roleLevel, roleName, serverId, serverName;

    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serverId, String serverName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        return "roleId=" + roleId + " roleLevel=" + roleLevel + " roleName=" + roleName + " serverId=" + serverId
                + " serverName=" + serverName;
    }
}
