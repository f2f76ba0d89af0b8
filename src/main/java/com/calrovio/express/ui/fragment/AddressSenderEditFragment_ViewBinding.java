/*
 * Assigns AddressSenderEditFragment's view fields from an inflated layout and clears them later.
 * Each id is looked up in source when the binding is built. unbind nulls the same fields and
 * forgets the fragment, so it can run only once per binding.
 */
package com.calrovio.express.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calrovio.express.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class AddressSenderEditFragment_ViewBinding implements Unbinder {
  private AddressSenderEditFragment target;

  @UiThread
  public AddressSenderEditFragment_ViewBinding(AddressSenderEditFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if source lacks the id; the typed lookups also fail
    // when the view has a different class.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'swipeRecyclerView'", SwipeMenuRecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.tvHintTitle = Utils.findRequiredViewAsType(source, R.id.tvHintTitle, "field 'tvHintTitle'", TextView.class);
    target.viewNoData = Utils.findRequiredView(source, R.id.view_no_data, "field 'viewNoData'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressSenderEditFragment target = this.target;
    // A repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.swipeRecyclerView = null;
    target.progressBar = null;
    target.rootView = null;
    target.tvHintTitle = null;
    target.viewNoData = null;
  }
}
