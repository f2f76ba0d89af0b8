/*
 * Coupon record with an amount, a validity window, rule and owner ids, and status fields, all read
 * through getters. It implements Serializable so it can be passed on in serialized form.
 */
package com.calrovio.express.model.response.calrovio;

import java.io.Serializable;
import java.math.BigDecimal;

public class ServerCoupon implements Serializable{
    /**
     * Package-private fields with no setters, so only code in this package or reflection can fill
     * them.
     */
    BigDecimal couponAmount;
    String effectiveFailureTime;
    String effectiveStartTime;
    String couponRuleUuid;
    String createTime;
    String active;
    String couponNo;
    String uuid;
    String status;
    String userUuid;

    /**
     * Stays false until something sets it; this class has no setter for it.
     */
    private boolean canUse;//是否可以使用

    /**
     * Free text, with no setter in this class.
     */
    private String desc;

    public String getDesc() {
        return desc;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public String getUuid() {
        return uuid;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public String getCouponRuleUuid() {
        return couponRuleUuid;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public String getEffectiveFailureTime() {
        return effectiveFailureTime;
    }

    public BigDecimal getCouponAmount() {
        return couponAmount;
    }

    public String getEffectiveStartTime() {
        return effectiveStartTime;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getActive() {
        return active;
    }
}
