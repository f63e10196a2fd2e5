/*
 * Stand-in for the vendor SDK of package com.baidu.platformsdk (not the vendor's code): the order
 * BDGameSDK.pay is asked to bill.
 */
package com.baidu.platformsdk;

public class PayOrderInfo {
    private String cooperatorOrderSerial, productName, extInfo, cpUid;
    private long totalPriceCent;
    private int ratio;

    public void setCooperatorOrderSerial(String v) {
        cooperatorOrderSerial = v;
    }

    public void setProductName(String v) {
        productName = v;
    }

    public void setTotalPriceCent(long v) {
        totalPriceCent = v;
    }

    public void setRatio(int v) {
        ratio = v;
    }

    public void setExtInfo(String v) {
        extInfo = v;
    }

    public void setCpUid(String v) {
        cpUid = v;
    }

    @Override
    public String toString() {
        return "serial=" + cooperatorOrderSerial + " productName=" + productName + " totalPriceCent=" + totalPriceCent
                + " ratio=" + ratio + " extInfo=" + extInfo + " cpUid=" + cpUid;
    }
}
