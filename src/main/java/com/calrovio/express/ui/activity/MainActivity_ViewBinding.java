/*
 * Looks up thirty-one views of the main screen under one root view and stores each in a field of
 * MainActivity, and unbind() sets the same fields back to null. Both constructors end up on one
 * path: the one-argument form uses the window's decor view as the root and hands it to the
 * two-argument form. The only state kept is the activity in target. unbind() clears target first,
 * so a repeat call fails. No click listeners are set here, so unbind() has nothing to detach.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;
import com.kyleduo.switchbutton.SwitchButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

/**
 * Binds the activity's annotated fields from its layout; a missing id or wrong view
 * type throws. unbind() releases them and may run only once.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; non-null from construction until unbind() runs, and the only thing
     * unbind() checks to tell a first call from a repeat.
     */
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // With no explicit root, views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup searches the tree under source by id, and its string names the field in the
     * exception message when the id is missing or the view has another class. Lookups run top to
     * bottom, so the first failing id stops binding and leaves every later field unset.
     */
    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // The field name does not follow the id here (root_layout, navigation), so renaming the id
        // in the layout means changing the constant on this line, not the field.
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigationView'", NavigationView.class);
        target.ivMainBar = Utils.findRequiredViewAsType(source, R.id.ivMainBar, "field 'ivMainBar'", ImageView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // Views bound with findRequiredView get no class check and are stored as plain View.
        // Besides this one, that covers searchLayoutMain, the six view* containers, ivScan,
        // ivSearch and tvSearch.
        target.rootView = Utils.findRequiredView(source, R.id.rootview, "field 'rootView'");
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
        // holidayFlagView must be a SwitchButton from the third-party switch library; any other
        // widget under this id throws here, even one that looks the same on screen.
        target.holidayFlagView = Utils.findRequiredViewAsType(source, R.id.holidayFlagView, "field 'holidayFlagView'", SwitchButton.class);
        target.searchLayoutMain = Utils.findRequiredView(source, R.id.order_search_layout_main, "field 'searchLayoutMain'");
        target.ivVoiceCenter = Utils.findRequiredViewAsType(source, R.id.ivVoiceCenter, "field 'ivVoiceCenter'", ImageView.class);
        target.viewAccept = Utils.findRequiredView(source, R.id.viewAccept, "field 'viewAccept'");
        target.ivAccept = Utils.findRequiredViewAsType(source, R.id.ivAccept, "field 'ivAccept'", ImageView.class);
        target.tvAccept = Utils.findRequiredViewAsType(source, R.id.tvAccept, "field 'tvAccept'", TextView.class);
        target.viewPrint = Utils.findRequiredView(source, R.id.viewPrint, "field 'viewPrint'");
        target.ivPrint = Utils.findRequiredViewAsType(source, R.id.ivPrint, "field 'ivPrint'", ImageView.class);
        target.tvPrint = Utils.findRequiredViewAsType(source, R.id.tvPrint, "field 'tvPrint'", TextView.class);
        target.viewSubmit = Utils.findRequiredView(source, R.id.viewSubmit, "field 'viewSubmit'");
        target.ivOrder = Utils.findRequiredViewAsType(source, R.id.ivOrder, "field 'ivOrder'", ImageView.class);
        target.viewInput = Utils.findRequiredView(source, R.id.viewInput, "field 'viewInput'");
        target.ivInput = Utils.findRequiredViewAsType(source, R.id.ivInput, "field 'ivInput'", ImageView.class);
        target.viewOutput = Utils.findRequiredView(source, R.id.viewOutput, "field 'viewOutput'");
        target.ivOutput = Utils.findRequiredViewAsType(source, R.id.ivOutput, "field 'ivOutput'", ImageView.class);
        target.viewMessage = Utils.findRequiredView(source, R.id.viewMessage, "field 'viewMessage'");
        target.ivMessage = Utils.findRequiredViewAsType(source, R.id.ivMessage, "field 'ivMessage'", ImageView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        target.ivScan = Utils.findRequiredView(source, R.id.ivScan, "field 'ivScan'");
        target.ivMe = Utils.findRequiredViewAsType(source, R.id.ivMe, "field 'ivMe'", ImageView.class);
        // The ids ivOrderSearch and tvOrderSearch feed fields with different names; both fields
        // hold whatever view the id finds, with no type check.
        target.ivSearch = Utils.findRequiredView(source, R.id.ivOrderSearch, "field 'ivSearch'");
        target.tvSearch = Utils.findRequiredView(source, R.id.tvOrderSearch, "field 'tvSearch'");
        target.tvWelcome = Utils.findRequiredViewAsType(source, R.id.tvWelcome, "field 'tvWelcome'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The reference is copied to a local before the field is cleared, so the nulling below
        // still reaches the activity.
        MainActivity target = this.target;
        // Second and later calls land here, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled so the activity stops holding the view
        // tree; code that reads these fields after unbind() gets null.
        target.drawerLayout = null;
        target.navigationView = null;
        target.ivMainBar = null;
        target.banner = null;
        target.refreshLayout = null;
        target.rootView = null;
        target.tvVersion = null;
        target.holidayFlagView = null;
        target.searchLayoutMain = null;
        target.ivVoiceCenter = null;
        target.viewAccept = null;
        target.ivAccept = null;
        target.tvAccept = null;
        target.viewPrint = null;
        target.ivPrint = null;
        target.tvPrint = null;
        target.viewSubmit = null;
        target.ivOrder = null;
        target.viewInput = null;
        target.ivInput = null;
        target.viewOutput = null;
        target.ivOutput = null;
        target.viewMessage = null;
        target.ivMessage = null;
        target.tvMessage = null;
        target.ivScan = null;
        target.ivMe = null;
        target.ivSearch = null;
        target.tvSearch = null;
        target.tvWelcome = null;
        target.tvLocation = null;
    }
}
