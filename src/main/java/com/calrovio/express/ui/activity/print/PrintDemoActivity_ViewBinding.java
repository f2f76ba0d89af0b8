/*
 * Binds the six annotated view fields of the print demo activity to views found by id in a root
 * view, and sets them all to null again on unbind.
 */
package com.calrovio.express.ui.activity.print;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;

public class PrintDemoActivity_ViewBinding implements Unbinder {
  private PrintDemoActivity target;

  @UiThread
  public PrintDemoActivity_ViewBinding(PrintDemoActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintDemoActivity_ViewBinding(PrintDemoActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent or the view is not of the
    // given type.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    target.btnList = Utils.findRequiredViewAsType(source, R.id.btnPrintList, "field 'btnList'", Button.class);
    target.btnPrint = Utils.findRequiredViewAsType(source, R.id.btnPrintTest, "field 'btnPrint'", Button.class);
    target.btnOpen = Utils.findRequiredViewAsType(source, R.id.btnPrintOpen, "field 'btnOpen'", Button.class);
    target.logList = Utils.findRequiredViewAsType(source, R.id.logList, "field 'logList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintDemoActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to its views.
    target.tvContent = null;
    target.tvState = null;
    target.btnList = null;
    target.btnPrint = null;
    target.btnOpen = null;
    target.logList = null;
  }
}
