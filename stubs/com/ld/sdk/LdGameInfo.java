package com.ld.sdk;

/**
 * Stand-in for the LD player SDK's role report (not the vendor's code), handed to enterGame.
 */
public class LdGameInfo {
    public String uid;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String level;
    public int vipLevel;
}
