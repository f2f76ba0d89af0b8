/*
 * Binds the four views of the identity form into PersonIdentifyActivity's fields. It looks up each
 * id under a root view and fails if one is missing or of the wrong type; unbind clears them and
 * the target, and throws if called again.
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

public class PersonIdentifyActivity_ViewBinding implements Unbinder {
    private PersonIdentifyActivity target;

    @UiThread
    public PersonIdentifyActivity_ViewBinding(PersonIdentifyActivity target) {
        // With only the activity given, the lookup root is its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonIdentifyActivity_ViewBinding(PersonIdentifyActivity target, View source) {
        this.target = target;

        target.btnSubmitPerson = Utils.findRequiredViewAsType(source, R.id.btnSubmitPerson, "field 'btnSubmitPerson'", Button.class);
        target.tvIdentifyName = Utils.findRequiredViewAsType(source, R.id.tvIdentifyName, "field 'tvIdentifyName'", EditText.class);
        target.tvIdentifyId = Utils.findRequiredViewAsType(source, R.id.tvIdentifyId, "field 'tvIdentifyId'", EditText.class);
        // rootView is bound as a plain View, with no type check.
        target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonIdentifyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the binding as released, so a later call hits the check
        // above.
        this.target = null;

        target.btnSubmitPerson = null;
        target.tvIdentifyName = null;
        target.tvIdentifyId = null;
        target.rootView = null;
    }
}
