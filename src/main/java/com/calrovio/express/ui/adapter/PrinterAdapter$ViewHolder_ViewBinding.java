/*
 * Connects PrinterAdapter.ViewHolder fields to views for ButterKnife: the constructor looks up
 * each required id in the row view, casts it and assigns it to the holder, and unbind later clears
 * those fields. ButterKnife.bind in the holder constructor creates this object.
 */
package com.calrovio.express.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;

public class PrinterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PrinterAdapter.ViewHolder target;

  @UiThread
  public PrinterAdapter$ViewHolder_ViewBinding(PrinterAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has the wrong type, naming the
    // field in its message.
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.printer_pic, "field 'ivPic'", ImageView.class);
    target.tvPrinterName = Utils.findRequiredViewAsType(source, R.id.printer_tvname, "field 'tvPrinterName'", TextView.class);
    target.tvPrinterMac = Utils.findRequiredViewAsType(source, R.id.printer_tvmac, "field 'tvPrinterMac'", TextView.class);
    target.tvPrinterStatus = Utils.findRequiredViewAsType(source, R.id.printer_tvstatus, "field 'tvPrinterStatus'", TextView.class);
    target.cv = Utils.findRequiredViewAsType(source, R.id.printer_cv, "field 'cv'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrinterAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvPrinterName = null;
    target.tvPrinterMac = null;
    target.tvPrinterStatus = null;
    target.cv = null;
  }
}
