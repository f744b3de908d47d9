/*
 * Connects the store coupon fragment's list, refresh layout and empty-state views through
 * ButterKnife's Unbinder contract. Each id is looked up under the given root and cast to its
 * field's type when the binding is built. unbind sets the four fields back to null and can run
 * only once.
 */
package com.selnolin.meitong.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.meitong.R;

public class TheStoreFragment_ViewBinding implements Unbinder {
  private TheStoreFragment target;

  /**
   * source must be the fragment's inflated root view, and the lookups below fail if an id is
   * missing or of another type.
   */
  @UiThread
  public TheStoreFragment_ViewBinding(TheStoreFragment target, View source) {
    this.target = target;

    target.trReciveCouponsRefresh = Utils.findRequiredViewAsType(source, R.id.tr_recive_coupons_refresh, "field 'trReciveCouponsRefresh'", TwinklingRefreshLayout.class);
    target.lvTheStore = Utils.findRequiredViewAsType(source, R.id.lv_the_store, "field 'lvTheStore'", ListView.class);
    target.llTheStoreNull = Utils.findRequiredViewAsType(source, R.id.ll_the_store_null, "field 'llTheStoreNull'", LinearLayout.class);
    target.tvTheStoreNull = Utils.findRequiredViewAsType(source, R.id.tv_the_store_null, "field 'tvTheStoreNull'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TheStoreFragment target = this.target;
    // target is cleared before the fields, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trReciveCouponsRefresh = null;
    target.lvTheStore = null;
    target.llTheStoreNull = null;
    target.tvTheStoreNull = null;
  }
}
