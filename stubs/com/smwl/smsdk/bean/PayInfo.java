// Stand-in for the channel SDK of com.smwl.smsdk (channel 28), not the vendor's code: the order billing
// is given (billing names the order and its price in its answer).
package com.smwl.smsdk.bean;

public class PayInfo {
    public String game_orderid;
    public String game_price;

    public void setExtends_info_data(String extends_info_data) {
    }

    public void setGame_level(String game_level) {
    }

    public void setGame_role_id(String game_role_id) {
    }

    public void setGame_role_name(String game_role_name) {
    }

    public void setGame_area(String game_area) {
    }

    public void setGame_guid(String game_guid) {
    }

    public void setGame_orderid(String game_orderid) {
        this.game_orderid = game_orderid;
    }

    public void setGame_price(String game_price) {
        this.game_price = game_price;
    }

    public void setNotify_id(String notify_id) {
    }

    public void setSubject(String subject) {
    }

    public void setGame_sign(String game_sign) {
    }
}
