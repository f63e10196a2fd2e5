// Stand-in for the channel SDK of com.bignox.sdk (channel 25), not the vendor's code: the order billing
// is given (billing names the order and its coins in its answer).
package com.bignox.sdk.export.entity;

public class KSConsumeEntity {
    public String goodsOrderId;
    public long orderCoin;

    public void setGoodsTitle(String goodsTitle) {
    }

    public void setGoodsDesc(String goodsDesc) {
    }

    public void setGoodsOrderId(String goodsOrderId) {
        this.goodsOrderId = goodsOrderId;
    }

    public void setOrderCoin(long orderCoin) {
        this.orderCoin = orderCoin;
    }
}
