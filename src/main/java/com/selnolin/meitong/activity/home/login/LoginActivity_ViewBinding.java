/*
 * Wires LoginActivity's view fields to the views in its layout and clears them again. The
 * one-argument constructor passes the window's decor view to the two-argument one. That
 * constructor looks up each of the seven views by id and assigns it to the matching field. unbind
 * later nulls those same fields, and it can run only once.
 */
package com.selnolin.meitong.activity.home.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnolin.meitong.R;
import com.selnolin.meitong.widget.EditTextLinearLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the root of the activity's window, so every id in the content view set on
    // the activity can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etLoginPhone'", EditTextLinearLayout.class);
    target.etLoginPwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'etLoginPwd'", EditTextLinearLayout.class);
    target.btnPwdLogin = Utils.findRequiredViewAsType(source, R.id.btn_pwd_login, "field 'btnPwdLogin'", TextView.class);
    target.tvLoginRegister = Utils.findRequiredViewAsType(source, R.id.tv_login_register, "field 'tvLoginRegister'", TextView.class);
    target.tvLoginForgetPwd = Utils.findRequiredViewAsType(source, R.id.tv_login_forget_pwd, "field 'tvLoginForgetPwd'", TextView.class);
    target.llLoginWeibo = Utils.findRequiredViewAsType(source, R.id.ll_login_weibo, "field 'llLoginWeibo'", LinearLayout.class);
    target.llLoginWx = Utils.findRequiredViewAsType(source, R.id.ll_login_wx, "field 'llLoginWx'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // The stored reference is cleared right after this check, so any second call to unbind always
    // throws here instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLoginPhone = null;
    target.etLoginPwd = null;
    target.btnPwdLogin = null;
    target.tvLoginRegister = null;
    target.tvLoginForgetPwd = null;
    target.llLoginWeibo = null;
    target.llLoginWx = null;
  }
}
