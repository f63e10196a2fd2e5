/*
 * Stand-in for the vendor SDK of package com.xiaomi.gamecenter.sdk.entry (not the vendor's code):
 * the purchase MiCommplatform.miUniPay is asked to bill.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfo {
    private String cpOrderId;
    private String productCode;
    private int count;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "cpOrderId=" + cpOrderId + " productCode=" + productCode + " count=" + count;
    }
}
