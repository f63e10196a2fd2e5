/*
 * Stand-in for the vendor SDK of package com.vivo.unionsdk.open (not the vendor's code): an
 * order as VivoUnionSDK reports it, the game's order number and the vendor's transaction number.
 */
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String cpOrderNumber;
    private final String transNo;

    public OrderResultInfo(String cpOrderNumber, String transNo) {
        this.cpOrderNumber = cpOrderNumber;
        this.transNo = transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getTransNo() {
        return transNo;
    }
}
