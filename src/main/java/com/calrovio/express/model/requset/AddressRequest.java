/*
 * Fields of an address request, including coordinates, are all strings. active starts as "1" and
 * every other field starts as null.
 */
package com.calrovio.express.model.requset;

import com.calrovio.express.model.BaseModel;

public class AddressRequest extends BaseModel {
    public String uuid;
    public String addUserType;
    public String addUserPhone;
    public String addUserName;
    public String proviceCityRegion;
    public String proviceCityRegionTxt;
    public String phone;
    public String name;
    public String addrDetail;
    public String isDefault;
    public String longitude;
    public String latitude;
    public String active = "1";
    public String addrType;
    public String isCommonAddress;
    public String isSetCommonAddress;
}
