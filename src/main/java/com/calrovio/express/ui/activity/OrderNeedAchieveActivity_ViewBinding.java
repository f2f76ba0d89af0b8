/*
 * Connects the activity's annotated view fields to the views with matching ids and disconnects
 * them again. The constructor looks up each id under a root view, by default the window's decor
 * view, and fails if a view is missing or has the wrong type. unbind nulls each field and works
 * only once.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;

public class OrderNeedAchieveActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null here means the bindings were already cleared.
     */
    private OrderNeedAchieveActivity target;

    @UiThread
    public OrderNeedAchieveActivity_ViewBinding(OrderNeedAchieveActivity target) {
        // Uses the decor view as the root, so ids anywhere in the window's content can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderNeedAchieveActivity_ViewBinding(OrderNeedAchieveActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view cannot be cast; the
        // quoted field text names the field in that error.
        target.orderTitle = Utils.findRequiredViewAsType(source, R.id.order_title, "field 'orderTitle'", TextView.class);
        target.tvSenderName = Utils.findRequiredViewAsType(source, R.id.tv_sender_name, "field 'tvSenderName'", TextView.class);
        target.tvSenderPhone = Utils.findRequiredViewAsType(source, R.id.tv_sender_phone, "field 'tvSenderPhone'", TextView.class);
        target.tvSenderPlace = Utils.findRequiredViewAsType(source, R.id.tv_sender_place, "field 'tvSenderPlace'", TextView.class);
        // The call and navigate targets are only clicked, so they are bound as plain View with no
        // type check.
        target.tvCallSender = Utils.findRequiredView(source, R.id.tvCallSender, "field 'tvCallSender'");
        target.tvShowNavigate = Utils.findRequiredView(source, R.id.tvShowNavigate, "field 'tvShowNavigate'");
        target.tvExpressInfo = Utils.findRequiredViewAsType(source, R.id.tvExpressInfo, "field 'tvExpressInfo'", TextView.class);
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
        target.tvOrderSource = Utils.findRequiredViewAsType(source, R.id.tvOrderSource, "field 'tvOrderSource'", TextView.class);
        target.tvPerfectCate = Utils.findRequiredViewAsType(source, R.id.tvPerfectCate, "field 'tvPerfectCate'", TextView.class);
        target.tvPerfectWeight = Utils.findRequiredViewAsType(source, R.id.tvPerfectWeight, "field 'tvPerfectWeight'", TextView.class);
        target.tvOrderBookTime = Utils.findRequiredViewAsType(source, R.id.tvOrderBookTime, "field 'tvOrderBookTime'", TextView.class);
        target.tvOrderRemarks = Utils.findRequiredViewAsType(source, R.id.tvOrderRemarks, "field 'tvOrderRemarks'", TextView.class);
        target.btnModify = Utils.findRequiredViewAsType(source, R.id.btnModify, "field 'btnModify'", Button.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
        target.rvPic = Utils.findRequiredViewAsType(source, R.id.rvPic, "field 'rvPic'", RecyclerView.class);
        target.card3 = Utils.findRequiredViewAsType(source, R.id.card3, "field 'card3'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderNeedAchieveActivity target = this.target;
        // A second unbind throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views so the activity does not keep them alive after
        // unbinding.
        target.orderTitle = null;
        target.tvSenderName = null;
        target.tvSenderPhone = null;
        target.tvSenderPlace = null;
        target.tvCallSender = null;
        target.tvShowNavigate = null;
        target.tvExpressInfo = null;
        target.tvOrderNo = null;
        target.tvOrderSource = null;
        target.tvPerfectCate = null;
        target.tvPerfectWeight = null;
        target.tvOrderBookTime = null;
        target.tvOrderRemarks = null;
        target.btnModify = null;
        target.btnCancel = null;
        target.rvPic = null;
        target.card3 = null;
    }
}
