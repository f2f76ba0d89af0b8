/*
 * Finds the four views of ReceiveStatisticActivity by id, assigns them to its fields, and clears
 * them again on unbind.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calrovio.express.R;

public class ReceiveStatisticActivity_ViewBinding implements Unbinder {
  private ReceiveStatisticActivity target;

  @UiThread
  public ReceiveStatisticActivity_ViewBinding(ReceiveStatisticActivity target) {
    // Uses the window's decor view as the root for the lookups when no root view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiveStatisticActivity_ViewBinding(ReceiveStatisticActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout without
    // one of these views fails at bind time.
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.viewLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'viewLoading'", ProgressBar.class);
    target.viewNoData = Utils.findRequiredViewAsType(source, R.id.view_no_data, "field 'viewNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveStatisticActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
    target.refreshLayout = null;
    target.viewLoading = null;
    target.viewNoData = null;
  }
}
