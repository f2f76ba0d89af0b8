/*
 * Binds the views of the add-address layout into AddAddressActivity's fields and sends clicks on
 * five of them to the activity's single onClick method. The constructor looks up each id under a
 * root view and stores the result on the target. The five clickable views are also kept here so
 * that unbind can detach their listeners. After unbind the target's view fields are null, and a
 * second unbind throws.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrovio.express.R;

public class AddAddressActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets it to null, and that is how a repeated unbind
     * is detected.
     */
    private AddAddressActivity target;

    /**
     * Clickable views kept only so that unbind can remove their listeners after the target's
     * fields are cleared.
     */
    private View viewRbReceiver;
    private View viewRbSender;
    private View viewIvPlace;
    private View viewTvClear;
    private View viewTvAutoInput;

    @UiThread
    public AddAddressActivity_ViewBinding(AddAddressActivity target) {
        // Uses the window's decor view as the lookup root, so every id below must be present
        // somewhere in the activity's inflated content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class; the quoted text names the field in that error.
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_address_name, "field 'etName'", EditText.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_address_mobile, "field 'etMobile'", EditText.class);
        // etArea is bound as a TextView, not an EditText, so code using it can rely only on
        // TextView methods.
        target.etArea = Utils.findRequiredViewAsType(source, R.id.et_address_area, "field 'etArea'", TextView.class);
        target.etPlace = Utils.findRequiredViewAsType(source, R.id.et_address_place, "field 'etPlace'", EditText.class);
        // For clickable views the lookup and the cast are split, so the same View can both be
        // stored on the target and given a listener.
        view = Utils.findRequiredView(source, R.id.rb_address_recceiver, "field 'rbReceiver' and method 'onClick'");
        target.rbReceiver = Utils.castView(view, R.id.rb_address_recceiver, "field 'rbReceiver'", RadioButton.class);
        viewRbReceiver = view;
        // ButterKnife's debouncing listener drops a click that comes too soon after an earlier
        // one, then passes the clicked view to onClick, which can tell the five views apart only
        // by that argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_address_sender, "field 'rbSender' and method 'onClick'");
        target.rbSender = Utils.castView(view, R.id.rb_address_sender, "field 'rbSender'", RadioButton.class);
        viewRbSender = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_address_position, "field 'ivPlace' and method 'onClick'");
        target.ivPlace = Utils.castView(view, R.id.iv_address_position, "field 'ivPlace'", ImageView.class);
        viewIvPlace = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // etAutoAddress gets no listener here; only the five views kept in the fields above do.
        target.etAutoAddress = Utils.findRequiredViewAsType(source, R.id.et_auto_address, "field 'etAutoAddress'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_address_clear, "field 'tvClear' and method 'onClick'");
        target.tvClear = Utils.castView(view, R.id.tv_address_clear, "field 'tvClear'", TextView.class);
        viewTvClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_address_input, "field 'tvAutoInput' and method 'onClick'");
        target.tvAutoInput = Utils.castView(view, R.id.tv_address_input, "field 'tvAutoInput'", TextView.class);
        viewTvAutoInput = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_address_save, "field 'btnSave'", Button.class);
        target.viewLoading = Utils.findRequiredViewAsType(source, R.id.viewLoading, "field 'viewLoading'", ProgressBar.class);
        target.tvTitleHint = Utils.findRequiredViewAsType(source, R.id.tvTitleHint, "field 'tvTitleHint'", TextView.class);
        target.tvTitleIgnore = Utils.findRequiredViewAsType(source, R.id.tvTitleIgnore, "field 'tvTitleIgnore'", TextView.class);
        // These two are bound as plain View, with no type check.
        target.includeHintView = Utils.findRequiredView(source, R.id.includeHintView, "field 'includeHintView'");
        target.viewRoot = Utils.findRequiredView(source, R.id.constraint_layout, "field 'viewRoot'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AddAddressActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is cleared here, so a newly bound field needs a
        // matching line.
        target.etName = null;
        target.etMobile = null;
        target.etArea = null;
        target.etPlace = null;
        target.rbReceiver = null;
        target.rbSender = null;
        target.ivPlace = null;
        target.etAutoAddress = null;
        target.tvClear = null;
        target.tvAutoInput = null;
        target.btnSave = null;
        target.viewLoading = null;
        target.tvTitleHint = null;
        target.tvTitleIgnore = null;
        target.includeHintView = null;
        target.viewRoot = null;

        // Listeners are removed so the views no longer hold the anonymous listeners, which refer
        // to the target.
        viewRbReceiver.setOnClickListener(null);
        viewRbReceiver = null;
        viewRbSender.setOnClickListener(null);
        viewRbSender = null;
        viewIvPlace.setOnClickListener(null);
        viewIvPlace = null;
        viewTvClear.setOnClickListener(null);
        viewTvClear = null;
        viewTvAutoInput.setOnClickListener(null);
        viewTvAutoInput = null;
    }
}
