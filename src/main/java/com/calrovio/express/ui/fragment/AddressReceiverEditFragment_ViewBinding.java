/*
 * Links AddressReceiverEditFragment's view fields to views in an inflated layout and clears them
 * again. The constructor looks up each id in source and assigns the matching field. unbind nulls
 * the same fields and drops the fragment reference, so it succeeds only once per binding.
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

public class AddressReceiverEditFragment_ViewBinding implements Unbinder {
  private AddressReceiverEditFragment target;

  @UiThread
  public AddressReceiverEditFragment_ViewBinding(AddressReceiverEditFragment target,
      View source) {
    this.target = target;

    // Both lookup helpers throw, naming the field in the message, when the id is absent from
    // source; the typed one also fails when the view is not of the given class.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'swipeRecyclerView'", SwipeMenuRecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.viewNoData = Utils.findRequiredView(source, R.id.view_no_data, "field 'viewNoData'");
    target.tvHintTitle = Utils.findRequiredViewAsType(source, R.id.tvHintTitle, "field 'tvHintTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressReceiverEditFragment target = this.target;
    // target was nulled by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.swipeRecyclerView = null;
    target.progressBar = null;
    target.rootView = null;
    target.viewNoData = null;
    target.tvHintTitle = null;
  }
}
