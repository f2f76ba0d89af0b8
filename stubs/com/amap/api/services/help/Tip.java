// Stand-in for the AMap search SDK's Tip: one input suggestion (name, region names, street, point).
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private final String name;
    private final String district;
    private final String address;
    private final String adcode;
    private final LatLonPoint point;

    Tip(String name, String district, String address, String adcode, LatLonPoint point) {
        this.name = name;
        this.district = district;
        this.address = address;
        this.adcode = adcode;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    /** Province, city and district names joined, e.g. "广东省深圳市南山区". */
    public String getDistrict() {
        return district;
    }

    /** The street part, e.g. "科技园路1号". */
    public String getAddress() {
        return address;
    }

    /** Null here: the platform geocoder gives no administrative code. */
    public String getAdcode() {
        return adcode;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
