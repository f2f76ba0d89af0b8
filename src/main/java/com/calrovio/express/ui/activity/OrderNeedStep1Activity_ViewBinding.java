/*
 * Looks up the views of the first order step under one root and stores them in fields of
 * OrderNeedStep1Activity. It also attaches a debounced click listener to six of them, each
 * forwarding to the activity's single onClick(View). Four of the clickable views are also activity
 * fields, while viewPickReceiver and viewPickSender are held only here. unbind() undoes both
 * parts: it nulls the nineteen activity fields, then detaches and drops the six listeners. target
 * holds the activity until unbind() clears it, so a repeat call throws.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrovio.express.R;

/**
 * Binds the activity's annotated fields and click handlers from its layout; a missing id
 * or wrong view type throws. unbind() releases them and may run only once.
 */
public class OrderNeedStep1Activity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); when it is null, a repeat unbind() has been
     * called.
     */
    private OrderNeedStep1Activity target;

    // Clicked views are kept so unbind() can remove their listeners, which capture the activity.
    private View tvSenderPlaceClick;
    private View tvOrderPerfectWeightClick;
    private View tvOrderPerfectCategoryClick;
    private View tvShowRuleClick;
    private View viewPickReceiverClick;
    private View viewPickSenderClick;

    @UiThread
    public OrderNeedStep1Activity_ViewBinding(OrderNeedStep1Activity target) {
        // With no explicit root, views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because each anonymous listener below captures it. All six call the same
     * onClick, so the activity tells them apart only by the View passed in.
     */
    @UiThread
    public OrderNeedStep1Activity_ViewBinding(final OrderNeedStep1Activity target, View source) {
        this.target = target;

        // One View variable is reused for each clickable lookup: the view is found once, cast for
        // the field, kept in a *Click field and given the listener.
        View view;
        target.tvSenderName = Utils.findRequiredViewAsType(source, R.id.tv_sender_name, "field 'tvSenderName'", TextView.class);
        // The message names both the field and the method, so a missing id reports everything that
        // depended on it.
        view = Utils.findRequiredView(source, R.id.tv_sender_place, "field 'tvSenderPlace' and method 'onClick'");
        target.tvSenderPlace = Utils.castView(view, R.id.tv_sender_place, "field 'tvSenderPlace'", TextView.class);
        tvSenderPlaceClick = view;
        // DebouncingOnClickListener drops taps that arrive while an earlier tap is still being
        // handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvSenderPhone = Utils.findRequiredViewAsType(source, R.id.tv_sender_phone, "field 'tvSenderPhone'", TextView.class);
        target.tvReceiverName = Utils.findRequiredViewAsType(source, R.id.tv_receiver_name, "field 'tvReceiverName'", TextView.class);
        target.tvReceiverPhone = Utils.findRequiredViewAsType(source, R.id.tv_receiver_phone, "field 'tvReceiverPhone'", TextView.class);
        target.tvReceiverPlace = Utils.findRequiredViewAsType(source, R.id.tv_receiver_place, "field 'tvReceiverPlace'", TextView.class);
        // The two edit icons use plain findRequiredView, so they are kept as View with no class
        // check.
        target.iconEditSender = Utils.findRequiredView(source, R.id.icon_edit_1, "field 'iconEditSender'");
        target.iconEditReceiver = Utils.findRequiredView(source, R.id.icon_edit_2, "field 'iconEditReceiver'");
        // etPerfectWeight is checked only as TextView, so any TextView subclass in the layout
        // passes this cast.
        view = Utils.findRequiredView(source, R.id.tv_order_perfect_weight, "field 'etPerfectWeight' and method 'onClick'");
        target.etPerfectWeight = Utils.castView(view, R.id.tv_order_perfect_weight, "field 'etPerfectWeight'", TextView.class);
        tvOrderPerfectWeightClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_order_perfect_category, "field 'tvPerfectCate' and method 'onClick'");
        target.tvPerfectCate = Utils.castView(view, R.id.tv_order_perfect_category, "field 'tvPerfectCate'", TextView.class);
        tvOrderPerfectCategoryClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Plain View lookup: this id and llBillingWeight are held without a class check.
        target.cvOtherInfoPerfect = Utils.findRequiredView(source, R.id.include_order_other_info_perfect, "field 'cvOtherInfoPerfect'");
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
        target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tvHeight, "field 'tvHeight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvShowRule, "field 'tvShowRule' and method 'onClick'");
        target.tvShowRule = Utils.castView(view, R.id.tvShowRule, "field 'tvShowRule'", TextView.class);
        tvShowRuleClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvLong = Utils.findRequiredViewAsType(source, R.id.tvLong, "field 'tvLong'", TextView.class);
        target.tvWidth = Utils.findRequiredViewAsType(source, R.id.tvWidth, "field 'tvWidth'", TextView.class);
        target.tvBillingWeight = Utils.findRequiredViewAsType(source, R.id.tvBillingWeight, "field 'tvBillingWeight'", TextView.class);
        target.llBillingWeight = Utils.findRequiredView(source, R.id.llBillingWeight, "field 'llBillingWeight'");
        target.tvShowError = Utils.findRequiredViewAsType(source, R.id.tvShowError, "field 'tvShowError'", TextView.class);
        // Views bound only to a method have no activity field, so the *Click field is the only
        // reference this code keeps for detaching the listener later.
        view = Utils.findRequiredView(source, R.id.viewPickReceiver, "method 'onClick'");
        viewPickReceiverClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.viewPickSender, "method 'onClick'");
        viewPickSenderClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderNeedStep1Activity target = this.target;
        // Reached on a second call, since the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled before listeners are removed. Both parts must run, because a listener
        // left attached still holds the activity through its captured target.
        target.tvSenderName = null;
        target.tvSenderPlace = null;
        target.tvSenderPhone = null;
        target.tvReceiverName = null;
        target.tvReceiverPhone = null;
        target.tvReceiverPlace = null;
        target.iconEditSender = null;
        target.iconEditReceiver = null;
        target.etPerfectWeight = null;
        target.tvPerfectCate = null;
        target.cvOtherInfoPerfect = null;
        target.btnNext = null;
        target.tvHeight = null;
        target.tvShowRule = null;
        target.tvLong = null;
        target.tvWidth = null;
        target.tvBillingWeight = null;
        target.llBillingWeight = null;
        target.tvShowError = null;

        // Each *Click field was set in the constructor, so none is null on the first unbind().
        // setOnClickListener(null) removes the listener, and then the view reference is dropped.
        tvSenderPlaceClick.setOnClickListener(null);
        tvSenderPlaceClick = null;
        tvOrderPerfectWeightClick.setOnClickListener(null);
        tvOrderPerfectWeightClick = null;
        tvOrderPerfectCategoryClick.setOnClickListener(null);
        tvOrderPerfectCategoryClick = null;
        tvShowRuleClick.setOnClickListener(null);
        tvShowRuleClick = null;
        viewPickReceiverClick.setOnClickListener(null);
        viewPickReceiverClick = null;
        viewPickSenderClick.setOnClickListener(null);
        viewPickSenderClick = null;
    }
}
