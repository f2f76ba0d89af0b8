/*
 * Fills H5Activity's pull-to-refresh container, web view and progress bar from their ids. The
 * search starts at the window's decor view unless another root is passed, and unbind() drops the
 * three references.
 */
package com.calrovio.express.ui.activity.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the activity's annotated fields from its layout; a missing id or wrong view
 * type throws. unbind() releases them and may run only once.
 */
public class H5Activity_ViewBinding implements Unbinder {
    private H5Activity target;

    @UiThread
    public H5Activity_ViewBinding(H5Activity target) {
        // Using the whole window as the root means this must run after the activity's layout is in
        // place.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public H5Activity_ViewBinding(H5Activity target, View source) {
        this.target = target;

        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        H5Activity target = this.target;
        // A repeated unbind() finds the target already cleared and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.smartRefreshLayout = null;
        target.webView = null;
        target.progressBar = null;
    }
}
