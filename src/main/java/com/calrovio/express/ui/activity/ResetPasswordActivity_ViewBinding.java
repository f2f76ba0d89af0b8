/*
 * Binds the password reset screen. Two input fields, a verification code text view, a next button,
 * a progress bar and a root view go into ResetPasswordActivity's fields. The code text view and
 * the button each get a debounced click listener that calls the activity's onClick(View). Each
 * clickable view is found once and serves as both field and listener holder. unbind() nulls the
 * six fields, then removes the two listeners; after the first call target is null, so a repeat
 * throws.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrovio.express.R;

/**
 * Binds the activity's annotated fields and click handlers from its layout; a missing id
 * or wrong view type throws. unbind() releases them and may run only once.
 */
public class ResetPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity from construction until unbind(), which relies on it to detect a repeat
     * call.
     */
    private ResetPasswordActivity target;

    // Clicked views are kept so unbind() can remove their listeners, which capture the activity.
    private View tvResetPwdVercodeClick;
    private View btnResetPwdNextClick;

    @UiThread
    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
        // With no explicit root, views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so the two listeners can capture it; both reach the same onClick and pass it
     * the tapped view.
     */
    @UiThread
    public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_reset_pwd_mobile, "field 'etMobile'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_reset_pwd_code, "field 'etCode'", EditText.class);
        // One lookup serves both the tvVerCode field and the listener; castView throws if the view
        // under this id is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_reset_pwd_vercode, "field 'tvVerCode' and method 'onClick'");
        target.tvVerCode = Utils.castView(view, R.id.tv_reset_pwd_vercode, "field 'tvVerCode'", TextView.class);
        tvResetPwdVercodeClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_reset_pwd_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_reset_pwd_next, "field 'btnNext'", Button.class);
        btnResetPwdNextClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // viewLoading must be a ProgressBar; rootView is stored as plain View with no class check.
        target.viewLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'viewLoading'", ProgressBar.class);
        target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etMobile = null;
        target.etCode = null;
        target.tvVerCode = null;
        target.btnNext = null;
        target.viewLoading = null;
        target.rootView = null;

        // Without these calls the code view and the button would keep listeners that still hold
        // the activity.
        tvResetPwdVercodeClick.setOnClickListener(null);
        tvResetPwdVercodeClick = null;
        btnResetPwdNextClick.setOnClickListener(null);
        btnResetPwdNextClick = null;
    }
}
