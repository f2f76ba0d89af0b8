package com.calrovio.express.model;

import com.calrovio.express.model.requset.AddressRequest;
import com.calrovio.express.model.response.calrovio.ServerCreateAddressRPO;
import com.calrovio.express.util.RandomValue;

/**
 * One address-book entry, or the sender or receiver of an order. The area name joins province,
 * city and district with "-" (e.g. "广东省-深圳市-南山区"), and the area code joins their codes the
 * same way. Coordinates are kept as strings.
 */
public class Address extends BaseModel {
    private String uuid;
    private String personName;
    private String phone;
    private String areaName;
    private String areaCode;
    private String detail;
    private String lat;
    private String lng;
    /** Type code, see {@link Type#code}: "1" sender, "2" receiver. */
    private String type;
    /** "1" when the address is one of the user's common addresses. */
    private String isCommonAddress;
    /** "1" when the user asked to make it a common address on saving, "0" otherwise. */
    private String isSetCommonAddress;

    /**
     * The kind of an address. Each kind's code is what the server stores as addrType; UnDefine has
     * an empty code, which the edit screen treats as "no type chosen yet".
     */
    public enum Type {
        Sender("1"),
        Receiver("2"),
        COMMON("3"),
        UnDefine("");

        public final String code;

        Type(String code) {
            this.code = code;
        }
    }

    /**
     * Converts one address-book entry of a server list.
     */
    public static Address createBy(AddressRequest request) {
        Address address = new Address();
        address.uuid = request.uuid;
        address.personName = request.name;
        address.phone = request.phone;
        address.areaName = request.proviceCityRegionTxt;
        address.areaCode = request.proviceCityRegion;
        address.detail = request.addrDetail;
        address.lat = request.latitude;
        address.lng = request.longitude;
        address.type = request.addrType;
        address.isCommonAddress = request.isCommonAddress;
        address.isSetCommonAddress = request.isSetCommonAddress;
        return address;
    }

    /**
     * Converts the address the server returns after creating or updating one.
     */
    public static Address createAddress(ServerCreateAddressRPO rpo) {
        Address address = new Address();
        address.uuid = rpo.uuid;
        address.personName = rpo.name;
        address.phone = rpo.phone;
        address.areaName = rpo.proviceCityRegionTxt;
        address.areaCode = rpo.proviceCityRegion;
        address.detail = rpo.addrDetail;
        address.lat = rpo.latitude;
        address.lng = rpo.longitude;
        address.type = rpo.addrType;
        return address;
    }

    /**
     * A sample address with a random name and phone, for test prints.
     */
    public static Address createByRandom() {
        Address address = new Address();
        address.uuid = RandomValue.getUUID("address");
        address.personName = RandomValue.getChineseName();
        address.phone = RandomValue.getTel();
        address.areaName = "北京市-北京市-朝阳区";
        address.detail = "建国路" + (1 + (int) (Math.random() * 200)) + "号";
        return address;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * Never null: an address without a type reads as "".
     */
    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsCommonAddress() {
        return isCommonAddress;
    }

    public void setIsSetCommonAddress(String isSetCommonAddress) {
        this.isSetCommonAddress = isSetCommonAddress;
    }
}
