// Stand-in for the AMap search SDK's DistrictItem: a region found by DistrictSearch (name, level, boundary).
package com.amap.api.services.district;

public class DistrictItem {
    private final String name;
    private final String level;
    private final String[] boundary;

    DistrictItem(String name, String level, String[] boundary) {
        this.name = name;
        this.level = level;
        this.boundary = boundary;
    }

    public String getName() {
        return name;
    }

    /** One of "country", "province", "city", "district", "street". */
    public String getLevel() {
        return level;
    }

    /**
     * Outlines as "lng,lat;lng,lat;..." strings. The platform geocoder knows no outlines, so the
     * one outline is the region's geocoded point; empty when the boundary was not asked for.
     */
    public String[] districtBoundary() {
        return boundary;
    }
}
