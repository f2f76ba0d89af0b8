/*
 * Binds OrderLocationActivity's view fields to the views in its layout and routes
 * navigation-button clicks to the activity's onClick. The constructor looks up each required view
 * by id under the given root, or under the window's decor view. unbind clears those fields and the
 * click listener, and it may run only once.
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

public class OrderLocationActivity_ViewBinding implements Unbinder {
  private OrderLocationActivity target;

  /**
   * Kept so unbind can remove the click listener from the button.
   */
  private View navigationBtnView;

  @UiThread
  public OrderLocationActivity_ViewBinding(OrderLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderLocationActivity_ViewBinding(OrderLocationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type, and the message
    // names the field.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.tvOrderBookTime = Utils.findRequiredViewAsType(source, R.id.tvOrderBookTime, "field 'tvOrderBookTime'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.navigationBtn, "field 'navigationBtn' and method 'onClick'");
    target.navigationBtn = Utils.castView(view, R.id.navigationBtn, "field 'navigationBtn'", TextView.class);
    navigationBtnView = view;
    // Butter Knife's debouncing listener ignores rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOrderSender = Utils.findRequiredViewAsType(source, R.id.tvOrderSender, "field 'tvOrderSender'", TextView.class);
    target.tvOrderAddress = Utils.findRequiredViewAsType(source, R.id.tvOrderAddress, "field 'tvOrderAddress'", TextView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progressBarLayout, "field 'progressBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderLocationActivity target = this.target;
    // Clearing target first makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.tvOrderBookTime = null;
    target.navigationBtn = null;
    target.tvOrderSender = null;
    target.tvOrderAddress = null;
    target.progressBar = null;

    navigationBtnView.setOnClickListener(null);
    navigationBtnView = null;
  }
}
