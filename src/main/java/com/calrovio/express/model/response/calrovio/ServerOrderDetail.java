package com.calrovio.express.model.response.calrovio;

/**
 * An order in full, as the detail, submit and print calls return it: the list fields plus what a
 * printed waybill needs (big-pen routing code, package site and its name, the QR code URL and the
 * service phone).
 */
public class ServerOrderDetail extends ServerExpressOrder {
    private String bigPen;
    private String packageSite;
    private String packageSiteName;
    private String showQrCode;
    private String servicePhone;

    public String getBigPen() {
        return bigPen;
    }

    public String getPackageSite() {
        return packageSite;
    }

    public String getPackageSiteName() {
        return packageSiteName;
    }

    public String getShowQrCode() {
        return showQrCode;
    }

    public String getServicePhone() {
        return servicePhone;
    }
}
