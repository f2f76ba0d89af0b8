/*
 * Holds the fields of a shipment label and builds them from a ServerOrderDetail. create copies the
 * order's names, codes and phone numbers into plain fields and wraps the receiver and sender
 * details into two new Address objects. It then stamps a print time and takes the goods type from
 * the order remark, or from the PackageCate looked up by the order's goods type code when the
 * remark is empty. createByTest fills the same fields from fixed literals, so a label can be built
 * without an order. The remaining members are getters and setters with no checks.
 */
package com.calrovio.express.model;

import android.text.TextUtils;

import com.calrovio.express.app.App;
import com.calrovio.express.model.response.calrovio.ServerOrderDetail;
import com.calrovio.express.util.TextUtil;

public class LogisticsInfo {

    private String logisName; //物流公司

    private String productType; //产品

    /**
     * Copied as is from the order's getBigPen() by create; nothing in this class reads or
     * interprets it.
     */
    private String bigPen;

    private String packageName;//集包地

    private String packageCode;//集包地代码

    private Address receiverAddress;

    private Address senderAddress;

    private String faceNumber;//面单号

    private String printTime;//打印时间

    private String signInstructions;//签收指令

    /**
     * create sets this to the logistics number, the same value it puts into faceNumber, barCode
     * and logisticsCompanyNum, so all four match for a server order.
     */
    private String qrCode;

    private String logisticsCompanyNum;

    private String goodsType;//物品类型

    private String barCode;//条码

    private String xlBarCodeUrl;//网址（二维码）

    private String xlTelephone;//热线电话

    /**
     * orderDetail must be non-null because every step dereferences it. A null from a getter is
     * stored as null, except for the goods remark, where null falls through to the category
     * lookup. Each call makes a new instance with its own two Address objects, so changing one
     * result does not affect another.
     */
    public static LogisticsInfo create(ServerOrderDetail orderDetail) {

        LogisticsInfo logisticsInfo = new LogisticsInfo();

        // The same signing text appears again in createByTest, so any wording change has to be
        // made in both places.
        String signInfo = "快件送达收件人地址，经收件人或收件人(寄件人)允许的代收人签字，视为送达。您的签字代表您已验收此包裹，并确认商品信息无误、包装完好、没有划痕、破损等表面质量问题。";

        logisticsInfo.setLogisName(orderDetail.getLogisticsCompanyName());
        logisticsInfo.setProductType(orderDetail.getTransportTypeName());
        logisticsInfo.setBigPen(orderDetail.getBigPen());
        logisticsInfo.setPackageName(orderDetail.getPackageSiteName());
        logisticsInfo.setPackageCode(orderDetail.getPackageSite());

        // Province, city and county arrive as one combined string and go into areaName, while the
        // street detail is stored separately.
        Address receiveAddress = new Address();
        receiveAddress.setPersonName(orderDetail.getReceiverName());
        receiveAddress.setPhone(orderDetail.getReceiverPhone());
        receiveAddress.setAreaName(orderDetail.getReceiverProvinceCityCountyName());
        receiveAddress.setDetail(orderDetail.getReceiverAddressDetail());
        logisticsInfo.setReceiverAddress(receiveAddress);

        Address sendAddress = new Address();
        sendAddress.setPersonName(orderDetail.getSenderName());
        sendAddress.setPhone(orderDetail.getSenderPhone());
        sendAddress.setAreaName(orderDetail.getSenderProvinceCityCountyName());
        sendAddress.setDetail(orderDetail.getSenderAddressDetail());
        logisticsInfo.setSenderAddress(sendAddress);

        // The logistics number feeds four fields. For example, an order numbered 1234567890 gets
        // that same string as face number, bar code, company number and QR code.
        logisticsInfo.setFaceNumber(orderDetail.getLogisticsNo());
        logisticsInfo.setBarCode(orderDetail.getLogisticsNo());
        // The print time comes from TextUtil.getTime() when create runs, not from any field of the
        // order.
        logisticsInfo.setPrintTime(TextUtil.getTime());
        logisticsInfo.setSignInstructions(signInfo);
        logisticsInfo.setLogisticsCompanyNum(orderDetail.getLogisticsNo());
        logisticsInfo.setQrCode(orderDetail.getLogisticsNo());
        // TextUtils.isEmpty is true for both null and zero length, so a remark of null or ""
        // selects the category name, and any other remark, even blank spaces, is used as is.
        if (!TextUtils.isEmpty(orderDetail.getGoodsRemark())) {//物品类型
            logisticsInfo.setGoodsType(orderDetail.getGoodsRemark());
        } else {
            // The category name is resolved through App.getContext(), so that context must be
            // available when create runs; the goods type code goes to PackageCate.getByCode
            // without a check.
            logisticsInfo.setGoodsType(PackageCate.getByCode(orderDetail.getGoodsType()).getCateName(App.getContext()));
        }
        logisticsInfo.setXlBarCodeUrl(orderDetail.getShowQrCode());
        logisticsInfo.setXlTelephone(orderDetail.getServicePhone());
        return logisticsInfo;
    }

    /**
     * Returns a fully filled instance built from literals with no order involved; only the print
     * time comes from a call rather than a literal. packageCode is set to an empty string here.
     */
    public static LogisticsInfo createByTest() {
        LogisticsInfo logisticsInfo = new LogisticsInfo();

        String signInfo = "快件送达收件人地址，经收件人或收件人(寄件人)允许的代收人签字，视为送达。您的签字代表您已验收此包裹，并确认商品信息无误、包装完好、没有划痕、破损等表面质量问题。";

        logisticsInfo.setLogisName("宅急送");
        logisticsInfo.setProductType("标准快递");
        logisticsInfo.setBigPen("010");
        logisticsInfo.setPackageName("BB");
        logisticsInfo.setPackageCode("");

        Address receiveAddress = new Address();
        receiveAddress.setPersonName("张教授");
        receiveAddress.setPhone("13888888888");
        receiveAddress.setAreaName("北京市-北京市-朝阳区");
        receiveAddress.setDetail("新模范马路67号");
        logisticsInfo.setReceiverAddress(receiveAddress);

        Address sendAddress = new Address();
        sendAddress.setPersonName("詹姆斯");
        sendAddress.setPhone("13000000000");
        sendAddress.setAreaName("北京市-北京市-海淀区");
        sendAddress.setDetail("新模范马路1167号");
        logisticsInfo.setSenderAddress(sendAddress);

        logisticsInfo.setFaceNumber("1234567890");
        logisticsInfo.setBarCode("1234567890");
        logisticsInfo.setPrintTime(TextUtil.getTime());
        logisticsInfo.setSignInstructions(signInfo);
        // Unlike create, here the company number and QR code differ from the face number and bar
        // code.
        logisticsInfo.setLogisticsCompanyNum("88888888");
        logisticsInfo.setQrCode("is_test_code_003_005");
        logisticsInfo.setGoodsType("测试货物");
        logisticsInfo.setXlBarCodeUrl("www.sample-courier.example");
        logisticsInfo.setXlTelephone("400-00000000");
        return logisticsInfo;
    }

    /**
     * Plain accessors with no checks.
     */
    public String getLogisName() {
        return logisName;
    }

    public void setLogisName(String logisName) {
        this.logisName = logisName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getBigPen() {
        return bigPen;
    }

    public void setBigPen(String bigPen) {
        this.bigPen = bigPen;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public Address getReceiverAddress() {
        return receiverAddress;
    }

    /**
     * Keeps the passed Address reference, so later changes to that object show through this
     * instance.
     */
    public void setReceiverAddress(Address receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public Address getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(Address senderAddress) {
        this.senderAddress = senderAddress;
    }

    public String getFaceNumber() {
        return faceNumber;
    }

    public void setFaceNumber(String faceNumber) {
        this.faceNumber = faceNumber;
    }

    public String getPrintTime() {
        return printTime;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }

    public String getSignInstructions() {
        return signInstructions;
    }

    public void setSignInstructions(String signInstructions) {
        this.signInstructions = signInstructions;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getLogisticsCompanyNum() {
        return logisticsCompanyNum;
    }

    public void setLogisticsCompanyNum(String logisticsCompanyNum) {
        this.logisticsCompanyNum = logisticsCompanyNum;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getXlBarCodeUrl() {
        return xlBarCodeUrl;
    }

    public void setXlBarCodeUrl(String xlBarCodeUrl) {
        this.xlBarCodeUrl = xlBarCodeUrl;
    }

    public String getXlTelephone() {
        return xlTelephone;
    }

    public void setXlTelephone(String xlTelephone) {
        this.xlTelephone = xlTelephone;
    }
}
