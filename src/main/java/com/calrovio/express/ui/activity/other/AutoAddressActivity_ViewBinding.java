/*
 * Fills AutoAddressActivity's address input, analyse button and the name, mobile and address
 * labels, and sends clicks on the analyse button to the activity's onClick. Views are found under
 * the given root, which is the window's decor view by default. unbind() clears all five fields,
 * then removes the one click listener, after which this binding cannot be used again.
 */
package com.calrovio.express.ui.activity.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrovio.express.R;

/**
 * Binds the activity's annotated fields and click handlers from its layout; a missing id
 * or wrong view type throws. unbind() releases them and may run only once.
 */
public class AutoAddressActivity_ViewBinding implements Unbinder {
    private AutoAddressActivity target;

    // Clicked views are kept so unbind() can remove their listeners, which capture the activity.
    private View btnAnalysisClick;

    @UiThread
    public AutoAddressActivity_ViewBinding(AutoAddressActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AutoAddressActivity_ViewBinding(final AutoAddressActivity target, View source) {
        this.target = target;

        View view;
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_input_address, "field 'etAddress'", EditText.class);
        // The analyse button is both a field and a click source, so it is found once as a plain
        // View, then cast for the field, and that same view gets the listener.
        view = Utils.findRequiredView(source, R.id.btn_analysis, "field 'btnAnalysis' and method 'onClick'");
        // castView checks the type for the field only; a view that is not a Button throws before
        // any listener is attached.
        target.btnAnalysis = Utils.castView(view, R.id.btn_analysis, "field 'btnAnalysis'", Button.class);
        btnAnalysisClick = view;
        // Repeat clicks in quick succession are ignored, and the clicked view is handed to onClick
        // so it can switch on the id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The label lookups come after the listener is set, so a missing label id throws with the
        // button listener already in place.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoAddressActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etAddress = null;
        target.btnAnalysis = null;
        target.tvName = null;
        target.tvMobile = null;
        target.tvAddress = null;

        // The listener captured the constructor's target, not the field cleared above, so this
        // step is what drops its hold on the activity.
        btnAnalysisClick.setOnClickListener(null);
        btnAnalysisClick = null;
    }
}
