package com.yulong.android.paysdk.base.common;

/**
 * Stand-in for the Coolpad pay SDK's order (not the vendor's code): what startPay is asked to
 * charge.
 */
public class PayInfo {
    private String appId;
    private String payKey;
    private String name;
    private int point;
    private int quantity;
    private String cpOrder;
    private int price;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPayKey(String payKey) {
        this.payKey = payKey;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
