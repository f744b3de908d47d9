/*
 * Ties the activity's two bound fields to their views and clears them on unbind. The one-argument
 * constructor searches the window's decor view, and the two-argument one looks up both ids under
 * source, each required and cast to its field type.
 */
package com.selnolin.meitong.activity.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnolin.meitong.R;
import com.selnolin.meitong.widget.EditTextLinearLayout;

public class StoreDetailActivity_ViewBinding implements Unbinder {
  private StoreDetailActivity target;

  @UiThread
  public StoreDetailActivity_ViewBinding(StoreDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreDetailActivity_ViewBinding(StoreDetailActivity target, View source) {
    this.target = target;

    target.llEdittext = Utils.findRequiredViewAsType(source, R.id.ll_edittext, "field 'llEdittext'", EditTextLinearLayout.class);
    target.tvRighttext = Utils.findRequiredViewAsType(source, R.id.tv_righttext, "field 'tvRighttext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreDetailActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEdittext = null;
    target.tvRighttext = null;
  }
}
