// Stand-in for the channel SDK of com.netease.yofun.external (channel 19), not the vendor's code: the
// order billing is given (billing names the order and its price in its answer).
package com.netease.yofun.external.data;

public class PayInfo {
    public String gameOrderId;
    public int actualPrice;

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public void setGoodsId(String goodsId) {
    }

    public void setGoodsName(String goodsName) {
    }

    public void setGoodsCount(int goodsCount) {
    }

    public void setGoodsPrice(int goodsPrice) {
    }

    public void setOrderPrice(int orderPrice) {
    }

    public void setActualPrice(int actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setCurrency(String currency) {
    }

    public void setNotifyUrl(String notifyUrl) {
    }

    public void setReserved(String reserved) {
    }
}
