/*
 * Package record at a service station: courier, company, organization, receiver, shelf, sign
 * status and times. On top of the raw fields it adds derived views: a dialog summary text, a
 * station owner check that also decorates the courier name, and a check against the logged-in
 * user. createTest builds random sample packages, and uiChecked carries screen selection state
 * alongside the server data.
 */
package com.calrovio.express.model.response.calrovio;

import android.text.TextUtils;

import com.calrovio.express.app.App;
import com.calrovio.express.model.BaseModel;
import com.calrovio.express.util.RandomValue;

public class ServerPackage extends BaseModel {

    /**
     * Values for orderStatus. toDialogString only tells Signed apart and shows every other value,
     * Error included, as unsigned.
     */
    public static final int UnSigned = 0;
    public static final int Signed = 1;
    public static final int Error = 2;

    private String uuid;
    private String courierUuid;
    /**
     * isMine compares this with the logged-in user's code.
     */
    private String courierNo;// 登录快递员的账号
    private String courierName;
    private String logisticsCompanyUuid;
    private String logisticsCompanyName;
    private String organizationNo;
    private String organizationName;
    private String logisticsNo;
    private String receiverName;
    private String receiverPhone;
    private String shelfNumber;
    /**
     * Holds one of UnSigned, Signed or Error, but setOrderStatus accepts any int.
     */
    private int orderStatus;
    private String signRemark;
    private int transferCount;
    private String thirdOrderStatus;
    private String entryOperator;// 放包裹的人
    private String entryTime;// 快递放进驿站时间
    private String signatureTime;// 快递签收时间
    private String thirdOrder;
    private String pushThirdSignatureInteface;

    /**
     * Marked transient, so serializers that honor the modifier skip it. It starts false on every
     * new instance.
     */
    private transient boolean uiChecked = false;// UI界面选择状态

    /**
     * 返回是否是站长
     */
    public boolean isStationOwner(){
        // Null-safe: an idTag that is null or anything other than "1" gives false.
        return "1".equals(idTag);
    }

    /**
     * Drives both isStationOwner and the suffix that getCourierName adds.
     */
    private String idTag;// 给快递员标记的，是否给快递员标记成站长

    public static ServerPackage createTest(int orderStatus){
        // Ids, courier and receiver names, the logistics number and the phone come from
        // RandomValue. Company, organization, shelf and times are fixed, and the caller picks
        // orderStatus so either sign state can be shown.
        ServerPackage serverPackage = new ServerPackage();
        serverPackage.uuid = RandomValue.getUUID("pack");
        serverPackage.courierUuid = RandomValue.getUUID("courier");
        serverPackage.courierName = RandomValue.getChineseName();
        serverPackage.logisticsCompanyUuid = "zto";
        serverPackage.logisticsCompanyName = "中通快递";
        serverPackage.organizationNo = "PT2045";
        serverPackage.organizationName = "新吴区服务站";
        serverPackage.logisticsNo = RandomValue.getUUID("z");
        serverPackage.receiverName = RandomValue.getChineseName();
        serverPackage.receiverPhone = RandomValue.getTel();
        serverPackage.shelfNumber = "A-01";
        serverPackage.orderStatus = orderStatus;
        serverPackage.signRemark = "测试数据";
        serverPackage.transferCount = 0;
        serverPackage.thirdOrderStatus = null;
        serverPackage.entryOperator = null;
        serverPackage.entryTime = "2018-07-28 13:26:54";
        serverPackage.signatureTime = "2018-07-29 22:00:12";
        serverPackage.thirdOrder = null;
        serverPackage.pushThirdSignatureInteface = null;
        return serverPackage;
    }

    public String toDialogString(){
        // Builds one newline-terminated label: value line per shown field, in fixed order:
        // company, logistics number, receiver, phone, shelf, remark, then status.
        StringBuilder stringBuilder = new StringBuilder();
        // Company and logistics number are always written. A null value appears as the text
        // "null", because StringBuilder appends it that way.
        stringBuilder.append("快递公司：").append(logisticsCompanyName).append("\n");
        stringBuilder.append("运单号：").append(logisticsNo).append("\n");
        // Optional lines are skipped when TextUtils.isEmpty is true, meaning null or empty. A
        // package whose receiverPhone is "" therefore gets no phone line.
        if (!TextUtils.isEmpty(receiverName)) {
            stringBuilder.append("收件人：").append(receiverName).append("\n");
        }
        if (!TextUtils.isEmpty(receiverPhone)) {
            stringBuilder.append("收件人电话：").append(receiverPhone).append("\n");
        }
        if (!TextUtils.isEmpty(shelfNumber)) {
            stringBuilder.append("货架号：").append(shelfNumber).append("\n");
        }
        if (!TextUtils.isEmpty(signRemark)) {
            stringBuilder.append("备注：").append(signRemark).append("\n");
        }
        // Only Signed (1) prints the normal sign text. UnSigned (0), Error (2) and any other value
        // all reach the shared unsigned branch.
        switch (orderStatus) {
            case ServerPackage.Signed: {
                stringBuilder.append("状态：").append("签收正常").append("\n");
                break;
            }
            case ServerPackage.UnSigned:
            default: {
                stringBuilder.append("状态：").append("未签收").append("\n");
                break;
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 判断是不是自己签收的快递
     */
    public boolean isMine(){
        // Calls getUserCode on whatever App.getUser returns and compares the result with
        // courierNo. A null courierNo gives false under the equals contract.
        return App.getUser().getUserCode().equals(courierNo);
    }

    /**
     * Screen-only selection flag, independent of orderStatus.
     */
    public boolean isUiChecked() {
        return uiChecked;
    }

    public void setUiChecked(boolean uiChecked) {
        this.uiChecked = uiChecked;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCourierUuid() {
        return courierUuid;
    }

    public void setCourierUuid(String courierUuid) {
        this.courierUuid = courierUuid;
    }

    public String getCourierNo() {
        return courierNo;
    }

    public void setCourierNo(String courierNo) {
        this.courierNo = courierNo;
    }

    public String getCourierName() {
        // Adds the station owner suffix on read: courierName "A" with idTag "1" returns "A(站长)",
        // and a null name becomes "null(站长)". Passing this result back to setCourierName would
        // store the suffix and add it a second time.
        return isStationOwner() ? courierName+"(站长)" : courierName;
    }

    public void setCourierName(String courierName) {
        // Stores the raw name; only the getter adds the suffix.
        this.courierName = courierName;
    }

    public String getLogisticsCompanyUuid() {
        return logisticsCompanyUuid;
    }

    public void setLogisticsCompanyUuid(String logisticsCompanyUuid) {
        this.logisticsCompanyUuid = logisticsCompanyUuid;
    }

    public String getLogisticsCompanyName() {
        return logisticsCompanyName;
    }

    public void setLogisticsCompanyName(String logisticsCompanyName) {
        this.logisticsCompanyName = logisticsCompanyName;
    }

    public String getOrganizationNo() {
        return organizationNo;
    }

    public void setOrganizationNo(String organizationNo) {
        this.organizationNo = organizationNo;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public void setLogisticsNo(String logisticsNo) {
        this.logisticsNo = logisticsNo;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getShelfNumber() {
        return shelfNumber;
    }

    public void setShelfNumber(String shelfNumber) {
        this.shelfNumber = shelfNumber;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        // There is no range check; toDialogString shows any value outside the three constants as
        // unsigned.
        this.orderStatus = orderStatus;
    }

    public String getSignRemark() {
        return signRemark;
    }

    public void setSignRemark(String signRemark) {
        this.signRemark = signRemark;
    }

    public int getTransferCount() {
        return transferCount;
    }

    public void setTransferCount(int transferCount) {
        this.transferCount = transferCount;
    }

    public Object getThirdOrderStatus() {
        return thirdOrderStatus;
    }

    public void setThirdOrderStatus(String thirdOrderStatus) {
        this.thirdOrderStatus = thirdOrderStatus;
    }

    public String getEntryOperator() {
        return entryOperator;
    }

    public void setEntryOperator(String entryOperator) {
        this.entryOperator = entryOperator;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    public String getSignatureTime() {
        return signatureTime;
    }

    public void setSignatureTime(String signatureTime) {
        this.signatureTime = signatureTime;
    }

    public String getThirdOrder() {
        return thirdOrder;
    }

    public void setThirdOrder(String thirdOrder) {
        this.thirdOrder = thirdOrder;
    }

    public String getPushThirdSignatureInteface() {
        return pushThirdSignatureInteface;
    }

    public void setPushThirdSignatureInteface(String pushThirdSignatureInteface) {
        this.pushThirdSignatureInteface = pushThirdSignatureInteface;
    }
}
