/*
 * Binds the order list screen's views to the MyOrderListActivity fields, and clears those fields
 * again. The one-argument constructor passes the activity's window decor view to the two-argument
 * constructor. The two-argument constructor finds each required id under that source view and
 * assigns it to the matching field. unbind drops the target reference before nulling every bound
 * field, so the activity no longer holds the views.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calrovio.express.R;

public class MyOrderListActivity_ViewBinding implements Unbinder {
  private MyOrderListActivity target;

  @UiThread
  public MyOrderListActivity_ViewBinding(MyOrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderListActivity_ViewBinding(MyOrderListActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception that quotes the field description if the id is missing
    // from the source view or the view has the wrong type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The recyclerView field is bound to the id its @BindView names (recyclerView), so a rename on
    // either side must be mirrored here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvOrderSearch = Utils.findRequiredViewAsType(source, R.id.tvOrderSearch, "field 'tvOrderSearch'", TextView.class);
    target.ivOrderSearch = Utils.findRequiredViewAsType(source, R.id.ivOrderSearch, "field 'ivOrderSearch'", ImageView.class);
    // ivScan and rootView use findRequiredView, which returns a plain View with no type cast.
    target.ivScan = Utils.findRequiredView(source, R.id.ivScan, "field 'ivScan'");
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.viewLoading = Utils.findRequiredViewAsType(source, R.id.viewLoading, "field 'viewLoading'", ProgressBar.class);
    target.viewNoData = Utils.findRequiredViewAsType(source, R.id.viewNoData, "field 'viewNoData'", TextView.class);
    target.tvGo = Utils.findRequiredViewAsType(source, R.id.tvGo, "field 'tvGo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderListActivity target = this.target;
    // Clearing target first means a second unbind call finds null and throws instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.tvOrderSearch = null;
    target.ivOrderSearch = null;
    target.ivScan = null;
    target.rootView = null;
    target.viewLoading = null;
    target.viewNoData = null;
    target.tvGo = null;
  }
}
