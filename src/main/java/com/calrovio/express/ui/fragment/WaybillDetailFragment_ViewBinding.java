/*
 * Connects each view field of WaybillDetailFragment to the matching view in the inflated layout,
 * and clears those fields again on unbind. The constructor must run with the fragment's root view
 * before renderView touches any field. unbind may run only once, and afterwards the fragment holds
 * null for every bound view.
 */
package com.calrovio.express.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;

public class WaybillDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; null marks the bindings as already cleared.
   */
  private WaybillDetailFragment target;

  /**
   * Runs on the UI thread; if a single id is missing, construction fails and the fields after it
   * stay unassigned.
   */
  @UiThread
  public WaybillDetailFragment_ViewBinding(WaybillDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not a
    // TextView, and the given field description appears in the message.
    target.tvMailName = Utils.findRequiredViewAsType(source, R.id.tv_waybill_mailing_name, "field 'tvMailName'", TextView.class);
    target.tvMailAddress = Utils.findRequiredViewAsType(source, R.id.tv_waybill_mailing_address, "field 'tvMailAddress'", TextView.class);
    target.tvPlaceStart = Utils.findRequiredViewAsType(source, R.id.waybill_place_start, "field 'tvPlaceStart'", TextView.class);
    target.tvPlaceEnd = Utils.findRequiredViewAsType(source, R.id.waybill_place_end, "field 'tvPlaceEnd'", TextView.class);
    target.tvReceiveName = Utils.findRequiredViewAsType(source, R.id.tv_waybill_receiving_name, "field 'tvReceiveName'", TextView.class);
    target.tvReceiveAddress = Utils.findRequiredViewAsType(source, R.id.tv_waybill_receiving_address, "field 'tvReceiveAddress'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.tvShippingType = Utils.findRequiredViewAsType(source, R.id.tv_shipping_type, "field 'tvShippingType'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.tvBillingWeight = Utils.findRequiredViewAsType(source, R.id.tv_billing_weight, "field 'tvBillingWeight'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tv_discount_amount, "field 'tvDiscountAmount'", TextView.class);
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", TextView.class);
    target.tvCashier = Utils.findRequiredViewAsType(source, R.id.tv_cashier, "field 'tvCashier'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // These two rows are only shown or hidden, so they are bound as plain View without a type
    // check.
    target.llAmountLine = Utils.findRequiredView(source, R.id.ll_amount_line, "field 'llAmountLine'");
    target.llAmount = Utils.findRequiredView(source, R.id.ll_amount, "field 'llAmount'");
    target.tvXlOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_waybill_receiver_xlordernum, "field 'tvXlOrderNum'", TextView.class);
    target.tvOrderSource = Utils.findRequiredViewAsType(source, R.id.tv_order_source, "field 'tvOrderSource'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaybillDetailFragment target = this.target;
    // A second unbind call fails here instead of nulling the fields of an already cleared fragment
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so the guard above trips on any later call.
    this.target = null;

    // From here on, any asynchronous callback that touches these fields sees null.
    target.tvMailName = null;
    target.tvMailAddress = null;
    target.tvPlaceStart = null;
    target.tvPlaceEnd = null;
    target.tvReceiveName = null;
    target.tvReceiveAddress = null;
    target.tvCategory = null;
    target.tvShippingType = null;
    target.tvWeight = null;
    target.tvBillingWeight = null;
    target.tvPayType = null;
    target.tvAmount = null;
    target.tvDiscountAmount = null;
    target.tvPayAmount = null;
    target.tvCashier = null;
    target.tvTime = null;
    target.llAmountLine = null;
    target.llAmount = null;
    target.tvXlOrderNum = null;
    target.tvOrderSource = null;
    target.tvOrderNum = null;
  }
}
