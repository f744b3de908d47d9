/*
 * Butter Knife binding for MineCouponRedemptionCentreActivty. It finds the tab bar, the pager and
 * the my-coupons text view by id and writes them into the activity's fields, and unbind sets them
 * back to null. The one-argument constructor searches the window's decor view, so the lookups
 * succeed only after setContentView has placed these ids there.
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

public class MineCouponRedemptionCentreActivty_ViewBinding implements Unbinder {
    private MineCouponRedemptionCentreActivty target;

    @UiThread
    public MineCouponRedemptionCentreActivty_ViewBinding(MineCouponRedemptionCentreActivty target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineCouponRedemptionCentreActivty_ViewBinding(MineCouponRedemptionCentreActivty target, View source) {
        this.target = target;

        // These ids are camelCase, as in the activity's @BindView annotations. A lookup throws,
        // naming the field, when a view is missing or has another type.
        target.tablayoutCouponsRedemptionCentre = Utils.findRequiredViewAsType(source, R.id.tablayoutCouponsRedemptionCentre, "field 'tablayoutCouponsRedemptionCentre'", TabLayout.class);
        target.vpCouponsRedemptionCentre = Utils.findRequiredViewAsType(source, R.id.vpCouponsRedemptionCentre, "field 'vpCouponsRedemptionCentre'", ViewPager.class);
        target.tvMineMyCoupons = Utils.findRequiredViewAsType(source, R.id.tvMineMyCoupons, "field 'tvMineMyCoupons'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineCouponRedemptionCentreActivty target = this.target;
        // A second unbind throws IllegalStateException, because target was already cleared on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tablayoutCouponsRedemptionCentre = null;
        target.vpCouponsRedemptionCentre = null;
        target.tvMineMyCoupons = null;
    }
}
