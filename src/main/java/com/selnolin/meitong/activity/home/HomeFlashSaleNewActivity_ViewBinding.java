/*
 * Binds the three views that HomeFlashSaleNewActivity declares with @BindView, looking each one up
 * by layout id under a root view, and sets them back to null on unbind.
 */
package com.selnolin.meitong.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.meitong.R;
import com.selnolin.meitong.widget.ScrollListView;

public class HomeFlashSaleNewActivity_ViewBinding implements Unbinder {
  private HomeFlashSaleNewActivity target;

  @UiThread
  public HomeFlashSaleNewActivity_ViewBinding(HomeFlashSaleNewActivity target) {
    // Without a given root view, lookups start from the activity window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeFlashSaleNewActivity_ViewBinding(HomeFlashSaleNewActivity target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the id is missing or the view is of
    // another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_home_flash_sale_new, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.ivHomePageFlashSaleNew = Utils.findRequiredViewAsType(source, R.id.iv_home_page_flash_sale_new, "field 'ivHomePageFlashSaleNew'", ImageView.class);
    target.lvHomePageFlashSaleNew = Utils.findRequiredViewAsType(source, R.id.lv_home_page_flash_sale_new, "field 'lvHomePageFlashSaleNew'", ScrollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFlashSaleNewActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.ivHomePageFlashSaleNew = null;
    target.lvHomePageFlashSaleNew = null;
  }
}
