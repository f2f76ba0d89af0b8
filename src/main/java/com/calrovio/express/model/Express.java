/*
 * Mutable model of one express shipment: sender and receiver addresses, chosen carrier and
 * transport type, weights, package category and goods dimensions. Several getters never return
 * null. On first read they create an empty Address, a zero weight or the Daily category and store
 * it, so later reads and edits act on the same object. getPackageCateName prefers the free-text
 * goods remark over the category's name.
 */
package com.calrovio.express.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calrovio.express.app.App;

import java.math.BigDecimal;

/**
 * 快递单
 */
public class Express extends BaseModel {
    private String uuid;
    private Express3P expressType;
    private Address sender;
    private Address receiver;
    private BigDecimal weight;
    private BigDecimal billingWeight;
    private PackageCate packageCate;
    private String goodsRemark;
    private String goodsLength;
    private String goodsWidth;
    private String goodsHeight;

    public String getGoodsRemark() {
        return goodsRemark;
    }

    public void setGoodsRemark(String goodsRemark) {
        this.goodsRemark = goodsRemark;
    }

    public Express3P getExpressType() {
        return expressType;
    }

    public void setExpressType(Express3P expressType) {
        this.expressType = expressType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * The created Address is kept, so callers can edit the fields of getSender() in place and the
     * change stays on this Express.
     */
    @NonNull
    public Address getSender() {
        if (sender == null) {
            sender = new Address();
        }
        return sender;
    }

    public void setSender(Address sender) {
        this.sender = sender;
    }

    @NonNull
    public Address getReceiver() {
        if (receiver == null) {
            receiver = new Address();
        }
        return receiver;
    }

    public void setReceiver(Address receiver) {
        this.receiver = receiver;
    }

    /**
     * new BigDecimal(0) has scale 0, so a fresh weight equals BigDecimal.ZERO under equals as well
     * as compareTo.
     */
    public BigDecimal getWeight() {
        if (weight == null) {
            weight = new BigDecimal(0);
        }
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    /**
     * Uses the same lazy zero default as getWeight but with a separate field, so reading one does
     * not set the other.
     */
    public BigDecimal getBillingWeight() {
        if (this.billingWeight == null) {
            this.billingWeight = new BigDecimal(0);
        }
        return this.billingWeight;
    }

    public void setBillingWeight(BigDecimal billingWeight) {
        this.billingWeight = billingWeight;
    }

    /**
     * Stores Daily when nothing was set, so a later getPackageCateName without a remark uses
     * Daily's name.
     */
    @NonNull
    public PackageCate getPackageCate() {
        if (packageCate == null) {
            packageCate = PackageCate.Daily;
        }
        return packageCate;
    }

    public void setPackageCate(@NonNull PackageCate packageCate) {
        this.packageCate = packageCate;
    }

    /**
     * TextUtils.isEmpty treats null and empty alike, so either kind of remark falls through to the
     * category name. For example, a remark of books returns books whatever the category. A null
     * remark with no category set returns Daily's name, resolved with the app context.
     */
    public String getPackageCateName() {
        if (!TextUtils.isEmpty(goodsRemark)) {
            return goodsRemark;
        }
        return getPackageCate().getCateName(App.getContext());
    }

    /**
     * The dimensions are kept as raw strings with no parsing or default, so these getters may
     * return null.
     */
    public String getGoodsLength() {
        return this.goodsLength;
    }

    public void setGoodsLength(String goodsLength) {
        this.goodsLength = goodsLength;
    }

    public String getGoodsWidth() {
        return this.goodsWidth;
    }

    public void setGoodsWidth(String goodsWidth) {
        this.goodsWidth = goodsWidth;
    }

    public String getGoodsHeight() {
        return this.goodsHeight;
    }

    public void setGoodsHeight(String goodsHeight) {
        this.goodsHeight = goodsHeight;
    }
}
