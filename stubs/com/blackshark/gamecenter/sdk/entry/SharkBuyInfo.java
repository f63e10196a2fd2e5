/*
 * Setters only store the purchase; SharkOpenPlatform.uniPay in this stub ignores it and answers
 * unpaid.
 */
package com.blackshark.gamecenter.sdk.entry;

/**
 * Stand-in for the Black Shark game-center SDK's purchase (not the vendor's code): what uniPay is
 * asked to charge, price in fen.
 */
public class SharkBuyInfo {
    private String appId;
    private String productId;
    private String productName;
    private String productDesc;
    private String orderId;
    private int price;
    private int buyNum;
    private String payNotifyUrl;
    private String timeStart;
    private String timeExpire;
    private String uid;
    private String extension;
    private String sign;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public void setTimeExpire(String timeExpire) {
        this.timeExpire = timeExpire;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
