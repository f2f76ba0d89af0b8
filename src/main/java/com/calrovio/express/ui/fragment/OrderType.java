/*
 * Enumerates the order list filters, each with a fixed integer code from 0 to 5.
 */
package com.calrovio.express.ui.fragment;

public enum OrderType {
    ToAccept(0),       // 待接单
    ToPrint(1),         // 待打单
    All(2),             //全部
    StationOrder(3),    // 站点订单
    MineOrder(4),       // 我的订单
    SearchMore(5);      // 更多结果

    public int code;

    OrderType(int code) {
        this.code = code;
    }
}
