/*
 * Binds the seven annotated view fields of the voice test activity, from toolbar to root view, to
 * views found by id in a root view, and sets them back to null on unbind.
 */
package com.calrovio.express.ui.activity.yuyin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;
import com.calrovio.express.view.TitleModule;

import pl.droidsonroids.gif.GifImageView;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // Defaults the root to the window's decor view, which requires the content view to be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the declared
    // type, so a layout change shows up as an error at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", TitleModule.class);
    target.rvYuyin = Utils.findRequiredViewAsType(source, R.id.rv_yuyin, "field 'rvYuyin'", RecyclerView.class);
    target.tvYuyin = Utils.findRequiredViewAsType(source, R.id.tv_yuyin, "field 'tvYuyin'", TextView.class);
    target.clAnim = Utils.findRequiredViewAsType(source, R.id.cl_anim, "field 'clAnim'", GifImageView.class);
    target.ivYuyin = Utils.findRequiredViewAsType(source, R.id.iv_yuyin, "field 'ivYuyin'", ImageView.class);
    target.rlYuyin = Utils.findRequiredViewAsType(source, R.id.rl_yuyin, "field 'rlYuyin'", ConstraintLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    // A second unbind throws because the target reference was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call sees the unbound state.
    this.target = null;

    // Nulling each field releases the activity's references to its views once unbound.
    target.toolbar = null;
    target.rvYuyin = null;
    target.tvYuyin = null;
    target.clAnim = null;
    target.ivYuyin = null;
    target.rlYuyin = null;
    target.rootView = null;
  }
}
