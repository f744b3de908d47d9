/*
 * Binds the four views that MineInvalidCouponActivity marks with @BindView and clears them again
 * in unbind. The constructor looks each id up in a root view and writes the result into the
 * activity's fields. Each lookup is required and typed, so a missing id or a view of another class
 * fails during construction instead of showing up later as a null.
 */
package com.selnolin.meitong.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnolin.meitong.R;

public class MineInvalidCouponActivity_ViewBinding implements Unbinder {
  private MineInvalidCouponActivity target;

  @UiThread
  public MineInvalidCouponActivity_ViewBinding(MineInvalidCouponActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content view must
    // already be set when binding happens.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineInvalidCouponActivity_ViewBinding(MineInvalidCouponActivity target, View source) {
    this.target = target;

    target.tvCouponsRedemptionCentreTitle = Utils.findRequiredViewAsType(source, R.id.tv_coupons_redemption_centre_title, "field 'tvCouponsRedemptionCentreTitle'", TextView.class);
    target.tablayoutCouponsRedemptionCentre = Utils.findRequiredViewAsType(source, R.id.tablayoutCouponsRedemptionCentre, "field 'tablayoutCouponsRedemptionCentre'", TabLayout.class);
    target.vpCouponsRedemptionCentre = Utils.findRequiredViewAsType(source, R.id.vpCouponsRedemptionCentre, "field 'vpCouponsRedemptionCentre'", ViewPager.class);
    target.tvMineMyCoupons = Utils.findRequiredViewAsType(source, R.id.tvMineMyCoupons, "field 'tvMineMyCoupons'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineInvalidCouponActivity target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so afterwards this binding no longer
    // holds the activity at all.
    this.target = null;

    target.tvCouponsRedemptionCentreTitle = null;
    target.tablayoutCouponsRedemptionCentre = null;
    target.vpCouponsRedemptionCentre = null;
    target.tvMineMyCoupons = null;
  }
}
