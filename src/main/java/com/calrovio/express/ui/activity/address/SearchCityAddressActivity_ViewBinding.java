/*
 * Looks up the search screen's edit text, list, and cancel text from a root view, assigns them to
 * its fields, and clears those fields on unbind.
 */
package com.calrovio.express.ui.activity.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;

public class SearchCityAddressActivity_ViewBinding implements Unbinder {
  private SearchCityAddressActivity target;

  @UiThread
  public SearchCityAddressActivity_ViewBinding(SearchCityAddressActivity target) {
    // With no explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchCityAddressActivity_ViewBinding(SearchCityAddressActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout must provide all three.
    target.showHistoryEdit = Utils.findRequiredViewAsType(source, R.id.showHistoryEdit, "field 'showHistoryEdit'", EditText.class);
    target.addressRv = Utils.findRequiredViewAsType(source, R.id.addressRv, "field 'addressRv'", RecyclerView.class);
    target.cancelTxt = Utils.findRequiredViewAsType(source, R.id.cancelTxt, "field 'cancelTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCityAddressActivity target = this.target;
    // Unbinding is allowed once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.showHistoryEdit = null;
    target.addressRv = null;
    target.cancelTxt = null;
  }
}
