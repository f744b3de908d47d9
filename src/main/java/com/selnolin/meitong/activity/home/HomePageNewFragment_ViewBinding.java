/*
 * Generated view binding. It assigns six view fields of HomePageNewFragment from the fragment's
 * root view and sets all six back to null on unbind.
 */
package com.selnolin.meitong.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnolin.meitong.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomePageNewFragment_ViewBinding implements Unbinder {
    private HomePageNewFragment target;

    /**
     * There is no single-argument form here, so the caller must pass the fragment's inflated root
     * as source.
     */
    @UiThread
    public HomePageNewFragment_ViewBinding(HomePageNewFragment target, View source) {
        this.target = target;

        // llRoot is looked up with findRequiredView, which returns a plain View with no type
        // check. The other five fields are checked against the class each one expects, and any
        // missing ID throws with the field's name.
        target.llRoot = Utils.findRequiredView(source, R.id.ll_root_home_page, "field 'llRoot'");
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout_home_page, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rclGoodsList = Utils.findRequiredViewAsType(source, R.id.rcl_list_home_page, "field 'rclGoodsList'", RecyclerView.class);
        target.flHomeMessage = Utils.findRequiredViewAsType(source, R.id.fl_home_message, "field 'flHomeMessage'", FrameLayout.class);
        target.tvHomepageOvalCount = Utils.findRequiredViewAsType(source, R.id.tv_homepage_oval_count, "field 'tvHomepageOvalCount'", TextView.class);
        target.ivHomepageTopClassfication = Utils.findRequiredViewAsType(source, R.id.iv_homepage_top_classfication, "field 'ivHomepageTopClassfication'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomePageNewFragment target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llRoot = null;
        target.refreshLayout = null;
        target.rclGoodsList = null;
        target.flHomeMessage = null;
        target.tvHomepageOvalCount = null;
        target.ivHomepageTopClassfication = null;
    }
}
