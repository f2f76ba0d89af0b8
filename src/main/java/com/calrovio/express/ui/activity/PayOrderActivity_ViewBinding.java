/*
 * Looks up two text views and four payment option views of the payment screen under one root. The
 * text views go into PayOrderActivity's fields, and each option gets a debounced click listener
 * that calls the activity's onClick(View). The option views are kept only in this class, for
 * unbind(), which nulls the two fields and then detaches and drops the four listeners. Once
 * unbind() has cleared target, a second call throws.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrovio.express.R;

/**
 * Binds the activity's annotated fields and click handlers from its layout; a missing id
 * or wrong view type throws. unbind() releases them and may run only once.
 */
public class PayOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind(); null marks a binding already
   * released.
   */
  private PayOrderActivity target;

  // Clicked views are kept so unbind() can remove their listeners, which capture the activity.
  private View viewAliPayClick;
  private View viewWeixinPayClick;
  private View viewAppPayClick;
  private View viewXiaoJiePayClick;

  @UiThread
  public PayOrderActivity_ViewBinding(PayOrderActivity target) {
    // With no explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayOrderActivity_ViewBinding(final PayOrderActivity target, View source) {
    this.target = target;

    View view;
    target.testTv = Utils.findRequiredViewAsType(source, R.id.test_tv, "field 'testTv'", TextView.class);
    target.tvPriceOrder = Utils.findRequiredViewAsType(source, R.id.tvPriceOrder, "field 'tvPriceOrder'", TextView.class);
    // Bound only to a method, so no activity field holds this view; viewAliPayClick is the only
    // reference this code keeps to it.
    view = Utils.findRequiredView(source, R.id.viewAliPay, "method 'onClick'");
    viewAliPayClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewWeixinPay, "method 'onClick'");
    viewWeixinPayClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewAppPay, "method 'onClick'");
    viewAppPayClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewXiaoJiePay, "method 'onClick'");
    viewXiaoJiePayClick = view;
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
    PayOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.testTv = null;
    target.tvPriceOrder = null;

    // Removing each listener drops the activity reference it captured; the views themselves stay
    // in the layout.
    viewAliPayClick.setOnClickListener(null);
    viewAliPayClick = null;
    viewWeixinPayClick.setOnClickListener(null);
    viewWeixinPayClick = null;
    viewAppPayClick.setOnClickListener(null);
    viewAppPayClick = null;
    viewXiaoJiePayClick.setOnClickListener(null);
    viewXiaoJiePayClick = null;
  }
}
