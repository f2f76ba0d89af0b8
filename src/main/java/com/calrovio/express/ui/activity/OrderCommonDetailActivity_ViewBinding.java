/*
 * Looks up every view the order detail screen needs and stores each one in a field of that
 * activity, then clears those fields again when unbind runs. The constructor does all the lookups
 * at once from a root view, so the layout must already be inflated. The stored target also serves
 * as a flag that the binding is still live, so unbind may run only once.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;
import com.calrovio.express.view.TitleModule;
import com.calrovio.express.widget.CustomViewPager;

public class OrderCommonDetailActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private OrderCommonDetailActivity target;

    /**
     * Uses the window's decor view as the search root, so it only works after setContentView has
     * inflated the layout; before that, the required lookups below throw.
     */
    @UiThread
    public OrderCommonDetailActivity_ViewBinding(OrderCommonDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup is required: if an id is missing from the source tree or the view has another
     * class, the lookup throws with the description string naming the field, so a field added here
     * needs its matching view in the layout.
     */
    @UiThread
    public OrderCommonDetailActivity_ViewBinding(OrderCommonDetailActivity target, View source) {
        // The fields are written straight into the activity, so they must be visible within this
        // package rather than private.
        this.target = target;

        target.orderTitle = Utils.findRequiredViewAsType(source, R.id.order_title, "field 'orderTitle'", TextView.class);
        target.tvOrderSource = Utils.findRequiredViewAsType(source, R.id.tv_order_source, "field 'tvOrderSource'", TextView.class);
        target.tvOrderBookTime = Utils.findRequiredViewAsType(source, R.id.tv_order_book_time, "field 'tvOrderBookTime'", TextView.class);
        target.tvOrderRemarks = Utils.findRequiredViewAsType(source, R.id.tv_order_remarks, "field 'tvOrderRemarks'", TextView.class);
        target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvStatus'", TextView.class);
        target.tvLogisticsName = Utils.findRequiredViewAsType(source, R.id.tv_order_logistics_name, "field 'tvLogisticsName'", TextView.class);
        target.ivOrderLogisticsPic = Utils.findRequiredViewAsType(source, R.id.iv_order_logistics_pic, "field 'ivOrderLogisticsPic'", ImageView.class);
        target.tvLogisticsNum = Utils.findRequiredViewAsType(source, R.id.tv_order_logistics_num, "field 'tvLogisticsNum'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.orderTabLayout, "field 'tabLayout'", TabLayout.class);
        // Bound as the app's own pager class, so the view with this id in the layout must be that
        // class or a subclass of it.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
        target.copyBtn = Utils.findRequiredViewAsType(source, R.id.copyBtn, "field 'copyBtn'", ImageButton.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", TitleModule.class);
        target.btnRePrint = Utils.findRequiredViewAsType(source, R.id.btn_reprint, "field 'btnRePrint'", Button.class);
        target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
        target.layoutPay = Utils.findRequiredViewAsType(source, R.id.layout_pay, "field 'layoutPay'", LinearLayout.class);
        target.rvPic = Utils.findRequiredViewAsType(source, R.id.rvPic, "field 'rvPic'", RecyclerView.class);
        target.card3 = Utils.findRequiredViewAsType(source, R.id.card3, "field 'card3'", CardView.class);
    }

    /**
     * CallSuper means a subclass that overrides unbind must still call this one so the fields get
     * cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        OrderCommonDetailActivity target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping this reference lets the activity be collected once it is destroyed, even if
        // this binder object is still held.
        this.target = null;

        // Nulls the same set of fields the constructor filled; any view added there needs a
        // matching line here.
        target.orderTitle = null;
        target.tvOrderSource = null;
        target.tvOrderBookTime = null;
        target.tvOrderRemarks = null;
        target.tvOrderNum = null;
        target.tvStatus = null;
        target.tvLogisticsName = null;
        target.ivOrderLogisticsPic = null;
        target.tvLogisticsNum = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.copyBtn = null;
        target.toolbar = null;
        target.btnRePrint = null;
        target.btnPay = null;
        target.btnCancel = null;
        target.layoutPay = null;
        target.rvPic = null;
        target.card3 = null;
    }
}
