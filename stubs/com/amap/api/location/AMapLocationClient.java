// Stand-in for the AMap location SDK's AMapLocationClient: hands on to the platform LocationManager (last known fix, then updates) and android.location.Geocoder for the address.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.GeocoderBridge;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixes come only from the platform providers that are enabled on the device, unlike the AMap SDK,
 * which also runs its own network positioning through AMap's service.
 */
public class AMapLocationClient {
    // This stand-in's error codes; callers treat anything but LOCATION_SUCCESS as a failure.
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_PROVIDER = 13;
    private static final int ERROR_TIMEOUT = 14;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private LocationListener updates;
    /** Bumped on every start and stop, so results of an earlier request are dropped. */
    private int session;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (option.onceLocation) {
                removeUpdates();
            }
            fail(session, ERROR_TIMEOUT, "定位超时", "no fix within " + option.httpTimeOut + " ms");
        }
    };

    public AMapLocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        final int current = session;
        LocationManager lm = locationManager();
        if (lm == null) {
            fail(current, ERROR_NO_PROVIDER, "定位服务不可用", "no LocationManager");
            return;
        }
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            fail(current, ERROR_NO_PERMISSION, "缺少定位权限", "ACCESS_FINE_LOCATION / ACCESS_COARSE_LOCATION not granted");
            return;
        }
        boolean cached = false;
        if (option.locationCacheEnable && !(option.onceLocation && option.onceLocationLatest)) {
            Location last = lastKnown(lm);
            if (last != null) {
                deliver(current, last, AMapLocation.LOCATION_TYPE_CACHE);
                if (option.onceLocation) {
                    return;
                }
                cached = true;
            }
        }
        List<String> providers = new ArrayList<>();
        for (String p : lm.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(p)) {
                providers.add(p);
            }
        }
        if (providers.isEmpty()) {
            if (!cached) {
                fail(current, ERROR_NO_PROVIDER, "定位服务未开启", "no enabled location provider");
            }
            return;
        }
        updates = new LocationListener() {
            @Override
            public void onLocationChanged(Location l) {
                if (!option.mockEnable && l.isFromMockProvider()) {
                    return;
                }
                handler.removeCallbacks(timeout);
                if (option.onceLocation) {
                    removeUpdates();
                }
                deliver(current, l, LocationManager.GPS_PROVIDER.equals(l.getProvider())
                        ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_NETWORK);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            for (String p : providers) {
                lm.requestLocationUpdates(p, option.onceLocation ? 0 : option.interval, 0f, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            removeUpdates();
            fail(current, ERROR_NO_PERMISSION, "缺少定位权限", String.valueOf(e.getMessage()));
            return;
        }
        if (!cached) {
            // Here httpTimeOut limits the wait for a first fix, whereas in the AMap SDK it is the
            // timeout of its network positioning request.
            handler.postDelayed(timeout, option.httpTimeOut);
        }
    }

    public void stopLocation() {
        session++;
        handler.removeCallbacks(timeout);
        removeUpdates();
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void removeUpdates() {
        LocationManager lm = locationManager();
        if (updates != null && lm != null) {
            lm.removeUpdates(updates);
        }
        updates = null;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean granted(String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private Location lastKnown(LocationManager lm) {
        Location best = null;
        for (String p : lm.getProviders(true)) {
            try {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())
                        && (option.mockEnable || !l.isFromMockProvider())) {
                    best = l;
                }
            } catch (SecurityException ignored) {
            }
        }
        return best;
    }

    /** Wraps the fix, resolves its address off the main thread when asked, then posts it to the listener. */
    private void deliver(final int forSession, Location l, int type) {
        final AMapLocation a = new AMapLocation(l);
        a.locationType = type;
        a.satellites = l.getExtras() != null ? l.getExtras().getInt("satellites") : 0;
        a.qualityReport = report(a.satellites);
        if (!option.needAddress) {
            post(forSession, a);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                fillAddress(a);
                post(forSession, a);
            }
        }, "AMapLocation-address").start();
    }

    private void fillAddress(AMapLocation a) {
        try {
            List<Address> list = GeocoderBridge.byPoint(context, new LatLonPoint(a.getLatitude(), a.getLongitude()), 1);
            if (list.isEmpty()) {
                a.locationDetail = "no address for this point";
                return;
            }
            Address addr = list.get(0);
            a.country = text(addr.getCountryName());
            a.province = text(addr.getAdminArea());
            a.city = text(GeocoderBridge.city(addr));
            a.district = text(addr.getSubLocality());
            a.street = text(addr.getThoroughfare());
            a.streetNum = text(addr.getSubThoroughfare());
            String feature = addr.getFeatureName();
            a.poiName = text(feature != null && !feature.equals(a.streetNum) && !feature.equals(a.street)
                    ? feature : addr.getPremises());
            a.address = GeocoderBridge.formatAddress(addr);
        } catch (AMapException e) {
            a.locationDetail = "address lookup failed: " + e.getMessage();
        }
    }

    private static String text(String s) {
        return s != null ? s : "";
    }

    private void fail(int forSession, int code, String info, String detail) {
        AMapLocation a = new AMapLocation(new Location("lbs"));
        a.errorCode = code;
        a.errorInfo = info;
        a.locationDetail = detail;
        a.qualityReport = report(0);
        post(forSession, a);
    }

    private void post(final int forSession, final AMapLocation a) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (forSession == session && listener != null) {
                    listener.onLocationChanged(a);
                }
            }
        });
    }

    private AMapLocationQualityReport report(int satellites) {
        LocationManager lm = locationManager();
        int gps;
        if (lm == null || !lm.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            gps = AMapLocationQualityReport.GPS_STATUS_NOGPSPROVIDER;
        } else if (!granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            gps = AMapLocationQualityReport.GPS_STATUS_NOGPSPERMISSION;
        } else if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gps = AMapLocationQualityReport.GPS_STATUS_OFF;
        } else {
            gps = AMapLocationQualityReport.GPS_STATUS_OK;
        }
        boolean wifi = false;
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifi = wm != null && wm.isWifiEnabled();
        } catch (RuntimeException ignored) {
        }
        return new AMapLocationQualityReport(wifi, gps, satellites);
    }
}
