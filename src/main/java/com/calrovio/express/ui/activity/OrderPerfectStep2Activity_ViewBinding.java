/*
 * Connects each view-bound field of OrderPerfectStep2Activity to its view in the layout and clears
 * those fields again. The one-argument constructor searches the window's decor view, and each
 * lookup fails at once if the id is absent or the view has another type. unbind can run only once:
 * it drops the target first and throws on a second call.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calrovio.express.R;

public class OrderPerfectStep2Activity_ViewBinding implements Unbinder {
  private OrderPerfectStep2Activity target;

  @UiThread
  public OrderPerfectStep2Activity_ViewBinding(OrderPerfectStep2Activity target) {
    // Uses the whole window so that any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPerfectStep2Activity_ViewBinding(OrderPerfectStep2Activity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ways, "field 'recyclerView'", RecyclerView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.tvOrderPerfectPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_perfect_price, "field 'tvOrderPerfectPrice'", TextView.class);
    target.waysHint = Utils.findRequiredViewAsType(source, R.id.waysHint, "field 'waysHint'", TextView.class);
    target.tvOrderPerfectCoupon = Utils.findRequiredViewAsType(source, R.id.tv_order_perfect_coupon, "field 'tvOrderPerfectCoupon'", TextView.class);
    target.waysSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.waysSmartRefreshLayout, "field 'waysSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPerfectStep2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind hits the check above instead of touching a
    // released activity.
    this.target = null;

    target.recyclerView = null;
    target.btnSubmit = null;
    target.tvOrderPerfectPrice = null;
    target.waysHint = null;
    target.tvOrderPerfectCoupon = null;
    target.waysSmartRefreshLayout = null;
  }
}
