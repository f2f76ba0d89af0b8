/*
 * Binds ten SearchCenterActivity fields to views in its layout by id: the root, the result list, a
 * progress bar, several hint, cancel and back views, and the search box with its container. unbind
 * clears each one. Both constructors must run on the UI thread. Every lookup is required, so the
 * layout must contain every id or binding fails at once.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;

public class SearchCenterActivity_ViewBinding implements Unbinder {
  private SearchCenterActivity target;

  @UiThread
  public SearchCenterActivity_ViewBinding(SearchCenterActivity target) {
    // Uses the window's decor view as the search root when no view is supplied.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchCenterActivity_ViewBinding(SearchCenterActivity target, View source) {
    this.target = target;

    // rootView is bound as a plain View, so no type check is made, unlike the fields below.
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.recyclerViewSearch = Utils.findRequiredViewAsType(source, R.id.recyclerViewSearch, "field 'recyclerViewSearch'", RecyclerView.class);
    target.pgSearch = Utils.findRequiredViewAsType(source, R.id.pgSearch, "field 'pgSearch'", ProgressBar.class);
    target.tvSearchHint = Utils.findRequiredViewAsType(source, R.id.tvSearchHint, "field 'tvSearchHint'", TextView.class);
    target.tvBottomHint = Utils.findRequiredViewAsType(source, R.id.tvBottomHint, "field 'tvBottomHint'", TextView.class);
    target.tvSearchCancel = Utils.findRequiredViewAsType(source, R.id.tvSearchCancel, "field 'tvSearchCancel'", TextView.class);
    // The field must be the support-library SearchView, because findRequiredViewAsType checks the
    // view against that class.
    target.etSearchView = Utils.findRequiredViewAsType(source, R.id.etSearchView, "field 'etSearchView'", SearchView.class);
    target.rlEtSearchView = Utils.findRequiredViewAsType(source, R.id.rlEtSearchView, "field 'rlEtSearchView'", RelativeLayout.class);
    // The field names ivBack and tvBack use a capital B, while their ids are lowercase ivback and
    // tvback, so searching for one name will not find the other.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivback, "field 'ivBack'", ImageView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tvback, "field 'tvBack'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCenterActivity target = this.target;
    // Nulling target first makes any later unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is set back to null so the activity no longer points at its old views.
    target.rootView = null;
    target.recyclerViewSearch = null;
    target.pgSearch = null;
    target.tvSearchHint = null;
    target.tvBottomHint = null;
    target.tvSearchCancel = null;
    target.etSearchView = null;
    target.rlEtSearchView = null;
    target.ivBack = null;
    target.tvBack = null;
  }
}
