/*
 * Binds the four views that MineInvalidCouponFragment marks with @BindView, looking each one up in
 * the fragment's inflated view. unbind clears them again. Every lookup is required and typed, so a
 * layout without one of these ids fails at bind time.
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

public class MineInvalidCouponFragment_ViewBinding implements Unbinder {
  private MineInvalidCouponFragment target;

  /**
   * source is the root view the fragment inflated, and all four ids must exist inside it.
   */
  @UiThread
  public MineInvalidCouponFragment_ViewBinding(MineInvalidCouponFragment target, View source) {
    this.target = target;

    target.trReciveCouponsRefresh = Utils.findRequiredViewAsType(source, R.id.tr_recive_coupons_refresh, "field 'trReciveCouponsRefresh'", TwinklingRefreshLayout.class);
    target.lvTheStore = Utils.findRequiredViewAsType(source, R.id.lv_the_store, "field 'lvTheStore'", ListView.class);
    target.llTheStoreNull = Utils.findRequiredViewAsType(source, R.id.ll_the_store_null, "field 'llTheStoreNull'", LinearLayout.class);
    target.tvTheStoreNull = Utils.findRequiredViewAsType(source, R.id.tv_the_store_null, "field 'tvTheStoreNull'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineInvalidCouponFragment target = this.target;
    // unbind may run only once; a repeat call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trReciveCouponsRefresh = null;
    target.lvTheStore = null;
    target.llTheStoreNull = null;
    target.tvTheStoreNull = null;
  }
}
