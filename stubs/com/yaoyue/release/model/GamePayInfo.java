/*
 * Stores each order value its setter receives, all strings but the int product count; this stub
 * has no getters.
 */
package com.yaoyue.release.model;

/**
 * Stand-in for the YouXiFan channel SDK's order (not the vendor's code): what doPay is asked to
 * charge.
 */
public class GamePayInfo {
    private String money;
    private String notifyUrl;
    private String cpOrderId;
    private int productCount;
    private String sign;
    private String ratio;
    private String productId;
    private String productName;
    private String extInfo;

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
}
