package com.calrovio.express.model.member;

import com.calrovio.express.model.BaseModel;

/**
 * A member of the station, as the station's member list shows it.
 */
public class MemberInfoBean extends BaseModel {
    private String uuid;
    private String name;
    private String phone;
    private String photo;
    private String userCode;
    /** "1" for the station owner. */
    private String idTag;
    /** "1" while the member is on duty. */
    private String workState;

    /**
     * The server sends the same shape, so the entry is taken as it is.
     */
    public static MemberInfoBean createBy(MemberInfoBean serverItem) {
        return serverItem;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUserCode() {
        return userCode;
    }

    /**
     * True for the station owner.
     */
    public boolean isBoss() {
        return "1".equals(idTag);
    }

    /**
     * True while the member is on duty.
     */
    public boolean isWorkOnLine() {
        return "1".equals(workState);
    }
}
