/*
 * Fills PhotoViewActivity's bottom toolbar, back text button and image pager from their ids. The
 * search starts at the window's decor view unless another root is passed. unbind() drops the three
 * references.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;

/**
 * Binds the activity's annotated fields from its layout; a missing id or wrong view
 * type throws. unbind() releases them and may run only once.
 */
public class PhotoViewActivity_ViewBinding implements Unbinder {
    private PhotoViewActivity target;

    @UiThread
    public PhotoViewActivity_ViewBinding(PhotoViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotoViewActivity_ViewBinding(PhotoViewActivity target, View source) {
        this.target = target;

        // The quoted field name is used only in the exception message, when the id is absent or
        // the view is not a FrameLayout.
        target.bottomToolbar = Utils.findRequiredViewAsType(source, R.id.bottom_toolbar, "field 'bottomToolbar'", FrameLayout.class);
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'tvBack'", TextView.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoViewActivity target = this.target;
        // A second call finds the target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottomToolbar = null;
        target.tvBack = null;
        target.viewpager = null;
    }
}
