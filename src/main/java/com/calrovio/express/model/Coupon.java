package com.calrovio.express.model;

import android.text.TextUtils;

import com.calrovio.express.model.response.calrovio.ServerCoupon;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * A coupon the customer can apply to an order: its amount off and whether it can be used now.
 */
public class Coupon extends BaseModel {
    private String uuid;
    private BigDecimal value;
    private String desc;
    private boolean enable;
    private String effectiveFailureTime;

    /**
     * Copies the server coupon. Without a server description the text is built from the amount and
     * the end of validity, e.g. "¥5.00 优惠券 有效期至 2019-12-31".
     */
    public static Coupon createBy(ServerCoupon serverCoupon) {
        Coupon coupon = new Coupon();
        coupon.uuid = serverCoupon.getUuid();
        coupon.value = serverCoupon.getCouponAmount();
        coupon.enable = serverCoupon.isCanUse();
        coupon.effectiveFailureTime = serverCoupon.getEffectiveFailureTime();
        if (!TextUtils.isEmpty(serverCoupon.getDesc())) {
            coupon.desc = serverCoupon.getDesc();
        } else {
            String text = "¥" + new DecimalFormat("0.00").format(coupon.getValue()) + " 优惠券";
            if (!TextUtils.isEmpty(coupon.effectiveFailureTime)) {
                text += " 有效期至 " + coupon.effectiveFailureTime;
            }
            coupon.desc = text;
        }
        return coupon;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The amount off; never null, a coupon without an amount is worth 0.
     */
    public BigDecimal getValue() {
        return value == null ? BigDecimal.ZERO : value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Whether the coupon can be applied to the current order.
     */
    public boolean isEnable() {
        return enable;
    }
}
