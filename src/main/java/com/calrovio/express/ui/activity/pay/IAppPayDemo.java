/*
 * Declares starting a payment identified only by a numeric order id.
 */
package com.calrovio.express.ui.activity.pay;

interface IAppPayDemo extends IPay {
    void startPay(long orderId);
}
