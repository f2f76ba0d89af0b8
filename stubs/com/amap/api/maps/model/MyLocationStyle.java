// Stand-in for the AMap map SDK's MyLocationStyle: how the own-position layer would be drawn.
package com.amap.api.maps.model;

public final class MyLocationStyle {
    int strokeColor;
    int radiusFillColor;
    int myLocationType;

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }
}
