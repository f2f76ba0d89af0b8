/*
 * Finds the trace list and the refresh layout by id in the inflated view and assigns them to the
 * fragment's fields, then clears both on unbind so the fragment stops referencing those views.
 */
package com.calrovio.express.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calrovio.express.R;

public class LogisticsDetailFragment_ViewBinding implements Unbinder {
  private LogisticsDetailFragment target;

  @UiThread
  public LogisticsDetailFragment_ViewBinding(LogisticsDetailFragment target, View source) {
    this.target = target;

    target.rvTrace = Utils.findRequiredViewAsType(source, R.id.rv_trace, "field 'rvTrace'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogisticsDetailFragment target = this.target;
    // A repeated unbind throws, since the first call has already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTrace = null;
    target.smartRefreshLayout = null;
  }
}
