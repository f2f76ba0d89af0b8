/*
 * Builds a LogisticsInfo filled with fixed sample values for a print test. Sender and receiver
 * addresses come from Address.createByRandom, so only those two fields may differ between calls,
 * and every other field is a constant string.
 */
package com.calrovio.express.util;

import com.calrovio.express.model.Address;
import com.calrovio.express.model.LogisticsInfo;

/**
 * @Function 打印测试
 */

public class TestDataUtil {
    public static LogisticsInfo getData() {
        LogisticsInfo data = new LogisticsInfo();
        data.setLogisName("德邦快递");
        data.setProductType("标准快递");
        data.setBigPen("021D-123-XXXXX");
        data.setPackageName("黑龙江  齐齐哈尔");
        data.setPackageCode("18900000000");
        Address receiverAddress = Address.createByRandom();
        data.setReceiverAddress(receiverAddress);
        Address senderAddress = Address.createByRandom();
        data.setSenderAddress(senderAddress);
        data.setFaceNumber("123456789012");
        data.setBarCode("AFC715012471501242XXX");
        data.setLogisticsCompanyNum("058 449 554 222");
        data.setPrintTime("2015/05/05 12:55:01  11234");
        data.setSignInstructions("快递送达收件人地址，经收件人或收件人(寄件人)允许的代收人签字，视为送达。您的签字代表您已经验收包裹，并已确认商品信息无误、包装完好、没有划痕、破损等表面质量问题。");
        return data;
    }
}
