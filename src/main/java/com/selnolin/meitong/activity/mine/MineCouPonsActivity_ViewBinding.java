/*
 * Butter Knife binding for MineCouPonsActivity. The constructors look up the tab bar and the pager
 * by id and write them into the activity's fields, and unbind sets those fields back to null. The
 * one-argument constructor searches the window's decor view.
 */
package com.selnolin.meitong.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnolin.meitong.R;

public class MineCouPonsActivity_ViewBinding implements Unbinder {
    private MineCouPonsActivity target;

    @UiThread
    public MineCouPonsActivity_ViewBinding(MineCouPonsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineCouPonsActivity_ViewBinding(MineCouPonsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // another type.
        target.tablayoutMineCoupons = Utils.findRequiredViewAsType(source, R.id.tablayout_mine_coupons, "field 'tablayoutMineCoupons'", TabLayout.class);
        target.vpMineCoupons = Utils.findRequiredViewAsType(source, R.id.vp_mine_coupons, "field 'vpMineCoupons'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineCouPonsActivity target = this.target;
        // unbind works only once, because a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tablayoutMineCoupons = null;
        target.vpMineCoupons = null;
    }
}
