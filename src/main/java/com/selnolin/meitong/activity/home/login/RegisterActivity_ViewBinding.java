/*
 * Connects RegisterActivity's nine view fields to the views in its layout and releases them again.
 * The one-argument constructor uses the window's decor view as the search root and delegates to
 * the two-argument one, which accepts any root view. unbind nulls the same nine fields and may be
 * called only once per binding object.
 */
package com.selnolin.meitong.activity.home.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnolin.meitong.R;
import com.selnolin.meitong.widget.EditTextLinearLayout;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the quoted field if the id is absent from
    // source or its view is not of the given class, so the layout must contain all nine views.
    target.etRegisterPhone = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'etRegisterPhone'", EditTextLinearLayout.class);
    target.tvRegisterGetcode = Utils.findRequiredViewAsType(source, R.id.tv_register_getcode, "field 'tvRegisterGetcode'", TextView.class);
    target.ivRegisterAgree = Utils.findRequiredViewAsType(source, R.id.iv_register_agree, "field 'ivRegisterAgree'", ImageView.class);
    target.tvRegisterProtocol = Utils.findRequiredViewAsType(source, R.id.tv_register_protocol, "field 'tvRegisterProtocol'", TextView.class);
    target.btnRegisterRegister = Utils.findRequiredViewAsType(source, R.id.btn_register_register, "field 'btnRegisterRegister'", AppCompatButton.class);
    target.etRegisterCode = Utils.findRequiredViewAsType(source, R.id.et_register_code, "field 'etRegisterCode'", EditTextLinearLayout.class);
    target.etRegisterPwd = Utils.findRequiredViewAsType(source, R.id.et_register_pwd, "field 'etRegisterPwd'", EditTextLinearLayout.class);
    target.etRegisterPwdTwo = Utils.findRequiredViewAsType(source, R.id.et_register_pwd_two, "field 'etRegisterPwdTwo'", EditTextLinearLayout.class);
    target.etRegisterInvet = Utils.findRequiredViewAsType(source, R.id.et_register_invet, "field 'etRegisterInvet'", EditTextLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied to a local before the field is cleared, so the lines below can still
    // reach the activity.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRegisterPhone = null;
    target.tvRegisterGetcode = null;
    target.ivRegisterAgree = null;
    target.tvRegisterProtocol = null;
    target.btnRegisterRegister = null;
    target.etRegisterCode = null;
    target.etRegisterPwd = null;
    target.etRegisterPwdTwo = null;
    target.etRegisterInvet = null;
  }
}
