/*
 * Pairs each failure with a fixed negative code and a Chinese message. Codes -1001 to -1005 are
 * general. Each channel code is -2000 minus the channel number; for example, channel 14's
 * XIAOMI_ERROR is -2014.
 */
package com.norretia.juhesdk.middle.common;

/**
 * Failure codes handed to the game's callbacks. JuheSDK itself uses -1000 (no network) and -1007
 * (no channel class).
 */
public enum JUHE_RESULT {
    INIT_ERROR(-1001, "初始化失败"),
    SERVER_ERROR(-1002, "服务器返回错误"),
    JSON_EXCEPTION(-1003, "数据解析错误"),
    NETWORK_ERROR(-1004, "网络错误"),
    PAY_CANCEL(-1005, "支付取消"),
    YOFI_ERROR(-2001, "YoFi渠道错误"),
    BAIDU_ERROR(-2013, "百度渠道错误"),
    XIAOMI_ERROR(-2014, "小米渠道错误"),
    BILI_ERROR(-2015, "B站渠道错误"),
    G4399_ERROR(-2016, "4399渠道错误"),
    HEISHA_ERROR(-2017, "黑鲨渠道错误"),
    NUBIA_ERROR(-2018, "努比亚渠道错误"),
    JINLI_ERROR(-2006, "金立渠道错误"),
    UC_ERROR(-2011, "UC渠道错误"),
    LD_ERROR(-2024, "雷电渠道错误"),
    NOX_ERROR(-2025, "夜神渠道错误"),
    YOUXIFAN_ERROR(-2026, "游戏饭渠道错误"),
    GP_ERROR(-2027, "果盘渠道错误"),
    XIAOQI_ERROR(-2028, "小七渠道错误");

    /**
     * Public final fields are read directly; the enum has no getters.
     */
    public final int code;
    public final String msg;

    JUHE_RESULT(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
