/*
 * Binds the eight views of a QrPayDemoActivity layout into its fields by id and nulls them again
 * on unbind. Every lookup is required and typed, so a missing id or a view of another class makes
 * construction fail. The layout must already be set on the activity.
 */
package com.calrovio.express.ui.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;

public class QrPayDemoActivity_ViewBinding implements Unbinder {
  private QrPayDemoActivity target;

  @UiThread
  public QrPayDemoActivity_ViewBinding(QrPayDemoActivity target) {
    // Searches from the window's decor view, which covers the activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrPayDemoActivity_ViewBinding(QrPayDemoActivity target, View source) {
    this.target = target;

    target.ivPayCode = Utils.findRequiredViewAsType(source, R.id.ivPayCode, "field 'ivPayCode'", ImageView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
    target.tvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tvOrderAmount, "field 'tvOrderAmount'", TextView.class);
    target.tvAppKey = Utils.findRequiredViewAsType(source, R.id.tvAppKey, "field 'tvAppKey'", TextView.class);
    target.btnRandomRefresh = Utils.findRequiredViewAsType(source, R.id.btnRandomRefresh, "field 'btnRandomRefresh'", Button.class);
    target.btnQueryResult = Utils.findRequiredViewAsType(source, R.id.btnQueryResult, "field 'btnQueryResult'", Button.class);
    target.rbAlipay = Utils.findRequiredViewAsType(source, R.id.rbAlipay, "field 'rbAlipay'", RadioButton.class);
    target.rbWeixin = Utils.findRequiredViewAsType(source, R.id.rbWeixin, "field 'rbWeixin'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrPayDemoActivity target = this.target;
    // unbind works once per instance; the second call throws because target was nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so code still running against them must not
    // touch the views.
    target.ivPayCode = null;
    target.tvOrderNo = null;
    target.tvOrderAmount = null;
    target.tvAppKey = null;
    target.btnRandomRefresh = null;
    target.btnQueryResult = null;
    target.rbAlipay = null;
    target.rbWeixin = null;
  }
}
