/*
 * Butter Knife binding for MineCouPonsFragment. The constructor finds the refresh layout, the
 * list, the empty-state layout and two text views in the given source view and stores them in the
 * fragment's fields; unbind sets them back to null. The source view is passed in explicitly,
 * because a fragment has no window to search, so this class has a single constructor.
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

public class MineCouPonsFragment_ViewBinding implements Unbinder {
    private MineCouPonsFragment target;

    @UiThread
    public MineCouPonsFragment_ViewBinding(MineCouPonsFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when its id is missing from the source view or the
        // view has another type.
        target.trReciveCouponsRefresh = Utils.findRequiredViewAsType(source, R.id.tr_recive_coupons_refresh, "field 'trReciveCouponsRefresh'", TwinklingRefreshLayout.class);
        target.lvTheStore = Utils.findRequiredViewAsType(source, R.id.lv_the_store, "field 'lvTheStore'", ListView.class);
        target.llTheStoreNull = Utils.findRequiredViewAsType(source, R.id.ll_the_store_null, "field 'llTheStoreNull'", LinearLayout.class);
        target.tvTheStoreLookFailure = Utils.findRequiredViewAsType(source, R.id.tv_the_store_look_failure, "field 'tvTheStoreLookFailure'", TextView.class);
        target.tvTheStoreNull = Utils.findRequiredViewAsType(source, R.id.tv_the_store_null, "field 'tvTheStoreNull'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineCouPonsFragment target = this.target;
        // A second unbind throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These fields are null after unbind, so any fragment code that touches these views has to
        // run before it.
        target.trReciveCouponsRefresh = null;
        target.lvTheStore = null;
        target.llTheStoreNull = null;
        target.tvTheStoreLookFailure = null;
        target.tvTheStoreNull = null;
    }
}
