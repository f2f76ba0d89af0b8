/*
 * Lists the map apps that navigation can be handed to and launches route planning in one of them.
 * getAvailable walks the constants in declaration order and keeps those whose package
 * Util.isAvilible reports for the given Context, so the result may be empty. startNavigate builds
 * a URI in the chosen app's scheme from the destination's coordinates and, in two cases, its name,
 * then starts an intent carrying that URI from the given Activity.
 */
package com.calrovio.express.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;
import com.calrovio.express.util.Util;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 可使用的地图
 */
public enum  MapApp {

    Baidu("com.baidu.BaiduMap","百度地图"),
    Tencent("com.tencent.map","腾讯地图"),
    AMap("com.autonavi.minimap","高德地图")
    ;

    /**
     * The package each constant is checked against in getAvailable, and which the AMap case also
     * sets as the intent's target package.
     */
    private String packageName;

    private String appName;

    MapApp(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    /**
     * Builds a new list on every call, in declaration order.
     */
    public static List<MapApp> getAvailable(Context context){
        List<MapApp> mapApps=new ArrayList<>();
        for (MapApp mapApp : MapApp.values()) {
            if(Util.isAvilible(context,mapApp.packageName)){
                mapApps.add(mapApp);
            }
        }
        return mapApps;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Only the AMap case uses ACTION_VIEW and pins the intent to packageName; the other two cases
     * set just the data URI and leave the intent's action and package unset.
     */
    public void startNavigate(@NonNull Activity activity,@NonNull LatLng endPoint,@NonNull String endName){
        Intent intent;
        switch (this) {
            case AMap:
                // This URI carries no destination name, only the coordinates plus fixed dev, style
                // and t values.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=" + "" + "&lat=" + endPoint.latitude + "&lon="
                        + endPoint.longitude + "&dev=" + 1 + "&style=" + 0 + "&t=" + 0));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setPackage(packageName);
                activity.startActivity(intent);
                break;
            case Baidu:
                StringBuffer stringBuilder = new StringBuffer();
                intent = new Intent();
                // Coordinates are written latitude first, then longitude, and endName goes into
                // the URI encoded.
                stringBuilder.append("baidumap://map/direction?destination=name:" + Uri.encode(endName) + "|latlng:"+endPoint.latitude +","+endPoint.longitude+"&mode=transit&sy=3&index=0&target=1");
                Uri uri = Uri.parse(stringBuilder.toString());
                intent.setData(uri);
                activity.startActivity(intent);
                break;
            // This case asks for a drive route, while the previous case asks for transit mode; the
            // name is URI-encoded and the coordinate string is latitude first.
            case Tencent:
                String coord = endPoint.latitude + "," + endPoint.longitude;
                stringBuilder = new StringBuffer();
                stringBuilder.append("qqmap://map/routeplan?type=drive")
                        .append("&to=").append(Uri.encode(endName))
                        .append("&tocoord=").append(coord)
                        .append("&referer=" + "textApp");
                intent = new Intent();
                intent.setData(Uri.parse(stringBuilder.toString()));
                activity.startActivity(intent);
                break;

        }
    }
}
