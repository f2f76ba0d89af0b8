// Stand-in for the AMap search SDK's GeocodeSearch: hands geocoding on to android.location.Geocoder; async results reach the listener on the main thread (1000 = success).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.GeocoderBridge;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode);

        void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode);
    }

    private static final int MAX_RESULTS = 10;

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Blocking lookup; call it off the main thread. */
    public List<GeocodeAddress> getFromLocationName(GeocodeQuery query) throws AMapException {
        List<GeocodeAddress> out = new ArrayList<>();
        for (Address a : GeocoderBridge.byName(context, query.locationName, query.city, MAX_RESULTS, null, 0)) {
            out.add(new GeocodeAddress(a));
        }
        return out;
    }

    /** Looks up on a worker thread; the listener gets the result (null on failure) and the code. */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        GeocoderBridge.async(new Runnable() {
            @Override
            public void run() {
                GeocodeResult result = null;
                int code;
                try {
                    result = new GeocodeResult(getFromLocationName(query));
                    code = AMapException.CODE_AMAP_SUCCESS;
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                final GeocodeResult r = result;
                final int c = code;
                GeocoderBridge.onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGeocodeSearched(r, c);
                        }
                    }
                });
            }
        });
    }
}
