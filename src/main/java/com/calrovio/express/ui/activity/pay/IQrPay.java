package com.calrovio.express.ui.activity.pay;

import com.calrovio.express.model.requset.XLHttpCommonRequest;

/**
 * Flow: request a code, show it, then query for the result. isInitPreQuery marks the first query
 * made on entry.
 */
interface IQrPay extends IPay {
    /**
     * 扫码支付，其实就是根据订单，来获取支付宝平台的订单
     *
     * @param xlHttpRequest request
     */
    void requireQrCodeThenShow(XLHttpCommonRequest xlHttpRequest);

    /**
     * 获取支付结果
     *
     * @param xlHttpRequest  request
     * @param isInitPreQuery isInitPreQuery
     */
    void requirePayResult(XLHttpCommonRequest xlHttpRequest, boolean isInitPreQuery);
}
