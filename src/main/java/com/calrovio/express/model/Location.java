/*
 * Captures a place as province, city, district, coordinates and a detail text. It is built either
 * from a geocoding result plus caller-supplied detail, or from a location fix whose detail comes
 * from LocationUtil.getPlace. getAreaName joins the region names with hyphens and stops at the
 * first missing level.
 */
package com.calrovio.express.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.calrovio.express.util.LocationUtil;

public class Location extends BaseModel {
    private String province;
    public String getProvince (){
        return this.province;
    }
    private String city;
    public String getCity (){
        return this.city;
    }
    private String district;
    public String getDistrict (){
        return this.district;
    }
    private double longitude;
    private double latitude;

    private String detail;

    /**
     * Reads the coordinates through getLatLonPoint twice, so a geocode result whose point is null
     * throws NullPointerException.
     */
    public Location(@NonNull GeocodeAddress geocodeAddress, String detail) {
        this.province = geocodeAddress.getProvince();
        this.city = geocodeAddress.getCity();
        this.district = geocodeAddress.getDistrict();
        this.longitude = geocodeAddress.getLatLonPoint().getLongitude();
        this.latitude = geocodeAddress.getLatLonPoint().getLatitude();
        this.detail = detail;
    }

    /**
     * Coordinates come straight from the fix as doubles; the detail is derived from the fix
     * instead of being passed in.
     */
    public Location(@NonNull AMapLocation amapLocation) {
        this.province = amapLocation.getProvince();
        this.city = amapLocation.getCity();
        this.district = amapLocation.getDistrict();
        this.longitude = amapLocation.getLongitude();
        this.latitude = amapLocation.getLatitude();
        this.detail = LocationUtil.getPlace(amapLocation);
    }

    /**
     * Stops at the first empty level. For example, province P, city C and an empty district give
     * P-C. An empty province gives an empty result even when city and district are set.
     */
    public String getAreaName() {
        if (!TextUtils.isEmpty(this.province)
                && !TextUtils.isEmpty(this.city)
                && !TextUtils.isEmpty(this.district)) {
            return this.province + "-" + this.city + "-" + this.district;
        }
        if (!TextUtils.isEmpty(this.province)
                && !TextUtils.isEmpty(this.city)) {
            return this.province + "-" + this.city;
        }
        if (!TextUtils.isEmpty(this.province)) {
            return this.province;
        }
        return "";
    }

    public String getDetail() {
        return detail;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
