/*
 * Binds ForgetPwdActivity's six annotated view fields by looking up each id under a root view, and
 * nulls them all again on unbind. The binding keeps the target only until unbind, which may be
 * called once.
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

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // With no view given, the activity window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws when the id is missing under the root or the
    // view is not of the given class; the quoted field name appears in that error.
    target.tvSendYzm = Utils.findRequiredViewAsType(source, R.id.tv_send_yzm, "field 'tvSendYzm'", TextView.class);
    target.btn_commit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btn_commit'", Button.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditTextLinearLayout.class);
    target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditTextLinearLayout.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditTextLinearLayout.class);
    target.etPwdTwo = Utils.findRequiredViewAsType(source, R.id.et_pwd_two, "field 'etPwdTwo'", EditTextLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // Clearing target first means a second unbind call fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views held by the activity after unbinding.
    target.tvSendYzm = null;
    target.btn_commit = null;
    target.etPhone = null;
    target.etYzm = null;
    target.et_pwd = null;
    target.etPwdTwo = null;
  }
}
