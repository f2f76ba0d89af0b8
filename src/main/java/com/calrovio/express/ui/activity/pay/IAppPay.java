/*
 * Declares starting a payment from an AppPayOrder, alongside IPay's constants.
 */
package com.calrovio.express.ui.activity.pay;

interface IAppPay extends IPay {
    void startPay(AppPayOrder order);
}
