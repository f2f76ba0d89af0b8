package com.calrovio.express.model;

/**
 * An Alipay pre-created trade: the QR code URL the customer scans and the trade number used to
 * poll for the result.
 */
public class AlipayCodeData extends BaseModel {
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
