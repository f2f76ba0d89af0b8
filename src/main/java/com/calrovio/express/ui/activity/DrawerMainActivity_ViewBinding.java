/*
 * Fills DrawerMainActivity's toolbar, drawer root, navigation view and action menu view from their
 * ids. With only the activity passed, the search starts at the window's decor view, so it must run
 * after the content view is set. unbind() then drops all four references, and a second call
 * throws.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;

/**
 * Binds the activity's annotated fields from its layout; a missing id or wrong view
 * type throws. unbind() releases them and may run only once.
 */
public class DrawerMainActivity_ViewBinding implements Unbinder {
    private DrawerMainActivity target;

    @UiThread
    public DrawerMainActivity_ViewBinding(DrawerMainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DrawerMainActivity_ViewBinding(DrawerMainActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The drawer field is bound to the root_layout id, so that view must be a DrawerLayout or
        // the type check throws.
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigationView'", NavigationView.class);
        target.actionMenuView = Utils.findRequiredViewAsType(source, R.id.action_menu_view, "field 'actionMenuView'", ActionMenuView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DrawerMainActivity target = this.target;
        // Taking a local copy and nulling the field first makes a repeated unbind() fail here
        // before it touches the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.drawerLayout = null;
        target.navigationView = null;
        target.actionMenuView = null;
    }
}
