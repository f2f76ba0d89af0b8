/*
 * Holds one order as the backend sent it, read-only. There are no setters or constructors, so each
 * private field is filled only by deserialisation, and any key the answer lacks leaves its field
 * null (false for active). Every getter overrides ServerOrderData, so code typed against that
 * interface reads these values. ServerOrderDetail extends this class, so a field added here also
 * appears in the detail, submit and print answers.
 */
package com.calrovio.express.model.response.calrovio;

import com.calrovio.express.model.BaseModel;
import com.calrovio.express.model.Coupon;
import com.calrovio.express.model.ServerOrderData;

import java.math.BigDecimal;

/**
 * An order as the order lists and the accept call return it. Field names are the JSON names;
 * times are "yyyy-MM-dd HH:mm:ss" strings, amounts and weights numbers, active a boolean.
 */
public class ServerExpressOrder extends BaseModel implements ServerOrderData {
    /**
     * Renaming any field below stops it from being filled, because its JSON key no longer matches;
     * the getter then returns null without any error.
     */
    private String orderNo;
    /**
     * BigDecimal keeps the amount exact, so 12.30 stays 12.30 instead of a binary approximation.
     * Compare amounts with compareTo, because equals also compares scale: 12.3 and 12.30 are not
     * equal under equals.
     */
    private BigDecimal orderAmount;
    private BigDecimal goodsWeight;
    /**
     * Both weights are kept as sent; nothing here derives the billing weight from the goods
     * weight.
     */
    private BigDecimal billingWeight;
    private String goodsType;
    private String goodsRemark;
    /**
     * The dimensions are strings, unlike the weights, so parsing them needs a check for null or
     * non-numeric text.
     */
    private String goodsLength;
    private String goodsWidth;
    private String goodsHeight;
    private String logisticsNo;
    private String senderName;
    /**
     * Region code and region name arrive as separate keys and are kept as sent; nothing here
     * checks that they match.
     */
    private String senderProvinceCityCountyCode;
    private String senderProvinceCityCountyName;
    private String senderAddressDetail;
    private String senderPhone;
    private String receiverName;
    private String receiverPhone;
    private String receiverProvinceCityCountyCode;
    private String receiverProvinceCityCountyName;
    private String receiverAddressDetail;
    private String courierNo;
    private String courierName;
    /**
     * The status is kept as the raw string the backend sends; no value is checked or mapped here.
     */
    private String orderStatus;
    private BigDecimal originalPrice;
    private String xlLogisticsNo;
    private String orderSource;
    private String payType;
    private String photo;
    private String remark;
    /**
     * Because the times are fixed-width strings with the most significant part first, comparing
     * them as text gives chronological order: "2020-01-09 08:00:00" sorts before "2020-01-10
     * 07:00:00".
     */
    private String receiptTime;
    private String receiverTime;
    private String createTime;
    private String editTime;
    private String userUuid;
    private String bookFrom;
    private String bookTo;
    /**
     * Because this is a primitive, an answer without "active" reads as false rather than null.
     */
    private boolean active;
    private String uuid;
    /**
     * Filled from a nested JSON object; null when the answer has no coupon for the order.
     */
    private Coupon couponUse;
    private String logisticsCompanyUuid;
    private String logisticsCompanyName;
    private String transportTypeUuid;
    private String transportTypeName;

    @Override
    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public BigDecimal getOrderAmount() {
        // Returns the stored BigDecimal itself; BigDecimal is immutable, so callers cannot change
        // the order through it.
        return orderAmount;
    }

    @Override
    public BigDecimal getGoodsWeight() {
        return goodsWeight;
    }

    @Override
    public BigDecimal getBillingWeight() {
        return billingWeight;
    }

    @Override
    public String getGoodsType() {
        return goodsType;
    }

    @Override
    public String getGoodsRemark() {
        return goodsRemark;
    }

    @Override
    public String getGoodsLength() {
        return goodsLength;
    }

    @Override
    public String getGoodsWidth() {
        return goodsWidth;
    }

    @Override
    public String getGoodsHeight() {
        return goodsHeight;
    }

    @Override
    public String getLogisticsNo() {
        return logisticsNo;
    }

    @Override
    public String getSenderName() {
        return senderName;
    }

    @Override
    public String getSenderProvinceCityCountyCode() {
        return senderProvinceCityCountyCode;
    }

    @Override
    public String getSenderProvinceCityCountyName() {
        return senderProvinceCityCountyName;
    }

    @Override
    public String getSenderAddressDetail() {
        return senderAddressDetail;
    }

    @Override
    public String getSenderPhone() {
        return senderPhone;
    }

    @Override
    public String getReceiverName() {
        return receiverName;
    }

    @Override
    public String getReceiverPhone() {
        return receiverPhone;
    }

    @Override
    public String getReceiverProvinceCityCountyCode() {
        return receiverProvinceCityCountyCode;
    }

    @Override
    public String getReceiverProvinceCityCountyName() {
        return receiverProvinceCityCountyName;
    }

    @Override
    public String getReceiverAddressDetail() {
        return receiverAddressDetail;
    }

    @Override
    public String getCourierNo() {
        return courierNo;
    }

    @Override
    public String getCourierName() {
        return courierName;
    }

    @Override
    public String getOrderStatus() {
        return orderStatus;
    }

    @Override
    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    @Override
    public String getXlLogisticsNo() {
        return xlLogisticsNo;
    }

    @Override
    public String getOrderSource() {
        return orderSource;
    }

    @Override
    public String getPayType() {
        return payType;
    }

    @Override
    public String getPhoto() {
        return photo;
    }

    @Override
    public String getRemark() {
        return remark;
    }

    @Override
    public String getReceiptTime() {
        return receiptTime;
    }

    @Override
    public String getReceiverTime() {
        return receiverTime;
    }

    @Override
    public String getCreateTime() {
        return createTime;
    }

    @Override
    public String getEditTime() {
        return editTime;
    }

    @Override
    public String getUserUuid() {
        return userUuid;
    }

    @Override
    public String getBookFrom() {
        return bookFrom;
    }

    @Override
    public String getBookTo() {
        return bookTo;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    /**
     * May return null, so check it before reading the coupon's fields.
     */
    @Override
    public Coupon getCouponUse() {
        return couponUse;
    }

    @Override
    public String getLogisticsCompanyUuid() {
        return logisticsCompanyUuid;
    }

    @Override
    public String getLogisticsCompanyName() {
        return logisticsCompanyName;
    }

    @Override
    public String getTransportTypeUuid() {
        return transportTypeUuid;
    }

    /**
     * Like the other String getters, this returns null when the answer omits the key.
     */
    @Override
    public String getTransportTypeName() {
        return transportTypeName;
    }
}
