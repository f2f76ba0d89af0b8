/*
 * Defines the order states from awaiting collection through signed or cancelled, each with a
 * string code and a label, and looks a state up by its code.
 */
package com.calrovio.express.model.response.calrovio;

import android.support.annotation.NonNull;

public enum OrderStatusEnum {

    ORDER_STATUS_ZERO("0","待揽收"),
    ORDER_STATUS_IS_ONE("1","待取件（已接单）"),
    ORDER_STATUS_IS_TWO("2","待发件（未付款）"),
    ORDER_STATUS_IS_THREE("3","待发件（已付款）"),
    ORDER_STATUS_IS_FOUR("4","已发件（待签收）"),
    ORDER_STATUS_IS_FIVE("5","已签收"),
    ORDER_STATUS_IS_SIX("6","已取消");

    /**
     * These are not final and have setters. Each constant is a single shared instance, so a change
     * here alters what every caller and getByStatus see.
     */
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    OrderStatusEnum(String status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    /**
     * Returns null when no constant matches, for example "7", so callers must check the result. A
     * null argument throws NullPointerException at equals.
     */
    public static OrderStatusEnum getByStatus(@NonNull String status){
        for (OrderStatusEnum statusEnum:OrderStatusEnum.values()) {
            if (status.equals(statusEnum.getStatus())) {
                return statusEnum ;
            }
        }

        return null;
    }
}
