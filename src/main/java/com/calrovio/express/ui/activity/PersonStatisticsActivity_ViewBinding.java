/*
 * Finds the six views of PersonStatisticsActivity by id, assigns them to its fields, and clears
 * them again on unbind.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;
import com.calrovio.express.view.CircularRingPercentageView;

public class PersonStatisticsActivity_ViewBinding implements Unbinder {
  private PersonStatisticsActivity target;

  @UiThread
  public PersonStatisticsActivity_ViewBinding(PersonStatisticsActivity target) {
    // Without an explicit root view, the window's decor view is used, so every view in the
    // activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonStatisticsActivity_ViewBinding(PersonStatisticsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type. The quoted field
    // name is used in that error message.
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'circleProgress'", CircularRingPercentageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvSendNum = Utils.findRequiredViewAsType(source, R.id.tv_send_num, "field 'tvSendNum'", TextView.class);
    target.tvSignNum = Utils.findRequiredViewAsType(source, R.id.tv_sign_num, "field 'tvSignNum'", TextView.class);
    target.tvTotalSendNum = Utils.findRequiredViewAsType(source, R.id.tv_total_send_num, "field 'tvTotalSendNum'", TextView.class);
    target.tvTotalSignNum = Utils.findRequiredViewAsType(source, R.id.tv_total_sign_num, "field 'tvTotalSignNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonStatisticsActivity target = this.target;
    // After the first unbind the target is null, so a second call throws IllegalStateException
    // instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleProgress = null;
    target.recyclerView = null;
    target.tvSendNum = null;
    target.tvSignNum = null;
    target.tvTotalSendNum = null;
    target.tvTotalSignNum = null;
  }
}
