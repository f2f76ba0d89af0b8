/*
 * ButterKnife view binding for DeviceDetailActivity. The constructor looks up each annotated view
 * by id under a root view and assigns it to the activity's field. Utils.findRequired* fails when a
 * view is missing or of the wrong type. unbind nulls every bound field and may run only once.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;

public class DeviceDetailActivity_ViewBinding implements Unbinder {
  private DeviceDetailActivity target;

  @UiThread
  public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target) {
    // Without an explicit root, views are searched in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target, View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.device_pic, "field 'ivPic'", ImageView.class);
    target.tvPrinterName = Utils.findRequiredViewAsType(source, R.id.device_tv_name, "field 'tvPrinterName'", TextView.class);
    target.tvPrinterMac = Utils.findRequiredViewAsType(source, R.id.device_tv_mac, "field 'tvPrinterMac'", TextView.class);
    target.btnConnect = Utils.findRequiredViewAsType(source, R.id.device_btn_connect, "field 'btnConnect'", Button.class);
    target.btnDisConnect = Utils.findRequiredViewAsType(source, R.id.device_btn_disconnect, "field 'btnDisConnect'", Button.class);
    target.btnPrinter = Utils.findRequiredViewAsType(source, R.id.device_btn_print, "field 'btnPrinter'", Button.class);
    target.rootView = Utils.findRequiredView(source, R.id.rootview, "field 'rootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceDetailActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a later call hits the check above.
    this.target = null;

    target.ivPic = null;
    target.tvPrinterName = null;
    target.tvPrinterMac = null;
    target.btnConnect = null;
    target.btnDisConnect = null;
    target.btnPrinter = null;
    target.rootView = null;
  }
}
