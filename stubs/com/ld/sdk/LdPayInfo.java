package com.ld.sdk;

/**
 * Stand-in for the LD player SDK's order (not the vendor's code): what showChargeView is asked to
 * charge, amount in fen.
 */
public class LdPayInfo {
    public String orderId;
    public String amount;
    public String productId;
    public String productDesc;
    public String productName;
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
}
