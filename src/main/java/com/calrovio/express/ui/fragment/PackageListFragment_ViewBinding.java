/*
 * Connects PackageListFragment's view fields to its inflated layout and later releases them. The
 * constructor finds each id in the source view, casting where the field has a widget type, and
 * unbind nulls every field and the target, so a second unbind throws IllegalStateException. Two
 * fields use ids unlike their names: progressBar comes from viewLoading and rootView from
 * root_view.
 */
package com.calrovio.express.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calrovio.express.R;

public class PackageListFragment_ViewBinding implements Unbinder {
    private PackageListFragment target;

    @UiThread
    public PackageListFragment_ViewBinding(PackageListFragment target, View source) {
        this.target = target;

        // Each lookup is required, so a layout missing any of these ids fails in the constructor
        // instead of leaving null fields for initView.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.viewLoading, "field 'progressBar'", ProgressBar.class);
        target.tvHintTitle = Utils.findRequiredViewAsType(source, R.id.tvHintTitle, "field 'tvHintTitle'", TextView.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
        target.btnSign = Utils.findRequiredViewAsType(source, R.id.btnSign, "field 'btnSign'", Button.class);
        target.btnDispatch = Utils.findRequiredViewAsType(source, R.id.btnDispatch, "field 'btnDispatch'", Button.class);
        // checkAllPackage, llOpts, rootView and viewNoData are plain View fields, fetched without
        // a type check.
        target.checkAllPackage = Utils.findRequiredView(source, R.id.checkAllPackage, "field 'checkAllPackage'");
        target.llOpts = Utils.findRequiredView(source, R.id.llOpts, "field 'llOpts'");
        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
        target.hintBottom = Utils.findRequiredViewAsType(source, R.id.hintBottom, "field 'hintBottom'", TextView.class);
        target.viewNoData = Utils.findRequiredView(source, R.id.viewNoData, "field 'viewNoData'");
    }

    @CallSuper
    @Override
    public void unbind() {
        PackageListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes the check above reject a repeated unbind.
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
        target.progressBar = null;
        target.tvHintTitle = null;
        target.tvError = null;
        target.btnSign = null;
        target.btnDispatch = null;
        target.checkAllPackage = null;
        target.llOpts = null;
        target.rootView = null;
        target.hintBottom = null;
        // After this, PackageListFragment.showDataFlag sees a null viewNoData and does nothing.
        target.viewNoData = null;
    }
}
