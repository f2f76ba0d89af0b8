// Stand-in for the AMap location SDK's AMapLocation: a platform Location plus the address parts and error state filled by AMapLocationClient.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;

    /** Location types of this stand-in: a fresh GPS fix, a cached last-known fix, a network fix. */
    static final int LOCATION_TYPE_GPS = 1;
    static final int LOCATION_TYPE_CACHE = 4;
    static final int LOCATION_TYPE_NETWORK = 5;

    // Address parts are "" where there is no value, as the SDK gives them.
    String country = "";
    String province = "";
    String city = "";
    String cityCode = "";
    String district = "";
    String adCode = "";
    String street = "";
    String streetNum = "";
    String poiName = "";
    String address = "";
    int locationType;
    int satellites;
    int errorCode = LOCATION_SUCCESS;
    String errorInfo = "success";
    String locationDetail = "";
    AMapLocationQualityReport qualityReport;

    AMapLocation(Location l) {
        super(l);
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAddress() {
        return address;
    }

    public int getLocationType() {
        return locationType;
    }

    public int getSatellites() {
        return satellites;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public AMapLocationQualityReport getLocationQualityReport() {
        return qualityReport;
    }
}
