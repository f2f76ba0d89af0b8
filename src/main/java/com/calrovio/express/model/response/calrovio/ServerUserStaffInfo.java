/*
 * Holds the courier's full record as answered, read-only and filled by deserialisation; any key
 * the answer lacks leaves its getter returning null.
 */
package com.calrovio.express.model.response.calrovio;

import com.calrovio.express.model.BaseModel;

/**
 * The courier's full record (/staffMessage/findByUuid): station (org) and the business centre
 * above it; the flags read as in ServerStaffInfo.
 */
public class ServerUserStaffInfo extends BaseModel {
    /**
     * The id and name keys differ from ServerStaffInfo (uuid and name here, userUuid and perName
     * there), so copying between the two needs explicit mapping, not a shared field list.
     */
    private String uuid;
    private String userCode;
    private String name;
    private String phone;
    private String idCard;
    private String idTag;
    private String orgNo;
    private String orgName;
    private String centerNo;
    private String centerName;
    private String photo;
    /**
     * These are strings, like ServerStaffInfo's flags. Compare with "0".equals(...) so that an
     * absent flag does not throw.
     */
    private String holidayFlag;
    private String pushFlag;

    public String getUuid() {
        return uuid;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIdTag() {
        return idTag;
    }

    public String getOrgNo() {
        return orgNo;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getCenterNo() {
        return centerNo;
    }

    public String getCenterName() {
        return centerName;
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
