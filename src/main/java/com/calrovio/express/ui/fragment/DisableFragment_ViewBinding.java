/*
 * Binds the fragment's one text view by id from its root view, and nulls that field on unbind so
 * the fragment no longer holds the view.
 */
package com.calrovio.express.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;

public class DisableFragment_ViewBinding implements Unbinder {
  private DisableFragment target;

  @UiThread
  public DisableFragment_ViewBinding(DisableFragment target, View source) {
    this.target = target;

    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisableFragment target = this.target;
    // A second unbind throws, because the first call has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hint = null;
  }
}
