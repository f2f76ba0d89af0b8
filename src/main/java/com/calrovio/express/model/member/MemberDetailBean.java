package com.calrovio.express.model.member;

import com.calrovio.express.model.BaseModel;

/**
 * A courier's details with the number of orders they have completed.
 */
public class MemberDetailBean extends BaseModel {
    private String uuid;
    private String name;
    private String userCode;
    private String phone;
    private String idCard;
    /** "1" for the station owner. */
    private String idTag;
    private int couriersOrderCount;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdCard() {
        return idCard;
    }

    public int getCouriersOrderCount() {
        return couriersOrderCount;
    }

    /**
     * True for the station owner.
     */
    public boolean isBoss() {
        return "1".equals(idTag);
    }
}
