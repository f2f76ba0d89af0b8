// Stand-in for the AMap search SDK's DistrictSearch: region lookup handed on to android.location.Geocoder; the result reaches the listener on the main thread.
package com.amap.api.services.district;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.GeocoderBridge;

import java.util.ArrayList;

public class DistrictSearch {
    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult districtResult);
    }

    private static final int MAX_RESULTS = 5;

    private final Context context;
    private DistrictSearchQuery query = new DistrictSearchQuery();
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAsyn() {
        final DistrictSearchQuery q = query;
        GeocoderBridge.async(new Runnable() {
            @Override
            public void run() {
                ArrayList<DistrictItem> items = new ArrayList<>();
                AMapException outcome = new AMapException("success", AMapException.CODE_AMAP_SUCCESS);
                try {
                    for (Address a : GeocoderBridge.byName(context, q.keywords, null, MAX_RESULTS, null, 0)) {
                        // Regions are named from the platform geocoder's feature name, or its
                        // formatted address when that is missing, where the SDK names them from
                        // its own district data.
                        String name = a.getFeatureName() != null ? a.getFeatureName() : GeocoderBridge.formatAddress(a);
                        String[] boundary = q.showBoundary
                                ? new String[]{a.getLongitude() + "," + a.getLatitude()} : new String[0];
                        items.add(new DistrictItem(name, GeocoderBridge.level(a), boundary));
                    }
                } catch (AMapException e) {
                    outcome = e;
                }
                final DistrictResult result = new DistrictResult(items, outcome);
                GeocoderBridge.onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onDistrictSearched(result);
                        }
                    }
                });
            }
        });
    }
}
