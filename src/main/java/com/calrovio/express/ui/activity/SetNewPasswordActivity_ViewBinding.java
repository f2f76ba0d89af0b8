/*
 * Binds SetNewPasswordActivity's two password fields, commit button and loading bar by id, and
 * clears them on unbind. Every lookup is required and type-checked, so a missing or wrongly typed
 * view fails at bind time.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;

public class SetNewPasswordActivity_ViewBinding implements Unbinder {
  private SetNewPasswordActivity target;

  @UiThread
  public SetNewPasswordActivity_ViewBinding(SetNewPasswordActivity target) {
    // When no source view is given, ids are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetNewPasswordActivity_ViewBinding(SetNewPasswordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not an EditText; the
    // quoted field name appears in that error.
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_set_pwd, "field 'etPwd'", EditText.class);
    target.etPwdSec = Utils.findRequiredViewAsType(source, R.id.et_set_pwd2, "field 'etPwdSec'", EditText.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_set_pwd_commit, "field 'btnCommit'", Button.class);
    target.viewLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'viewLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetNewPasswordActivity target = this.target;
    // Once unbound, target is null, so a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its old views.
    target.etPwd = null;
    target.etPwdSec = null;
    target.btnCommit = null;
    target.viewLoading = null;
  }
}
