// Stand-in for the AMap search SDK's GeocodeAddress: one geocode match, filled from a platform android.location.Address.
package com.amap.api.services.geocoder;

import android.location.Address;

import com.amap.api.services.core.GeocoderBridge;
import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final String formatAddress;
    private final String province;
    private final String city;
    private final String district;
    private final String township;
    private final String neighborhood;
    private final String building;
    private final String adcode;
    private final LatLonPoint latLonPoint;
    private final String level;

    GeocodeAddress(Address a) {
        formatAddress = GeocoderBridge.formatAddress(a);
        // Province, district and building come from the platform Address's adminArea, subLocality
        // and premises, each null when unset, where the SDK fills them from its own address data.
        province = a.getAdminArea();
        city = GeocoderBridge.city(a);
        district = a.getSubLocality();
        // The platform Address has no township, neighbourhood or administrative code.
        township = null;
        neighborhood = null;
        adcode = null;
        building = a.getPremises();
        latLonPoint = GeocoderBridge.point(a);
        level = GeocoderBridge.level(a);
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getBuilding() {
        return building;
    }

    public String getAdcode() {
        return adcode;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getLevel() {
        return level;
    }
}
