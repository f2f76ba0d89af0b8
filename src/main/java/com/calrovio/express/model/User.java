/*
 * Represents the signed-in staff member: identity, organisation, parent organisation, photo, the
 * login account and password, and holiday and push flags. Two factories map the two server
 * staff-info responses and also write the push flag to AppConfig. createByUUID builds a random
 * test user without touching AppConfig. Apart from photo, login data and the holiday flag, fields
 * are set only by the factories.
 */
package com.calrovio.express.model;

import android.support.annotation.NonNull;

import com.calrovio.express.app.AppConfig;
import com.calrovio.express.model.response.calrovio.ServerStaffInfo;
import com.calrovio.express.model.response.calrovio.ServerUserStaffInfo;
import com.calrovio.express.util.RandomValue;

public class User extends BaseModel {

    private String idTag;
    private String uuid;
    private String orgNo;
    private String orgName;
    private String name;
    private String personId;
    private String parentOrgName;
    private String phone;
    private String userCode;
    private String parentOrgNo;
    private String orgType;
    private String photo;
    private String loginAccountText;
    private String loginPassWordText;
    private boolean holidayFlag = false;
    private boolean pushFlag = true;

    /**
     * Null-safe: an unset idTag gives false, and only the exact string "1" counts.
     */
    public boolean isStationOwner() {
        //        站长 idTag == 1
        return "1".equals(idTag);
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhoto() {
        return photo;
    }

    public boolean isHolidayFlag() {
        return holidayFlag;
    }


    public boolean isPushFlag() {
        return pushFlag;
    }

    /**
     * Maps the user staff-info response; the parent organisation comes from the center number and
     * name, and orgType stays null.
     */
    public static User createByUserStaffInfo(ServerUserStaffInfo staffInfo) {
        User user = new User();
        user.idTag = staffInfo.getIdTag();
        user.uuid = staffInfo.getUuid();
        user.userCode = staffInfo.getUserCode();
        user.name = staffInfo.getName();
        user.phone = staffInfo.getPhone();
        user.orgNo = staffInfo.getOrgNo();
        user.orgName = staffInfo.getOrgName();
        user.personId = staffInfo.getIdCard();
        user.parentOrgNo = staffInfo.getCenterNo();
        user.parentOrgName = staffInfo.getCenterName();
        user.photo = staffInfo.getPhoto();
        // holidayFlag is true only for the exact value "0", so "1" or null gives false. pushFlag
        // uses the reverse test and is false only for "0", so a missing value leaves push on.
        user.holidayFlag = "0".equals(staffInfo.getHolidayFlag());
        user.pushFlag = !"0".equals(staffInfo.getPushFlag());
        // Every call overwrites the stored push switch with this response's value.
        AppConfig.getInstance().commitSerializable(AppConfig.Filed.TagPushSwitch, user.pushFlag);
        return user;
    }

    /**
     * Maps the login response, which, unlike the other factory, also fills orgType and takes the
     * uuid from getUserUuid and the name from getPerName.
     */
    public static User createByLoginStaffInfo(ServerStaffInfo staffInfo) {
        User user = new User();
        user.idTag = staffInfo.getIdTag();
        user.uuid = staffInfo.getUserUuid();
        user.userCode = staffInfo.getUserCode();
        user.name = staffInfo.getPerName();
        user.phone = staffInfo.getPhone();
        user.orgNo = staffInfo.getOrgNo();
        user.orgName = staffInfo.getOrgName();
        user.orgType = staffInfo.getOrgType();
        user.parentOrgNo = staffInfo.getParentOrgNo();
        user.parentOrgName = staffInfo.getParentOrgName();
        user.personId = staffInfo.getIdCard();
        user.photo = staffInfo.getPhoto();
        user.holidayFlag = "0".equals(staffInfo.getHolidayFlag());
        user.pushFlag = !"0".equals(staffInfo.getPushFlag());
        AppConfig.getInstance().commitSerializable(AppConfig.Filed.TagPushSwitch, user.pushFlag);
        return user;
    }

    /**
     * Builds a random non-owner user (idTag "2"). userCode, parentOrgNo and orgType stay null, and
     * the flags keep their defaults: holiday off and push on.
     */
    public static User createByUUID() {
        User user = new User();
        user.uuid = RandomValue.getUUID("user");
        user.orgNo = RandomValue.getUUID("station");
        user.orgName = "无锡测试站点";
        user.personId = "110000199001010000";
        user.name = RandomValue.getChineseName();
        user.phone = RandomValue.getTel();
        user.parentOrgName = "无锡市新吴区经营中心";
        user.photo = "";
        user.idTag = "2";
        return user;
    }

    public String getName() {
        return name;
    }

    /**
     * Appends a fixed owner suffix to the name only when isStationOwner is true.
     */
    public String getNameWithTagName() {
        return isStationOwner() ? name + "(站长)" : name;
    }

    public String getPhone() {
        return phone;
    }

    public String getUuid() {
        return uuid;
    }

    public String getOrgNo() {
        return orgNo;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPersonId() {
        return personId;
    }

    /**
     * Returns parentOrgName.
     */
    public String getBusCenter() {
        return parentOrgName;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getParentOrgNo() {
        return parentOrgNo;
    }

    public String getOrgType() {
        return orgType;
    }

    /**
     * Only stores the two strings on this object; nothing here persists them.
     */
    public void setLoginData(@NonNull String account, @NonNull String password) {
        this.loginAccountText = account;
        this.loginPassWordText = password;
    }

    public String getLoginAccount() {
        return loginAccountText;
    }

    public String getLoginPassWord() {
        return loginPassWordText;
    }

    /**
     * Changes the in-memory flag only; unlike the factories' push flag, nothing is written to
     * AppConfig.
     */
    public void setHolidayFlag(boolean flag) {
        holidayFlag = flag;
    }

}
