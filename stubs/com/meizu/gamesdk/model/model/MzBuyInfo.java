// Stand-in for the com.meizu.gamesdk vendor game SDK, not the vendor's code: an order for its pay page, set
// fluently and handed over as a Bundle.
package com.meizu.gamesdk.model.model;

import android.os.Bundle;

public class MzBuyInfo {
    private final Bundle bundle = new Bundle();

    public MzBuyInfo setBuyCount(int buyCount) {
        bundle.putInt("buyCount", buyCount);
        return this;
    }

    public MzBuyInfo setCreateTime(long createTime) {
        bundle.putLong("createTime", createTime);
        return this;
    }

    public MzBuyInfo setCpUserInfo(String cpUserInfo) {
        bundle.putString("cpUserInfo", cpUserInfo);
        return this;
    }

    public MzBuyInfo setOrderAmount(String orderAmount) {
        bundle.putString("orderAmount", orderAmount);
        return this;
    }

    public MzBuyInfo setPerPrice(String perPrice) {
        bundle.putString("perPrice", perPrice);
        return this;
    }

    public MzBuyInfo setProductUnit(String productUnit) {
        bundle.putString("productUnit", productUnit);
        return this;
    }

    public MzBuyInfo setProductBody(String productBody) {
        bundle.putString("productBody", productBody);
        return this;
    }

    public MzBuyInfo setProductId(String productId) {
        bundle.putString("productId", productId);
        return this;
    }

    public MzBuyInfo setProductSubject(String productSubject) {
        bundle.putString("productSubject", productSubject);
        return this;
    }

    public MzBuyInfo setSign(String sign) {
        bundle.putString("sign", sign);
        return this;
    }

    public MzBuyInfo setSignType(String signType) {
        bundle.putString("signType", signType);
        return this;
    }

    public MzBuyInfo setOrderId(String orderId) {
        bundle.putString("orderId", orderId);
        return this;
    }

    public MzBuyInfo setAppid(String appId) {
        bundle.putString("appId", appId);
        return this;
    }

    public MzBuyInfo setUserUid(String userUid) {
        bundle.putString("userUid", userUid);
        return this;
    }

    public MzBuyInfo setPayType(int payType) {
        bundle.putInt("payType", payType);
        return this;
    }

    public Bundle toBundle() {
        return new Bundle(bundle);
    }
}
