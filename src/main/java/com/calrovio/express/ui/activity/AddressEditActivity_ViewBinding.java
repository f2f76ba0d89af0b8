/*
 * Binds the views of an address edit screen to fields of AddressEditActivity, routes clicks on
 * five views to its onclick method, and undoes both on unbind. The constructor looks up each
 * required view by id under a root view, which is the window's decor view by default, and casts it
 * where a narrower type is needed. It keeps the clickable views in its own fields so that unbind
 * can detach their listeners later. unbind can be called only once after construction; a second
 * call throws because target is already cleared.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrovio.express.R;

public class AddressEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  private AddressEditActivity target;

  /**
   * Clickable views are kept apart from the target's fields; tv_address_clear, tv_address_input
   * and tv_ocr have no field on target, so these references are the only way unbind can reach
   * their listeners.
   */
  private View rbReceiverClick;
  private View rbSenderClick;
  private View tvAddressClearClick;
  private View tvAddressInputClick;
  private View tvOcrClick;

  @UiThread
  public AddressEditActivity_ViewBinding(AddressEditActivity target) {
    // Searches from the decor view, so every id must already be in the activity's inflated content
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressEditActivity_ViewBinding(final AddressEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_edit_name, "field 'etName'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_edit_mobile, "field 'etMobile'", EditText.class);
    target.etArea = Utils.findRequiredViewAsType(source, R.id.et_edit_area, "field 'etArea'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_edit_save, "field 'btnSave'", Button.class);
    // These targets are plain View fields, so no cast is needed.
    target.viewRoot = Utils.findRequiredView(source, R.id.rootview, "field 'viewRoot'");
    target.llDoor = Utils.findRequiredView(source, R.id.ll_door, "field 'llDoor'");
    target.llCheckType = Utils.findRequiredView(source, R.id.llCheckType, "field 'llCheckType'");
    target.cvSetAutoAddress = Utils.findRequiredView(source, R.id.cv_set_auto_address, "field 'cvSetAutoAddress'");
    target.cbAddAddress = Utils.findRequiredViewAsType(source, R.id.checkbox_add_address, "field 'cbAddAddress'", CheckBox.class);
    target.cbAddAddressLine = Utils.findRequiredView(source, R.id.checkbox_add_address_line, "field 'cbAddAddressLine'");
    target.etAutoAddress = Utils.findRequiredViewAsType(source, R.id.et_auto_address, "field 'etAutoAddress'", EditText.class);
    target.etEditDoor = Utils.findRequiredViewAsType(source, R.id.et_edit_place_door, "field 'etEditDoor'", EditText.class);
    target.ivSwitchTitle = Utils.findRequiredViewAsType(source, R.id.iv_switch_title, "field 'ivSwitchTitle'", ImageView.class);
    target.viewSwitchContent = Utils.findRequiredView(source, R.id.view_switch_content, "field 'viewSwitchContent'");
    target.rb_address_common = Utils.findRequiredViewAsType(source, R.id.rb_address_common, "field 'rb_address_common'", CheckBox.class);
    // One lookup serves both the rbReceiver field and its click listener; castView then checks
    // that same view against RadioButton.
    view = Utils.findRequiredView(source, R.id.rb_address_recceiver, "field 'rbReceiver' and method 'onclick'");
    target.rbReceiver = Utils.castView(view, R.id.rb_address_recceiver, "field 'rbReceiver'", RadioButton.class);
    rbReceiverClick = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same onclick, which must tell the views apart by the View
        // passed in.
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_address_sender, "field 'rbSender' and method 'onclick'");
    target.rbSender = Utils.castView(view, R.id.rb_address_sender, "field 'rbSender'", RadioButton.class);
    rbSenderClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // This view only gets a listener; no field on target holds it.
    view = Utils.findRequiredView(source, R.id.tv_address_clear, "method 'onclick'");
    tvAddressClearClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_address_input, "method 'onclick'");
    tvAddressInputClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ocr, "method 'onclick'");
    tvOcrClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressEditActivity target = this.target;
    // Clearing target before anything else makes a second unbind fail here instead of reaching the
    // nulled click views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references into the view tree.
    target.etName = null;
    target.etMobile = null;
    target.etArea = null;
    target.btnSave = null;
    target.viewRoot = null;
    target.llDoor = null;
    target.llCheckType = null;
    target.cvSetAutoAddress = null;
    target.cbAddAddress = null;
    target.cbAddAddressLine = null;
    target.etAutoAddress = null;
    target.etEditDoor = null;
    target.ivSwitchTitle = null;
    target.viewSwitchContent = null;
    target.rb_address_common = null;
    target.rbReceiver = null;
    target.rbSender = null;

    // Each listener is removed before its view reference is dropped, because the anonymous
    // listeners hold target; all five were set in the constructor, so none is null here.
    rbReceiverClick.setOnClickListener(null);
    rbReceiverClick = null;
    rbSenderClick.setOnClickListener(null);
    rbSenderClick = null;
    tvAddressClearClick.setOnClickListener(null);
    tvAddressClearClick = null;
    tvAddressInputClick.setOnClickListener(null);
    tvAddressInputClick = null;
    tvOcrClick.setOnClickListener(null);
    tvOcrClick = null;
  }
}
