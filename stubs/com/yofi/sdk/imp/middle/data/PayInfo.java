// Stand-in for the com.yofi.sdk vendor SDK, not the vendor's code: the order handed to its pay,
// holding what the channel classes set; toString gives it for the stand-in's log line.
package com.yofi.sdk.imp.middle.data;

/**
 * Stores each value its setter receives, with no getters; toString joins every field, so an unset
 * string prints "null" and an unset role level prints 0.
 */
public class PayInfo {
    private String cpOrderId;
    private String amount;
    private String productId;
    private String productName;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String extraParam;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    @Override
    public String toString() {
        return "cpOrderId=" + cpOrderId + " amount=" + amount + " productId=" + productId + " productName=" + productName
                + " server=" + serverId + "/" + serverName + " role=" + roleId + "/" + roleName + "/" + roleLevel
                + " extra=" + extraParam;
    }
}
