/*
 * Butter Knife binding for AddressAllEditFragment: the constructor fills each bound field by
 * finding its id under the source view, and unbind clears the fields again. findRequiredView and
 * findRequiredViewAsType fail when a view is missing or has the wrong type, and the error message
 * names the field.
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

public class AddressAllEditFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between binding and unbind; a null value marks the bindings as
   * cleared.
   */
  private AddressAllEditFragment target;

  @UiThread
  public AddressAllEditFragment_ViewBinding(AddressAllEditFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_recyclerView, "field 'swipeRecyclerView'", SwipeMenuRecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.tvHintTitle = Utils.findRequiredViewAsType(source, R.id.tvHintTitle, "field 'tvHintTitle'", TextView.class);
    target.viewNoData = Utils.findRequiredView(source, R.id.viewNoData, "field 'viewNoData'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressAllEditFragment target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from keeping the destroyed views, which is why
    // showDataFlag checks viewNoData for null.
    target.refreshLayout = null;
    target.swipeRecyclerView = null;
    target.progressBar = null;
    target.rootView = null;
    target.tvHintTitle = null;
    target.viewNoData = null;
  }
}
