/*
 * Converts an Order into a payment order: the order number becomes the trade number, the subject
 * is that number after a fixed label, and getNeedPayAmountPre becomes a two-decimal string.
 */
package com.calrovio.express.ui.activity.pay;

import com.calrovio.express.model.Order;

import java.text.DecimalFormat;

/**
 * 阿里的支付订单
 */
class AppPayOrder {

    /**
     * 商户网站唯一订单号
     */
    private String outTradeNo;

    /**
     * 商品的标题/交易标题/订单标题/订单关键字等。
     */
    private String subject;


    /**
     * 订单总金额，单位为元，精确到小数点后两位
     */
    private String totalAmount;


    static AppPayOrder createBy(Order order) {
        AppPayOrder payOrder = new AppPayOrder();
        // The pattern always prints two fraction digits, e.g. 12.5 becomes "12.50".
        DecimalFormat df = new DecimalFormat("0.00");
        payOrder.totalAmount = df.format(order.getNeedPayAmountPre());
        payOrder.outTradeNo = order.getOrderNo();
        payOrder.subject = "示例快递订单:" + order.getOrderNo();
        return payOrder;
    }


    public String getSubject() {
        return subject;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getAmount() {
        return totalAmount;
    }
}
