/*
 * Shows an AMap map view with zoom and scale controls. When App.UserLocation holds a fix, it
 * animates the camera there at zoom level 15. Each activity lifecycle callback is passed on to
 * mapView, which needs them to create, show, pause, save and free its map.
 */
package com.calrovio.express.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.ui.BaseActivity;

import net.gtr.framework.app.LayoutResID;
import net.gtr.framework.app.TitleStringResID;

/**
 * Map demo (DemoActivity): a map, centred on the last known location when there is one.
 */
@LayoutResID(R.layout.activity_map)
@TitleStringResID(R.string.map_demo)
public class MapActivity extends BaseActivity {

    private MapView mapView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = findViewById(R.id.mapView);
        // mapView.onCreate must run before getMap(). It receives the same saved state that
        // onSaveInstanceState below writes into.
        mapView.onCreate(savedInstanceState);
        AMap map = mapView.getMap();
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setScaleControlsEnabled(true);
        // With no location yet, the camera is left where the map starts.
        if (App.UserLocation != null) {
            LatLng here = new LatLng(App.UserLocation.getLatitude(), App.UserLocation.getLongitude());
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(here, 15f));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The map is freed before super.onDestroy(), while the activity is still alive.
        mapView.onDestroy();
        super.onDestroy();
    }
}
