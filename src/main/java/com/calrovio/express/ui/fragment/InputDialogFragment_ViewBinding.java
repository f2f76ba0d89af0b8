/*
 * Looks up the dialog's edit field, title text and button by id in the inflated view and writes
 * them into the fragment's fields, then nulls all three on unbind.
 */
package com.calrovio.express.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;

public class InputDialogFragment_ViewBinding implements Unbinder {
  private InputDialogFragment target;

  @UiThread
  public InputDialogFragment_ViewBinding(InputDialogFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the view is missing or has another
    // type.
    target.dlgEtView = Utils.findRequiredViewAsType(source, R.id.dlgEtView, "field 'dlgEtView'", EditText.class);
    target.dlgTvTitle = Utils.findRequiredViewAsType(source, R.id.dlgTvTitle, "field 'dlgTvTitle'", TextView.class);
    target.optButton = Utils.findRequiredViewAsType(source, R.id.optButton, "field 'optButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputDialogFragment target = this.target;
    // Calling unbind twice throws, since the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dlgEtView = null;
    target.dlgTvTitle = null;
    target.optButton = null;
  }
}
