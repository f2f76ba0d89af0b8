/*
 * Fills AddressEditListActivity's tab strip, pager and add-address button from their ids. With
 * only the activity passed, the search starts at its window's decor view, so the content layout
 * must already be set. Fields are filled one by one, so a failed lookup leaves the earlier fields
 * set and the later ones untouched.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;
import com.calrovio.express.widget.NoScrollViewPager;

/**
 * Binds the activity's annotated fields from its layout; a missing id or wrong view
 * type throws. unbind() releases them and may run only once.
 */
public class AddressEditListActivity_ViewBinding implements Unbinder {
    private AddressEditListActivity target;

    @UiThread
    public AddressEditListActivity_ViewBinding(AddressEditListActivity target) {
        // The decor view is the root of the whole window, so an id anywhere in the content layout
        // is found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddressEditListActivity_ViewBinding(AddressEditListActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NoScrollViewPager.class);
        target.btnAddAddress = Utils.findRequiredViewAsType(source, R.id.btn_add_address, "field 'btnAddAddress'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressEditListActivity target = this.target;
        // The target is cleared before the fields, so a second unbind() finds null here and throws
        // instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.btnAddAddress = null;
    }
}
