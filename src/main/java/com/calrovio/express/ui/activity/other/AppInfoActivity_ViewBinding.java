/*
 * Wires AppInfoActivity's layout into its fields and click handling: the two-argument constructor
 * looks up every view once, stores seventeen of them into activity fields, and gives eleven a
 * listener that forwards to the activity's single onClick(View). Four clicked views are also
 * fields; the other seven are held only by this binder. The binder keeps the activity and every
 * clicked view until unbind() nulls the seventeen fields and detaches all eleven listeners.
 */
package com.calrovio.express.ui.activity.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrovio.express.R;

/**
 * Binds the activity's annotated fields and click handlers from its layout; a missing id
 * or wrong view type throws. unbind() releases them and may run only once.
 */
public class AppInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind(); unbind() treats null as the
     * already-cleared marker.
     */
    private AppInfoActivity target;

    // Clicked views are kept so unbind() can remove their listeners, which capture the activity.
    private View tvOptAttackClick;
    private View tvOptCrashClick;
    private View tvOptLogoutClick;
    private View tvHostNowClick;
    private View tvOptStopClick;
    private View tvOptUpdateClick;
    private View tvOptPlayClick;
    private View tvOptTestClick;
    private View tvOptPushStartClick;
    private View tvOptPushStopClick;
    private View tvOptMemoryClick;

    /**
     * Valid only after the activity's content view is set, since every lookup runs at once against
     * the decor view and a view not yet inflated makes the lookup throw.
     */
    @UiThread
    public AppInfoActivity_ViewBinding(AppInfoActivity target) {
        // With no explicit root, views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source can be any view whose subtree holds every id below. Lookups happen only here, so
     * views added or replaced later are not picked up. If a lookup throws, the fields and
     * listeners set before it stay set on the activity.
     */
    @UiThread
    public AppInfoActivity_ViewBinding(final AppInfoActivity target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a listener, so its id is found once and
        // the same object is cast and given the listener.
        View view;
        // The quoted strings only name the member in the exception text when an id is missing or
        // its view has another type.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
        target.tvRelease = Utils.findRequiredViewAsType(source, R.id.tvRelease, "field 'tvRelease'", TextView.class);
        target.tvReleaseNote = Utils.findRequiredViewAsType(source, R.id.tvReleaseNote, "field 'tvReleaseNote'", TextView.class);
        target.swOptDelay = Utils.findRequiredViewAsType(source, R.id.swOptDelay, "field 'swOptDelay'", Switch.class);
        // A view that is both a field and a click target is found untyped first, then cast for the
        // field; the cast to Button must pass before any listener is attached.
        view = Utils.findRequiredView(source, R.id.tvOptAttack, "field 'tvOptAttack' and method 'onClick'");
        target.tvOptAttack = Utils.castView(view, R.id.tvOptAttack, "field 'tvOptAttack'", Button.class);
        tvOptAttackClick = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click's reset
        // has run on the main thread; that flag is shared by all these listeners, so
        // near-simultaneous taps on two buttons here reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener here calls the same onClick with the tapped view, so the activity
                // has to tell the buttons apart from the view it is passed.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvOptCrash, "field 'tvOptCrash' and method 'onClick'");
        target.tvOptCrash = Utils.castView(view, R.id.tvOptCrash, "field 'tvOptCrash'", Button.class);
        tvOptCrashClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvOptLogout, "field 'tvOptLogout' and method 'onClick'");
        target.tvOptLogout = Utils.castView(view, R.id.tvOptLogout, "field 'tvOptLogout'", Button.class);
        tvOptLogoutClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The four environment radio buttons are bound one by one, apart from their RadioGroup,
        // which is bound further down as emvGroup.
        target.emvProduct = Utils.findRequiredViewAsType(source, R.id.emvProduct, "field 'emvProduct'", RadioButton.class);
        target.emvTest = Utils.findRequiredViewAsType(source, R.id.emvTest, "field 'emvTest'", RadioButton.class);
        target.emvDevelop = Utils.findRequiredViewAsType(source, R.id.emvDevelop, "field 'emvDevelop'", RadioButton.class);
        target.emvPrivate = Utils.findRequiredViewAsType(source, R.id.emvPrivate, "field 'emvPrivate'", RadioButton.class);
        target.tvHostDef = Utils.findRequiredViewAsType(source, R.id.tvHostDef, "field 'tvHostDef'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvHostNow, "field 'tvHostNow' and method 'onClick'");
        // Unlike the three clickable views above, this one is cast to TextView, not Button.
        target.tvHostNow = Utils.castView(view, R.id.tvHostNow, "field 'tvHostNow'", TextView.class);
        tvHostNowClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Untyped lookup: rootView is stored as a plain View, so any view class under this id
        // passes.
        target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
        target.emvGroup = Utils.findRequiredViewAsType(source, R.id.emvGroup, "field 'emvGroup'", RadioGroup.class);
        target.voiceSeekBar = Utils.findRequiredViewAsType(source, R.id.voiceSeekBar, "field 'voiceSeekBar'", SeekBar.class);
        // The layout id tv_volume and the field tvVolume differ; the quoted text uses the field's
        // name.
        target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tvVolume'", TextView.class);
        // From here on the views are click targets only: no activity field holds them, so the
        // activity reaches them only through the View handed to onClick.
        view = Utils.findRequiredView(source, R.id.tvOptStop, "method 'onClick'");
        tvOptStopClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvOptUpdate, "method 'onClick'");
        tvOptUpdateClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvOptPlay, "method 'onClick'");
        tvOptPlayClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvOptTest, "method 'onClick'");
        tvOptTestClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvOptPushStart, "method 'onClick'");
        tvOptPushStartClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvOptPushStop, "method 'onClick'");
        tvOptPushStopClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvOptMemory, "method 'onClick'");
        tvOptMemoryClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The member is copied and nulled before anything else, so the clearing below works on the
        // local while a second call finds null at the check and throws.
        AppInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these, the activity holds none of its views; any field read later gives null.
        target.tvVersion = null;
        target.tvRelease = null;
        target.tvReleaseNote = null;
        target.swOptDelay = null;
        target.tvOptAttack = null;
        target.tvOptCrash = null;
        target.tvOptLogout = null;
        target.emvProduct = null;
        target.emvTest = null;
        target.emvDevelop = null;
        target.emvPrivate = null;
        target.tvHostDef = null;
        target.tvHostNow = null;
        target.rootView = null;
        target.emvGroup = null;
        target.voiceSeekBar = null;
        target.tvVolume = null;

        // Each stored click view loses its listener, which holds the activity. None of these
        // members is null here, because the constructor only completes after all eleven are set.
        tvOptAttackClick.setOnClickListener(null);
        tvOptAttackClick = null;
        tvOptCrashClick.setOnClickListener(null);
        tvOptCrashClick = null;
        tvOptLogoutClick.setOnClickListener(null);
        tvOptLogoutClick = null;
        tvHostNowClick.setOnClickListener(null);
        tvHostNowClick = null;
        tvOptStopClick.setOnClickListener(null);
        tvOptStopClick = null;
        tvOptUpdateClick.setOnClickListener(null);
        tvOptUpdateClick = null;
        tvOptPlayClick.setOnClickListener(null);
        tvOptPlayClick = null;
        tvOptTestClick.setOnClickListener(null);
        tvOptTestClick = null;
        tvOptPushStartClick.setOnClickListener(null);
        tvOptPushStartClick = null;
        tvOptPushStopClick.setOnClickListener(null);
        tvOptPushStopClick = null;
        tvOptMemoryClick.setOnClickListener(null);
        tvOptMemoryClick = null;
    }
}
