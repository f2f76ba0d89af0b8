/*
 * Builds the payment-status check endpoint by appending a path to BASE_URL.
 */
package com.calrovio.express.ui.activity.pay;

public class PayApi {
    private static final String BASE_URL = "http://api.example/message-service2.0/";
    public static final String ACTION_ATM_ALIPAY = BASE_URL + "userAccountController/checkPayStatus";
}
