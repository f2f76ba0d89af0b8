/*
 * Lists the channels an order can be placed from, each with a string code and a label, and decides
 * per channel which features apply, such as coupons. getByCode turns a code back into its
 * constant.
 */
package com.calrovio.express.model.response.calrovio;

import android.support.annotation.NonNull;

import com.calrovio.express.util.TextUtil;

/**
 * 订单来源和不同订单来源带来的不同的接口判断
 */
public enum OrderSourceEnum {

    UN_DEF_ORDER("-1","未知来源下单"),
    XL_H5_WX("0","快递通-微信小程序"),
    XL_RECEIVER_ORDER("1","爱喜来-App"),
    ALI_ORDER("2","支付宝-我的快递"),
    XL_H5_ALIPAY("3","快递通-支付宝小程序"),
    XL_EXPRESS_ORDER("4","快递通-App");

    private final String orderSource;

    private final String msg;

    OrderSourceEnum(String orderSource, String msg) {
        this.orderSource = orderSource;
        this.msg = msg;
    }

    @NonNull
    public static OrderSourceEnum getByCode(String code) {
        if (!TextUtil.isEmpty(code)) {
            for (OrderSourceEnum orderStatusEnum:OrderSourceEnum.values()) {
                if (code.equals(orderStatusEnum.getOrderSource())) {
                    return orderStatusEnum;
                }
            }
            return UN_DEF_ORDER;
        }

        return UN_DEF_ORDER;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * 判断该单是否支持优惠券
     */
    public boolean supportCoupon(){
        // Only codes "0" and "3" allow coupons; every other channel, UN_DEF_ORDER included, falls
        // through to false.
        switch (this){
            case XL_H5_WX:
            case XL_H5_ALIPAY:
                return true;
        }
        return false;
    }
}
