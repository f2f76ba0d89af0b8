/*
 * Wires ChangePasswordActivity's three password fields, its confirm button, the show-password
 * check box and the loading bar from the given root by id, checking each view's type. The binding
 * holds only the activity. It adds no listeners, so unbind() just clears target and nulls the six
 * fields.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;

/**
 * Binds the activity's annotated fields from its layout; a missing id or wrong view
 * type throws. unbind() releases them and may run only once.
 */
public class ChangePasswordActivity_ViewBinding implements Unbinder {
    /**
     * Set when binding and cleared first in unbind(), which is what makes a second unbind() throw.
     */
    private ChangePasswordActivity target;

    @UiThread
    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
        // With no explicit root, views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups follow field order and throw at the first missing or mistyped view, leaving any
     * earlier fields already assigned.
     */
    @UiThread
    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
        this.target = target;

        target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
        target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
        target.etNewPwdSec = Utils.findRequiredViewAsType(source, R.id.et_new_pwd_sec, "field 'etNewPwdSec'", EditText.class);
        target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
        // The id cb_show_pws differs from the field name cbShow; the description string carries
        // the field name so an error names cbShow.
        target.cbShow = Utils.findRequiredViewAsType(source, R.id.cb_show_pws, "field 'cbShow'", CheckBox.class);
        target.viewLoading = Utils.findRequiredViewAsType(source, R.id.viewLoading, "field 'viewLoading'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only fields are cleared here, since this binding attached no listeners.
        target.etOldPwd = null;
        target.etNewPwd = null;
        target.etNewPwdSec = null;
        target.btnSure = null;
        target.cbShow = null;
        target.viewLoading = null;
    }
}
