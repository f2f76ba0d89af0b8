/*
 * Looks up the member list screen's refresh layout, list, loading indicator and empty view from a
 * root view, assigns them to its fields, and clears those fields on unbind.
 */
package com.calrovio.express.ui.activity.courier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calrovio.express.R;

public class CourierListActivity_ViewBinding implements Unbinder {
  private CourierListActivity target;

  @UiThread
  public CourierListActivity_ViewBinding(CourierListActivity target) {
    // With no explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourierListActivity_ViewBinding(CourierListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout must hold all four; note the loading and empty views use the ids view_loading and
    // view_no_data.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.viewLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'viewLoading'", ProgressBar.class);
    target.viewNoData = Utils.findRequiredViewAsType(source, R.id.view_no_data, "field 'viewNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourierListActivity target = this.target;
    // Unbinding is allowed once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.refreshLayout = null;
    target.recyclerView = null;
    target.viewLoading = null;
    target.viewNoData = null;
  }
}
