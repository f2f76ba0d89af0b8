/*
 * ButterKnife binding for AppPayActivityTest: the constructor looks up the eight annotated views
 * in the source view and assigns them to the activity's fields, and unbind sets them back to null.
 * Each lookup uses findRequiredViewAsType, which fails with the quoted field name if the view is
 * absent or has the wrong type. The one-argument constructor binds against the window's decor
 * view, so it must run after the content view is set.
 */
package com.calrovio.express.ui.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;

public class AppPayActivityTest_ViewBinding implements Unbinder {
    private AppPayActivityTest target;

    @UiThread
    public AppPayActivityTest_ViewBinding(AppPayActivityTest target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppPayActivityTest_ViewBinding(AppPayActivityTest target, View source) {
        this.target = target;

        target.tvHintCommon = Utils.findRequiredViewAsType(source, R.id.tvHintCommon, "field 'tvHintCommon'", TextView.class);
        target.btnRandomRequest = Utils.findRequiredViewAsType(source, R.id.btnRandomRequest, "field 'btnRandomRequest'", Button.class);
        target.rbAlipay = Utils.findRequiredViewAsType(source, R.id.rbAlipay, "field 'rbAlipay'", RadioButton.class);
        target.rbWeixin = Utils.findRequiredViewAsType(source, R.id.rbWeixin, "field 'rbWeixin'", RadioButton.class);
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tvOrderAmount, "field 'tvOrderAmount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppPayActivityTest target = this.target;
        // target is cleared before the fields are, so a second unbind throws IllegalStateException
        // instead of touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHintCommon = null;
        target.btnRandomRequest = null;
        target.rbAlipay = null;
        target.rbWeixin = null;
        target.tvOrderNo = null;
        target.tvDetail = null;
        target.tvName = null;
        target.tvOrderAmount = null;
    }
}
