// Stand-in for the AMap search SDK's PoiSearch: place search handed on to android.location.Geocoder (by name, or around a point when the keyword is empty); results reach the listener on the main thread (1000 = success).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.GeocoderBridge;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult poiResult, int resultCode);

        void onPoiItemSearched(PoiItem poiItem, int resultCode);
    }

    /** Keyword, type and city (empty city: anywhere); pages are counted from 0. */
    public static class Query {
        final String keyword;
        final String type;
        final String city;
        int pageSize = 20;
        int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public String getQueryString() {
            return keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle of radiusInMeters around center; results come nearest first. */
    public static class SearchBound {
        final LatLonPoint center;
        final int radiusInMeters;
        final boolean isDistanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.isDistanceSort = isDistanceSort;
        }
    }

    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        GeocoderBridge.async(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    result = search();
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                final PoiResult r = result;
                final int c = code;
                GeocoderBridge.onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(r, c);
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks the geocoder for every place up to the end of the wanted page and keeps that page.
     * The page count is not known in advance: a full page means there may be one more.
     */
    private PoiResult search() throws AMapException {
        int size = Math.max(1, query.pageSize);
        int wanted = size * (query.pageNum + 1);
        List<Address> found;
        if (TextUtils.isEmpty(query.keyword)) {
            if (bound == null) {
                throw new AMapException("empty keyword and no search bound", GeocoderBridge.CODE_INVALID_PARAMS);
            }
            found = GeocoderBridge.byPoint(context, bound.center, wanted);
        } else {
            found = GeocoderBridge.byName(context, query.keyword, query.city, wanted,
                    bound != null ? bound.center : null, bound != null ? bound.radiusInMeters : 0);
        }
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = size * query.pageNum; i < found.size() && i < wanted; i++) {
            page.add(GeocoderBridge.poiItem(found.get(i)));
        }
        int pageCount = page.size() == size ? query.pageNum + 2 : query.pageNum + (page.isEmpty() ? 0 : 1);
        return new PoiResult(query, pageCount, page);
    }
}
