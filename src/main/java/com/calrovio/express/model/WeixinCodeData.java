package com.calrovio.express.model;

/**
 * A WeChat Pay unified order as the server returns it: the code URL to show as a QR code and the
 * trade number used to poll for the result.
 */
public class WeixinCodeData extends BaseModel {
    private String qrCodeUrl;
    private String outTradeNo;

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
