/*
 * Binds AppPayActivity's view fields to views found by id under a source view, and clears them
 * again in unbind. The one-argument constructor uses the window's decor view as the source. Each
 * lookup goes through ButterKnife's Utils, which throws when an id is missing, and the typed
 * lookups also cast the view to TextView or ImageView. unbind may run only once: it nulls the
 * stored target before the fields, so a second call throws IllegalStateException.
 */
package com.calrovio.express.ui.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;

public class AppPayActivity_ViewBinding implements Unbinder {
  private AppPayActivity target;

  @UiThread
  public AppPayActivity_ViewBinding(AppPayActivity target) {
    // The decor view covers the whole window, so ids anywhere in the activity's layout are found;
    // the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppPayActivity_ViewBinding(AppPayActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredView(source, R.id.appPayRootView, "field 'rootView'");
    target.viewHome = Utils.findRequiredViewAsType(source, R.id.viewHome, "field 'viewHome'", TextView.class);
    target.viewPrint = Utils.findRequiredViewAsType(source, R.id.viewPrint, "field 'viewPrint'", TextView.class);
    target.tvPayTitleHint = Utils.findRequiredViewAsType(source, R.id.tvPayTitleHint, "field 'tvPayTitleHint'", TextView.class);
    target.successView = Utils.findRequiredView(source, R.id.successView, "field 'successView'");
    target.tvFailed = Utils.findRequiredViewAsType(source, R.id.tvFailed, "field 'tvFailed'", TextView.class);
    target.ivClose = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose'");
    target.rootResultView = Utils.findRequiredView(source, R.id.rootResultView, "field 'rootResultView'");
    target.ivPayState = Utils.findRequiredViewAsType(source, R.id.ivPayState, "field 'ivPayState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeat call stops at the check above.
    this.target = null;

    target.rootView = null;
    target.viewHome = null;
    target.viewPrint = null;
    target.tvPayTitleHint = null;
    target.successView = null;
    target.tvFailed = null;
    target.ivClose = null;
    target.rootResultView = null;
    target.ivPayState = null;
  }
}
