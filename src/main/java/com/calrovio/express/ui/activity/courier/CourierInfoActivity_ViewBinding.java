/*
 * Looks up the seven views of the member profile screen from a root view, assigns them to its
 * fields, and clears those fields on unbind.
 */
package com.calrovio.express.ui.activity.courier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;
import com.calrovio.express.widget.CircleImageView;

public class CourierInfoActivity_ViewBinding implements Unbinder {
  private CourierInfoActivity target;

  @UiThread
  public CourierInfoActivity_ViewBinding(CourierInfoActivity target) {
    // With no explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourierInfoActivity_ViewBinding(CourierInfoActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if its id is absent or the view has another type, so
    // the layout must contain all seven views, with the photo as a CircleImageView.
    target.memberIconImg = Utils.findRequiredViewAsType(source, R.id.memberIconImg, "field 'memberIconImg'", CircleImageView.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.nameTxt, "field 'nameTxt'", TextView.class);
    target.idNoTxt = Utils.findRequiredViewAsType(source, R.id.idNoTxt, "field 'idNoTxt'", TextView.class);
    target.phoneNoTxt = Utils.findRequiredViewAsType(source, R.id.phoneNoTxt, "field 'phoneNoTxt'", TextView.class);
    target.iDCardNoTxt = Utils.findRequiredViewAsType(source, R.id.iDCardNoTxt, "field 'iDCardNoTxt'", TextView.class);
    target.roleTxt = Utils.findRequiredViewAsType(source, R.id.roleTxt, "field 'roleTxt'", TextView.class);
    target.successTxt = Utils.findRequiredViewAsType(source, R.id.successTxt, "field 'successTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourierInfoActivity target = this.target;
    // Unbinding is allowed once; a second call throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.memberIconImg = null;
    target.nameTxt = null;
    target.idNoTxt = null;
    target.phoneNoTxt = null;
    target.iDCardNoTxt = null;
    target.roleTxt = null;
    target.successTxt = null;
  }
}
