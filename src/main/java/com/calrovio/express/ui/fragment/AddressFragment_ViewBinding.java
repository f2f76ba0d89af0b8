/*
 * Holds the fragment from construction until unbind: the constructor writes seven of its view
 * fields from views found under source, and unbind sets the same seven back to null.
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

import com.calrovio.express.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the fragment's annotated fields from its layout; a missing id or wrong view
 * type throws. unbind() releases them and may run only once.
 */
public class AddressFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is what the repeat check tests.
     */
    private AddressFragment target;

    @UiThread
    public AddressFragment_ViewBinding(AddressFragment target, View source) {
        this.target = target;

        // The quoted field name goes into the exception message when the view is missing or of
        // another type.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // rootView and viewNoData are plain View, so any view type with those ids is accepted.
        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
        target.tvHintTitle = Utils.findRequiredViewAsType(source, R.id.tvHintTitle, "field 'tvHintTitle'", TextView.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
        target.viewNoData = Utils.findRequiredView(source, R.id.viewNoData, "field 'viewNoData'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fragment's fields, so a second call always fails at the check above.
        this.target = null;

        // Dropping these references lets the views be collected with their layout even while the
        // fragment lives on.
        target.refreshLayout = null;
        target.recyclerView = null;
        target.progressBar = null;
        target.rootView = null;
        target.tvHintTitle = null;
        target.tvError = null;
        target.viewNoData = null;
    }
}
