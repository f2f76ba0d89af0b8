/*
 * Binds MyLocationActivity's four view fields by looking up their ids in a view tree and clears
 * them again on unbind. The one-argument constructor uses the activity window's decor view as that
 * tree; unbind may run only once, and a second call throws.
 */
package com.calrovio.express.ui.activity.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.calrovio.express.R;

public class MyLocationActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private MyLocationActivity target;

    @UiThread
    public MyLocationActivity_ViewBinding(MyLocationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyLocationActivity_ViewBinding(MyLocationActivity target, View source) {
        this.target = target;

        // Each lookup checks that the view exists and has the expected type; the quoted field name
        // is used in the error when it does not.
        target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.searchEdit, "field 'searchEdit'", EditText.class);
        target.searchBtn = Utils.findRequiredViewAsType(source, R.id.searchBtn, "field 'searchBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyLocationActivity target = this.target;
        // A second unbind fails here instead of writing to a target that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mapView = null;
        target.recyclerView = null;
        target.searchEdit = null;
        target.searchBtn = null;
    }
}
