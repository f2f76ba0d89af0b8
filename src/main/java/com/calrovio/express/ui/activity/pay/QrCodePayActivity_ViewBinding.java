/*
 * Copies views from a QrCodePayActivity layout into the activity's fields by id, and nulls those
 * fields again on unbind. Either constructor does every lookup at once, so the activity's content
 * must already hold each listed id. ButterKnife's required lookups fail on a missing id, and the
 * typed ones also fail on a view of the wrong class.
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

public class QrCodePayActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the binding as spent.
   */
  private QrCodePayActivity target;

  @UiThread
  public QrCodePayActivity_ViewBinding(QrCodePayActivity target) {
    // Searches from the window's decor view, so any view in the activity's window can match.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrCodePayActivity_ViewBinding(QrCodePayActivity target, View source) {
    this.target = target;

    target.ivPayCode = Utils.findRequiredViewAsType(source, R.id.ivPayCode, "field 'ivPayCode'", ImageView.class);
    target.tvPayCodeAmountHint = Utils.findRequiredViewAsType(source, R.id.tvPayCodeAmountHint, "field 'tvPayCodeAmountHint'", TextView.class);
    target.tvPayCodeBoomHint = Utils.findRequiredViewAsType(source, R.id.tvPayCodeBoomHint, "field 'tvPayCodeBoomHint'", TextView.class);
    // successView and the other untyped lookups stay plain View fields, and no cast is checked for
    // them.
    target.successView = Utils.findRequiredView(source, R.id.successView, "field 'successView'");

    target.ivPaySuccess = Utils.findRequiredView(source, R.id.ivPaySuccess, "field 'ivPaySuccess'");
    target.viewHome = Utils.findRequiredView(source, R.id.viewHome, "field 'viewHome'");
    target.viewPrint = Utils.findRequiredView(source, R.id.viewPrint, "field 'viewPrint'");
    target.ivClose = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose'");
    target.payRootView = Utils.findRequiredView(source, R.id.payRootView, "field 'payRootView'");
    target.tvPayTitleHint = Utils.findRequiredViewAsType(source, R.id.tvPayTitleHint, "field 'tvPayTitleHint'", TextView.class);
    target.ivPayCodeProgress = Utils.findRequiredView(source, R.id.ivPayCodeProgress, "field 'ivPayCodeProgress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodePayActivity target = this.target;
    // A second unbind on the same instance throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected; any use of these fields after unbind
    // sees null.
    target.ivPayCode = null;
    target.tvPayCodeAmountHint = null;
    target.tvPayCodeBoomHint = null;
    target.successView = null;

    target.ivPaySuccess = null;
    target.viewHome = null;
    target.viewPrint = null;
    target.ivClose = null;
    target.payRootView = null;
    target.tvPayTitleHint = null;
    target.ivPayCodeProgress = null;
  }
}
