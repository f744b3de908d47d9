/*
 * Binds the five view fields of BindHasPhoneActivity to the views found by id and clears them
 * again. One constructor uses the window's decor view as the root; the other looks up each id
 * under the given source view. findRequiredViewAsType fails when a view is missing or of the wrong
 * type. unbind may be called only once.
 */
package com.selnolin.meitong.activity.home.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnolin.meitong.R;
import com.selnolin.meitong.widget.EditTextLinearLayout;

public class BindHasPhoneActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is set to null by unbind, which is how a second call is detected.
   */
  private BindHasPhoneActivity target;

  @UiThread
  public BindHasPhoneActivity_ViewBinding(BindHasPhoneActivity target) {
    // Delegates with the decor view, so the lookups search the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindHasPhoneActivity_ViewBinding(BindHasPhoneActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the id is absent or of the wrong
    // type.
    target.etBindHasphonePhone = Utils.findRequiredViewAsType(source, R.id.et_bind_hasphone_phone, "field 'etBindHasphonePhone'", EditTextLinearLayout.class);
    target.etBindHasphoneCode = Utils.findRequiredViewAsType(source, R.id.et_bind_hasphone_code, "field 'etBindHasphoneCode'", EditTextLinearLayout.class);
    target.tvBindHasphoneGetcode = Utils.findRequiredViewAsType(source, R.id.tv_bind_hasphone_getcode, "field 'tvBindHasphoneGetcode'", TextView.class);
    target.btnBindHasphonePhone = Utils.findRequiredViewAsType(source, R.id.btn_bind_hasphone_phone, "field 'btnBindHasphonePhone'", Button.class);
    target.tvBindHasphoneForgetPwd = Utils.findRequiredViewAsType(source, R.id.tv_bind_hasphone_forget_pwd, "field 'tvBindHasphoneForgetPwd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindHasPhoneActivity target = this.target;
    // A second unbind throws IllegalStateException instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared.
    this.target = null;

    target.etBindHasphonePhone = null;
    target.etBindHasphoneCode = null;
    target.tvBindHasphoneGetcode = null;
    target.btnBindHasphonePhone = null;
    target.tvBindHasphoneForgetPwd = null;
  }
}
