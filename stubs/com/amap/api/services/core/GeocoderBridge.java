// Stand-in internals for the AMap search services (not an AMap class): runs android.location.Geocoder lookups and maps platform Addresses onto AMap's fields.
package com.amap.api.services.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class GeocoderBridge {
    // This stand-in's failure codes; callers only test for AMapException.CODE_AMAP_SUCCESS.
    public static final int CODE_IO_ERROR = 1806;
    public static final int CODE_INVALID_PARAMS = 1901;
    public static final int CODE_SERVICE_UNAVAILABLE = 1902;

    private static final int TIMEOUT_SECONDS = 15;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private GeocoderBridge() {
    }

    /** Runs a lookup off the main thread. */
    public static void async(Runnable work) {
        new Thread(work, "amap-search").start();
    }

    /** Delivers a result on the main thread. */
    public static void onMain(Runnable r) {
        MAIN.post(r);
    }

    /**
     * Addresses matching name; a city name (not a numeric code) that the name lacks is put in
     * front. With a center, only places within radius metres are kept, nearest first.
     */
    public static List<Address> byName(Context context, final String name, String city, final int max,
                                       LatLonPoint center, int radius) throws AMapException {
        if (TextUtils.isEmpty(name)) {
            throw new AMapException("empty query", CODE_INVALID_PARAMS);
        }
        final String text = isCityName(city) && !name.contains(city) ? city + " " + name : name;
        List<Address> found = lookup(context, new Lookup() {
            @Override
            public List<Address> blocking(Geocoder g) throws IOException {
                return g.getFromLocationName(text, max);
            }

            @Override
            public void listening(Geocoder g, Geocoder.GeocodeListener l) {
                g.getFromLocationName(text, max, l);
            }
        });
        List<Address> out = located(found, center);
        if (center != null) {
            for (int i = out.size() - 1; i >= 0; i--) {
                if (distance(center, out.get(i)) > radius) {
                    out.remove(i);
                }
            }
        }
        return out;
    }

    /** Addresses at or around a point, nearest first. */
    public static List<Address> byPoint(Context context, final LatLonPoint point, final int max) throws AMapException {
        return located(lookup(context, new Lookup() {
            @Override
            public List<Address> blocking(Geocoder g) throws IOException {
                return g.getFromLocation(point.getLatitude(), point.getLongitude(), max);
            }

            @Override
            public void listening(Geocoder g, Geocoder.GeocodeListener l) {
                g.getFromLocation(point.getLatitude(), point.getLongitude(), max, l);
            }
        }), point);
    }

    /** One geocoder call in its blocking form (before API 33) and its listener form (API 33 on). */
    private interface Lookup {
        List<Address> blocking(Geocoder g) throws IOException;

        void listening(Geocoder g, Geocoder.GeocodeListener l);
    }

    /** Runs the lookup on the calling (worker) thread, waiting at most TIMEOUT_SECONDS for an answer. */
    private static List<Address> lookup(Context context, Lookup lookup) throws AMapException {
        if (!Geocoder.isPresent()) {
            throw new AMapException("no geocoder on this device", CODE_SERVICE_UNAVAILABLE);
        }
        Geocoder geocoder = new Geocoder(context);
        try {
            if (Build.VERSION.SDK_INT < 33) {
                return lookup.blocking(geocoder);
            }
            final CountDownLatch done = new CountDownLatch(1);
            final List<List<Address>> answer = new ArrayList<>(1);
            final String[] error = new String[1];
            lookup.listening(geocoder, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    answer.add(addresses);
                    done.countDown();
                }

                @Override
                public void onError(String errorMessage) {
                    error[0] = errorMessage != null ? errorMessage : "geocoder error";
                    done.countDown();
                }
            });
            if (!done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                throw new IOException("geocoder timed out");
            }
            if (error[0] != null) {
                throw new IOException(error[0]);
            }
            return answer.get(0);
        } catch (IOException e) {
            throw new AMapException(String.valueOf(e.getMessage()), CODE_IO_ERROR);
        } catch (IllegalArgumentException e) {
            throw new AMapException(String.valueOf(e.getMessage()), CODE_INVALID_PARAMS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new AMapException("interrupted", CODE_IO_ERROR);
        }
    }

    /** True when one of the address's region names and the given city name contain each other. */
    public static boolean inCity(Address a, String city) {
        if (!isCityName(city)) {
            return true;
        }
        for (String part : new String[]{a.getAdminArea(), a.getSubAdminArea(), a.getLocality(), a.getSubLocality()}) {
            if (!TextUtils.isEmpty(part) && (part.contains(city) || city.contains(part))) {
                return true;
            }
        }
        return false;
    }

    public static LatLonPoint point(Address a) {
        return a.hasLatitude() && a.hasLongitude() ? new LatLonPoint(a.getLatitude(), a.getLongitude()) : null;
    }

    public static String city(Address a) {
        return a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
    }

    /** The most precise level the address names: street, district, city, province or country. */
    public static String level(Address a) {
        if (a.getThoroughfare() != null) {
            return "street";
        }
        if (a.getSubLocality() != null) {
            return "district";
        }
        if (city(a) != null) {
            return "city";
        }
        return a.getAdminArea() != null ? "province" : "country";
    }

    public static String formatAddress(Address a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
            sb.append(i > 0 ? " " : "").append(a.getAddressLine(i));
        }
        return sb.toString();
    }

    /** Province, city and district joined, a repeated name (as for municipalities) only once. */
    public static String regionNames(Address a) {
        StringBuilder sb = new StringBuilder();
        String previous = null;
        for (String part : new String[]{a.getAdminArea(), city(a), a.getSubLocality()}) {
            if (!TextUtils.isEmpty(part) && !part.equals(previous)) {
                sb.append(part);
                previous = part;
            }
        }
        return sb.toString();
    }

    /** The name of the place itself. */
    public static String title(Address a) {
        if (a.getFeatureName() != null && !a.getFeatureName().equals(a.getSubThoroughfare())) {
            return a.getFeatureName();
        }
        if (a.getPremises() != null) {
            return a.getPremises();
        }
        return a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getFeatureName();
    }

    /** Street and number when known, else the whole formatted address. */
    public static String street(Address a) {
        return a.getThoroughfare() != null
                ? a.getThoroughfare() + (a.getSubThoroughfare() != null ? a.getSubThoroughfare() : "")
                : formatAddress(a);
    }

    public static PoiItem poiItem(Address a) {
        PoiItem item = new PoiItem(a.getLatitude() + "," + a.getLongitude(), point(a), title(a), street(a));
        item.setProvinceName(a.getAdminArea());
        item.setCityName(city(a));
        item.setAdName(a.getSubLocality());
        return item;
    }

    private static boolean isCityName(String city) {
        return !TextUtils.isEmpty(city) && !TextUtils.isDigitsOnly(city);
    }

    /** Drops addresses without coordinates; sorts by distance when a center is given. */
    private static List<Address> located(List<Address> list, final LatLonPoint center) {
        List<Address> out = new ArrayList<>();
        if (list != null) {
            for (Address a : list) {
                if (a.hasLatitude() && a.hasLongitude()) {
                    out.add(a);
                }
            }
        }
        if (center != null) {
            Collections.sort(out, new Comparator<Address>() {
                @Override
                public int compare(Address x, Address y) {
                    return Float.compare(distance(center, x), distance(center, y));
                }
            });
        }
        return out;
    }

    private static float distance(LatLonPoint p, Address a) {
        float[] result = new float[1];
        Location.distanceBetween(p.getLatitude(), p.getLongitude(), a.getLatitude(), a.getLongitude(), result);
        return result[0];
    }
}
