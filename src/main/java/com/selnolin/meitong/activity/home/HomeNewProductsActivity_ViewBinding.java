/*
 * Generated view binding. It fills HomeNewProductsActivity's refresh layout and grid fields from a
 * view tree and clears them on unbind.
 */
package com.selnolin.meitong.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.meitong.R;
import com.selnolin.meitong.widget.GridViewForScrollView;

public class HomeNewProductsActivity_ViewBinding implements Unbinder {
  private HomeNewProductsActivity target;

  /**
   * Uses the window's decor view as the root, so setContentView must have run before this
   * constructor.
   */
  @UiThread
  public HomeNewProductsActivity_ViewBinding(HomeNewProductsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeNewProductsActivity_ViewBinding(HomeNewProductsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the ID is absent or the view has the
    // wrong type.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh_home_new_products, "field 'refresh'", TwinklingRefreshLayout.class);
    target.gvHomeFlashSale = Utils.findRequiredViewAsType(source, R.id.gv_home_new_products, "field 'gvHomeFlashSale'", GridViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeNewProductsActivity target = this.target;
    // Calling unbind twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.gvHomeFlashSale = null;
  }
}
