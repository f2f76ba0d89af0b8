/*
 * Turns an AMap location result into the strings the app uses: a province-city-district label, a
 * street-level place line, coordinates as text and a multi-line diagnostic report. It also builds
 * the client options for repeated location updates. Each method reads only its argument and keeps
 * no state, so the calls can be made in any order once a location has arrived.
 */
package com.calrovio.express.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;

/**
 * 高德定位解析
 */
public class LocationUtil {

    /**
     * 获取省市区
     */
    public static String getProCity(AMapLocation ai) {
        // Joins the three administrative levels with hyphens, for example "A-B-C". judgeAddress
        // removes those hyphens when this string is passed to it as the area.
        StringBuffer sb = new StringBuffer();
        sb.append(ai.getProvince());
        sb.append("-");
        sb.append(ai.getCity());
        sb.append("-");
        sb.append(ai.getDistrict());
        return sb.toString();
    }

    /**
     * 获取详细地址
     */
    public static String getPlace(AMapLocation ai) {
        StringBuffer sb = new StringBuffer();
        // Street and street number are added only when TextUtil.isEmpty reports them non-empty.
        // The point-of-interest name is always appended last, with no such check.
        if (!TextUtil.isEmpty(ai.getStreet())) {
            sb.append(ai.getStreet());
        }
        if (!TextUtil.isEmpty(ai.getStreetNum())) {
            String noe = ai.getStreetNum();
            // Keeps the street number up to and including its first "号", so "88号附近" becomes "88号".
            // Without that character the number is used whole.
            noe = noe.indexOf("号") >= 0 ? noe.substring(0, noe.indexOf("号") + 1) : noe;
            sb.append(noe);
        }
        sb.append(ai.getPoiName());
        return sb.toString();
    }

    /**
     * 获取经度
     */
    public static String getLongitude(AMapLocation ai) {
        StringBuffer sb = new StringBuffer();
        // StringBuffer.append(double) writes the same text as String.valueOf, so 116.4 gives
        // "116.4".
        sb.append(ai.getLongitude());
        return sb.toString();
    }

    /**
     * 获取纬度
     */
    public static String getLatitude(AMapLocation ai) {
        StringBuffer sb = new StringBuffer();
        sb.append(ai.getLatitude());
        return sb.toString();
    }

    /**
     * 位置全部信息
     */
    public static String getPosition(AMapLocation aMapLocation) {
        StringBuffer sb = new StringBuffer();
        //errCode等于0代表定位成功，其他的为定位失败
        if (aMapLocation.getErrorCode() == 0) {
            sb.append("定位成功" + "\n");
            sb.append("经    度    : " + aMapLocation.getLongitude() + "\n");
            sb.append("纬    度    : " + aMapLocation.getLatitude() + "\n");
            sb.append("精    度    : " + aMapLocation.getAccuracy() + "米" + "\n");
            sb.append("提供者    : " + aMapLocation.getProvider() + "\n");

            sb.append("速    度    : " + aMapLocation.getSpeed() + "米/秒" + "\n");
            sb.append("角    度    : " + aMapLocation.getBearing() + "\n");
            // 获取当前提供定位服务的卫星个数
            sb.append("星    数    : " + aMapLocation.getSatellites() + "\n");
            sb.append("国    家    : " + aMapLocation.getCountry() + "\n");
            sb.append("省            : " + aMapLocation.getProvince() + "\n");
            sb.append("市            : " + aMapLocation.getCity() + "\n");
            sb.append("城市编码 : " + aMapLocation.getCityCode() + "\n");
            sb.append("区            : " + aMapLocation.getDistrict() + "\n");
            sb.append("区域 码   : " + aMapLocation.getAdCode() + "\n");
            sb.append("兴趣点    : " + aMapLocation.getPoiName() + "\n");
            //获取定位类型
            sb.append("定位类型: " + aMapLocation.getLocationType() + "\n");
            sb.append("地    址    : " + aMapLocation.getAddress() + "\n");

            sb.append("定位时间: " + TextUtil.formatUTC(aMapLocation.getTime(), "yyyy-MM-dd HH:mm:ss") + "\n");
        } else {
            //定位失败
            sb.append("定位失败" + "\n");
            sb.append("错误码:" + aMapLocation.getErrorCode() + "\n");
            sb.append("错误信息:" + aMapLocation.getErrorInfo() + "\n");
            sb.append("错误描述:" + aMapLocation.getLocationDetail() + "\n");
        }
        // The quality report and callback time are appended in both branches. The callback time is
        // the current clock, not the fix time shown above.
        sb.append("***定位质量报告***").append("\n");
        sb.append("* WIFI开关：").append(aMapLocation.getLocationQualityReport().isWifiAble() ? "开启" : "关闭").append("\n");
        sb.append("* GPS状态：").append(getGPSStatusString(aMapLocation.getLocationQualityReport().getGPSStatus())).append("\n");
        sb.append("* GPS星数：").append(aMapLocation.getLocationQualityReport().getGPSSatellites()).append("\n");
        sb.append("****************").append("\n");
        //定位之后的回调时间
        sb.append("回调时间: " + TextUtil.formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n");
        return sb.toString();
    }

    /**
     * GPS状态描述
     *
     * @param statusCode ：GPS状态码
     * @return 状态信息
     */
    public static String getGPSStatusString(int statusCode) {
        String str = "";
        // Codes 0 to 4 each have a description; any other code falls through and returns the empty
        // string.
        switch (statusCode) {
            case 0:
                str = "GPS状态正常";
                break;
            case 1:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case 2:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case 3:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case 4:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
        }
        return str;
    }

    //获取默认设置
    public static AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // Together with setOnceLocation(false) and the 2000 ms interval set below, these options
        // make the client deliver a fix repeatedly, every two seconds, rather than once.
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置是否gps优先，只在高精度模式下有效
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(2000);//设置定位间隔为2秒
        mOption.setNeedAddress(true);//设置是否返回逆地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        // setLocationProtocol is a static call, so it sets the protocol globally rather than only
        // on mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true);//设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true);//设置是否使用缓存定位
        return mOption;
    }
}
