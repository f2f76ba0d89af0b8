/*
 * Connects the four view fields of PersonIdentifyEditInputActivity to their views and clears them
 * again. When only the activity is given, lookups search the window's decor view, and they fail at
 * once if a view is missing or has the wrong type. unbind clears the target first and throws if it
 * is called a second time.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;

public class PersonIdentifyEditInputActivity_ViewBinding implements Unbinder {
  private PersonIdentifyEditInputActivity target;

  @UiThread
  public PersonIdentifyEditInputActivity_ViewBinding(PersonIdentifyEditInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonIdentifyEditInputActivity_ViewBinding(PersonIdentifyEditInputActivity target,
      View source) {
    this.target = target;

    target.btnSubmitPerson = Utils.findRequiredViewAsType(source, R.id.btnSubmitPerson, "field 'btnSubmitPerson'", Button.class);
    target.tvIdentifyName = Utils.findRequiredViewAsType(source, R.id.tvIdentifyName, "field 'tvIdentifyName'", EditText.class);
    target.tvIdentifyId = Utils.findRequiredViewAsType(source, R.id.tvIdentifyId, "field 'tvIdentifyId'", EditText.class);
    // No type check here: any view with this id is accepted.
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonIdentifyEditInputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmitPerson = null;
    target.tvIdentifyName = null;
    target.tvIdentifyId = null;
    target.rootView = null;
  }
}
