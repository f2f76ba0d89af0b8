/*
 * Binds ScanByZbarActivity's viewfinder and back-button fields to views found by id, and nulls
 * them again on unbind so the activity holds no stale view references.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;
import com.zxing.view.ViewfinderView;

public class ScanByZbarActivity_ViewBinding implements Unbinder {
  private ScanByZbarActivity target;

  @UiThread
  public ScanByZbarActivity_ViewBinding(ScanByZbarActivity target) {
    // With no source view given, the window's decor view is the root searched for ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanByZbarActivity_ViewBinding(ScanByZbarActivity target, View source) {
    this.target = target;

    // A missing id throws; the quoted field name is used in that error message.
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
    target.barTitleBack = Utils.findRequiredView(source, R.id.barTitleBack, "field 'barTitleBack'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanByZbarActivity target = this.target;
    // target is set to null before the fields are cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewfinderView = null;
    target.barTitleBack = null;
  }
}
