/*
 * Address record with coordinates, contact, owner and edit-time fields. All are public strings,
 * read and written directly with no getters or setters.
 */
package com.calrovio.express.model.response.calrovio;

import com.calrovio.express.model.BaseModel;

public class ServerCreateAddressRPO extends BaseModel {
    public String uuid;
    /**
     * Latitude and longitude are kept as strings, so convert them before using them as numbers.
     */
    public String latitude;
    public String longitude;
    public String active;
    public String addUserType;
    public String addUserPhone;
    public String addUserName;

    public String addrType;
    public String name;
    public String phone;
    public String proviceCityRegion;
    public String addrDetail;
    public String belongsPhone;

    public String createTime;
    public String editTime;

    public String proviceCityRegionTxt;
}
