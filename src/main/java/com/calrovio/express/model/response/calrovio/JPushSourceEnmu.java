/*
 * Maps push message source codes, kept as strings, to fixed display messages, and getByCode turns
 * an incoming code back into its constant.
 */
package com.calrovio.express.model.response.calrovio;

import com.calrovio.express.util.TextUtil;

/**
 * 推送消息来源
 */
public enum JPushSourceEnmu {

    UN_JPUSH("-1","未知来源推送"),
    UN_JPUSH_ORDER("1","您有一个新订单"),
    UN_JPUSH_SUCCESS("2","订单已付款"),
    UN_JPUSH_CANCLE("3","订单已取消"),
    UN_JPUSH_SERIAL_ORDER("4","您有一个待取件订单"),
    UN_JPUSH_ADV("5","广告");

    private final String orderSource;

    private final String msg;

    JPushSourceEnmu(String orderSource, String msg) {
        this.orderSource = orderSource;
        this.msg = msg;
    }

    /**
     * Matches the code exactly against each constant's orderSource, so "3" gives UN_JPUSH_CANCLE.
     * A code like "7", or one that TextUtil.isEmpty rejects, gives UN_JPUSH, so the result is
     * never null.
     */
    public static JPushSourceEnmu getByCode(String code) {
        if (!TextUtil.isEmpty(code)) {
            for (JPushSourceEnmu orderStatusEnum:JPushSourceEnmu.values()) {
                if (code.equals(orderStatusEnum.getOrderSource())) {
                    return orderStatusEnum;
                }
            }
            return UN_JPUSH;
        }

        return UN_JPUSH;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public String getMsg() {
        return msg;
    }
}
