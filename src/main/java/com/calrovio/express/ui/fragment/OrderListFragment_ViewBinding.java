/*
 * Connects OrderListFragment's view fields to the views in its inflated layout and later releases
 * them. The constructor looks up each id in the source view and assigns the typed result to the
 * matching field; unbind clears those fields and its own target, and a second unbind throws
 * IllegalStateException.
 */
package com.calrovio.express.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calrovio.express.R;

public class OrderListFragment_ViewBinding implements Unbinder {
    private OrderListFragment target;

    @UiThread
    public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
        this.target = target;

        // Each lookup is required, so a layout lacking one of these ids fails here rather than
        // leaving a null field.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.viewLoading = Utils.findRequiredViewAsType(source, R.id.viewLoading, "field 'viewLoading'", ProgressBar.class);
        target.viewNoData = Utils.findRequiredViewAsType(source, R.id.viewNoData, "field 'viewNoData'", TextView.class);
        // rootView is a plain View field, so it is fetched without a type check.
        target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
        target.tvHintTitle = Utils.findRequiredViewAsType(source, R.id.tvHintTitle, "field 'tvHintTitle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OrderListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes the null check above reject any repeated call.
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
        target.viewLoading = null;
        target.viewNoData = null;
        target.rootView = null;
        target.tvHintTitle = null;
    }
}
