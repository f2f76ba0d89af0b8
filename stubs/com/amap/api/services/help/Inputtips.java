// Stand-in for the AMap search SDK's Inputtips: suggestions for typed text, handed on to android.location.Geocoder.
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.GeocoderBridge;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private static final int MAX_TIPS = 10;

    private final Context context;
    private final InputtipsQuery query;

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.query = query;
    }

    /** Blocking lookup; call it off the main thread. With the city limit, tips outside the city are dropped. */
    public List<Tip> requestInputtips() throws AMapException {
        List<Tip> tips = new ArrayList<>();
        for (Address a : GeocoderBridge.byName(context, query.keyword, query.city, MAX_TIPS, null, 0)) {
            if (!query.cityLimit || GeocoderBridge.inCity(a, query.city)) {
                tips.add(new Tip(GeocoderBridge.title(a), GeocoderBridge.regionNames(a), GeocoderBridge.street(a),
                        null, GeocoderBridge.point(a)));
            }
        }
        return tips;
    }
}
