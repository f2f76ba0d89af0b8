/*
 * Connects UserQrCodeInfoActivity's four view fields to views in its layout and clears them again.
 * The one-argument constructor searches from the window's decor view.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calrovio.express.R;

public class UserQrCodeInfoActivity_ViewBinding implements Unbinder {
  private UserQrCodeInfoActivity target;

  @UiThread
  public UserQrCodeInfoActivity_ViewBinding(UserQrCodeInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserQrCodeInfoActivity_ViewBinding(UserQrCodeInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found, and the typed lookups also throw if the view is
    // not of the given class, so a layout mismatch fails at bind time.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivPayCode = Utils.findRequiredViewAsType(source, R.id.ivPayCode, "field 'ivPayCode'", ImageView.class);
    target.saveView = Utils.findRequiredView(source, R.id.saveView, "field 'saveView'");
    target.btnSaveImage = Utils.findRequiredViewAsType(source, R.id.btnSaveImage, "field 'btnSaveImage'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserQrCodeInfoActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.ivPayCode = null;
    target.saveView = null;
    target.btnSaveImage = null;
  }
}
