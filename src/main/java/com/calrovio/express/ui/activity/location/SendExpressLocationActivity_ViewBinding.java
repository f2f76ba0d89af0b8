/*
 * Fills SendExpressLocationActivity's map view and its city and detail address labels, and sends
 * clicks on the navigation button to the activity's onClick. Each view is found under the given
 * root, which defaults to the window's decor view. unbind() clears the three fields, then detaches
 * the click listener so the button no longer reaches the activity.
 */
package com.calrovio.express.ui.activity.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.calrovio.express.R;

/**
 * Binds the activity's annotated fields and click handlers from its layout; a missing id
 * or wrong view type throws. unbind() releases them and may run only once.
 */
public class SendExpressLocationActivity_ViewBinding implements Unbinder {
    private SendExpressLocationActivity target;

    // Clicked views are kept so unbind() can remove their listeners, which capture the activity.
    private View navigationBtnClick;

    @UiThread
    public SendExpressLocationActivity_ViewBinding(SendExpressLocationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SendExpressLocationActivity_ViewBinding(final SendExpressLocationActivity target, View source) {
        this.target = target;

        View view;
        target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
        target.cityNameTxt = Utils.findRequiredViewAsType(source, R.id.cityNameTxt, "field 'cityNameTxt'", TextView.class);
        target.detailAddressTxt = Utils.findRequiredViewAsType(source, R.id.detailAddressTxt, "field 'detailAddressTxt'", TextView.class);
        // The navigation button has no field on the activity; it is looked up only to attach the
        // click handler.
        view = Utils.findRequiredView(source, R.id.navigationBtn, "method 'onClick'");
        navigationBtnClick = view;
        // The debouncing listener ignores repeat clicks that come in quick succession, then passes
        // the clicked view on, so onClick can tell the source apart by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SendExpressLocationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mapView = null;
        target.cityNameTxt = null;
        target.detailAddressTxt = null;

        // The listener captured the constructor's target, not the field cleared above, so this
        // removal is what drops its hold on the activity; the field is never null here because the
        // constructor always sets it.
        navigationBtnClick.setOnClickListener(null);
        navigationBtnClick = null;
    }
}
