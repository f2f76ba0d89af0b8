/*
 * Wires AddressBookActivity's views. The constructor looks up each field by id under the given
 * root and casts it to its declared type. It also gives tvTitleRight a debounced click listener
 * that forwards to the activity's onClick. The binding's only state is the activity and that
 * clicked view; unbind() clears the activity first, then nulls every bound field and detaches the
 * listener.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrovio.express.R;
import com.calrovio.express.widget.NoScrollViewPager;

/**
 * Binds the activity's annotated fields and click handlers from its layout; a missing id
 * or wrong view type throws. unbind() releases them and may run only once.
 */
public class AddressBookActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind(); this null is how a repeated unbind() is detected.
     */
    private AddressBookActivity target;

    // Clicked views are kept so unbind() can remove their listeners, which capture the activity.
    private View tvTitleRightClick;

    @UiThread
    public AddressBookActivity_ViewBinding(AddressBookActivity target) {
        // With no explicit root, views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source must contain every id below. Lookups run in order and throw at the first missing or
     * mistyped view, so earlier fields may already be set when that happens.
     */
    @UiThread
    public AddressBookActivity_ViewBinding(final AddressBookActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tvTitleLeft, "field 'tvTitleLeft'", TextView.class);
        // tvTitleRight is fetched once as a plain View because it serves both as the typed field
        // and as the click source.
        view = Utils.findRequiredView(source, R.id.tvTitleRight, "field 'tvTitleRight' and method 'onClick'");
        target.tvTitleRight = Utils.castView(view, R.id.tvTitleRight, "field 'tvTitleRight'", TextView.class);
        tvTitleRightClick = view;
        // A debouncing listener ignores clicks that arrive before it re-enables itself, so a fast
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NoScrollViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
        target.btnAddAddress = Utils.findRequiredViewAsType(source, R.id.btn_add_address, "field 'btnAddAddress'", Button.class);
        target.viewSearch = Utils.findRequiredView(source, R.id.viewSearch, "field 'viewSearch'");
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressBookActivity target = this.target;
        // Checked before anything is cleared, so a second call changes nothing and just throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitleLeft = null;
        target.tvTitleRight = null;
        target.viewPager = null;
        target.tabLayout = null;
        target.btnAddAddress = null;
        target.viewSearch = null;
        target.ivBack = null;

        // The listener captures target, so it is removed here; left in place, the view would keep
        // the activity reachable.
        tvTitleRightClick.setOnClickListener(null);
        tvTitleRightClick = null;
    }
}
