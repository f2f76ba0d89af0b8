/*
 * Binds NetApiTestActivity's recyclerView field to the rvApi view, looked up under the window
 * decor view or a given source view, and nulls it on unbind.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;

public class NetApiTestActivity_ViewBinding implements Unbinder {
  private NetApiTestActivity target;

  @UiThread
  public NetApiTestActivity_ViewBinding(NetApiTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetApiTestActivity_ViewBinding(NetApiTestActivity target, View source) {
    this.target = target;

    // The field name differs from the id it is bound to (rvApi), and the description string names
    // the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvApi, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetApiTestActivity target = this.target;
    // A second unbind call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
