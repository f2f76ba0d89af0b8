/*
 * Holds the payment-type strings that QrCodePayActivity switches on.
 */
package com.calrovio.express.ui.activity.pay;

public interface IPay {
    /**
     * 支付宝
     */
    String ALIPAY = "alipay";
    /**
     * 微信支付
     */
    String WEIXIN = "weixin";
}
