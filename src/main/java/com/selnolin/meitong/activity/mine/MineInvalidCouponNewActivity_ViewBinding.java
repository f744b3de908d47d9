/*
 * Binds MineInvalidCouponNewActivity's four @BindView fields to views from its layout, and clears
 * them again on unbind. The one-argument constructor searches the activity's decor view, and the
 * two-argument one searches any given source view. Each lookup goes through
 * findRequiredViewAsType, which fails when the id is missing or the view has another type.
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

public class MineInvalidCouponNewActivity_ViewBinding implements Unbinder {
  private MineInvalidCouponNewActivity target;

  @UiThread
  public MineInvalidCouponNewActivity_ViewBinding(MineInvalidCouponNewActivity target) {
    // Searches the whole window's decor view, so the content layout must already be set when
    // binding happens.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineInvalidCouponNewActivity_ViewBinding(MineInvalidCouponNewActivity target,
      View source) {
    this.target = target;

    target.trInvalidCouponNewRefresh = Utils.findRequiredViewAsType(source, R.id.tr_invalid_coupon_new_refresh, "field 'trInvalidCouponNewRefresh'", TwinklingRefreshLayout.class);
    target.lvInvalidCouponNewStore = Utils.findRequiredViewAsType(source, R.id.lv_invalid_coupon_new_store, "field 'lvInvalidCouponNewStore'", ListView.class);
    target.llInvalidCouponNewNull = Utils.findRequiredViewAsType(source, R.id.ll_invalid_coupon_new_null, "field 'llInvalidCouponNewNull'", LinearLayout.class);
    target.tvInvalidCouponNewNull = Utils.findRequiredViewAsType(source, R.id.tv_invalid_coupon_new_null, "field 'tvInvalidCouponNewNull'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineInvalidCouponNewActivity target = this.target;
    // A second unbind throws, because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trInvalidCouponNewRefresh = null;
    target.lvInvalidCouponNewStore = null;
    target.llInvalidCouponNewNull = null;
    target.tvInvalidCouponNewNull = null;
  }
}
