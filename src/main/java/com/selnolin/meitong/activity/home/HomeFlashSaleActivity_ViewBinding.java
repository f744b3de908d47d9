/*
 * Links the refresh layout and goods grid fields of HomeFlashSaleActivity to the views with
 * matching ids in a layout, and sets them back to null on unbind.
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

public class HomeFlashSaleActivity_ViewBinding implements Unbinder {
  private HomeFlashSaleActivity target;

  @UiThread
  public HomeFlashSaleActivity_ViewBinding(HomeFlashSaleActivity target) {
    // Looks the views up in the window's decor view, which needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeFlashSaleActivity_ViewBinding(HomeFlashSaleActivity target, View source) {
    this.target = target;

    // The lookup fails with the quoted field description if an id is missing or of the wrong view
    // type.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh_home_flash_sale, "field 'refresh'", TwinklingRefreshLayout.class);
    target.gvHomeFlashSale = Utils.findRequiredViewAsType(source, R.id.gv_home_flash_sale, "field 'gvHomeFlashSale'", GridViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFlashSaleActivity target = this.target;
    // Unbinding is single-use; calling it again throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.gvHomeFlashSale = null;
  }
}
