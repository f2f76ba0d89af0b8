/*
 * Holds the courier record from the login and work-state answers, read-only. Fields have no
 * setters and are filled by deserialisation, so a missing key leaves its getter returning null.
 */
package com.calrovio.express.model.response.calrovio;

import com.calrovio.express.model.BaseModel;

/**
 * The courier as the login and the work-state switch describe him. idTag "1" marks a station
 * owner; holidayFlag "0" means on duty; pushFlag "0" means push messages are off.
 */
public class ServerStaffInfo extends BaseModel {
    private String userUuid;
    private String userCode;
    private String perName;
    private String phone;
    private String idCard;
    private String idTag;
    private String orgNo;
    private String orgName;
    private String orgType;
    private String parentOrgNo;
    private String parentOrgName;
    private String photo;
    /**
     * The flags are strings, not booleans. Test them with "0".equals(flag) so that a null flag,
     * from an answer without the key, does not throw.
     */
    private String holidayFlag;
    private String pushFlag;

    public String getUserUuid() {
        return userUuid;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getPerName() {
        return perName;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdCard() {
        return idCard;
    }

    /**
     * Use "1".equals(getIdTag()) to check for a station owner; any other value, null included,
     * fails that test.
     */
    public String getIdTag() {
        return idTag;
    }

    public String getOrgNo() {
        return orgNo;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgType() {
        return orgType;
    }

    public String getParentOrgNo() {
        return parentOrgNo;
    }

    public String getParentOrgName() {
        return parentOrgName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getHolidayFlag() {
        return holidayFlag;
    }

    public String getPushFlag() {
        return pushFlag;
    }
}
