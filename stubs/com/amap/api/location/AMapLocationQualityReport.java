// Stand-in for the AMap location SDK's AMapLocationQualityReport: WiFi and GPS state seen when a fix was delivered.
package com.amap.api.location;

public class AMapLocationQualityReport {
    /** GPS status codes, as LocationUtil.getGPSStatusString reads them. */
    static final int GPS_STATUS_OK = 0;
    static final int GPS_STATUS_NOGPSPROVIDER = 1;
    static final int GPS_STATUS_OFF = 2;
    static final int GPS_STATUS_NOGPSPERMISSION = 4;

    private final boolean wifiAble;
    private final int gpsStatus;
    private final int gpsSatellites;

    AMapLocationQualityReport(boolean wifiAble, int gpsStatus, int gpsSatellites) {
        this.wifiAble = wifiAble;
        this.gpsStatus = gpsStatus;
        this.gpsSatellites = gpsSatellites;
    }

    public boolean isWifiAble() {
        return wifiAble;
    }

    public int getGPSStatus() {
        return gpsStatus;
    }

    public int getGPSSatellites() {
        return gpsSatellites;
    }
}
