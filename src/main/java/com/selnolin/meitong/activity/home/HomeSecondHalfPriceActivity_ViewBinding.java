/*
 * Binds the activity's three view fields by resource id and clears them again. The one-argument
 * constructor looks the views up under the window's decor view. unbind nulls the fields and its
 * own target reference, so a second call throws IllegalStateException.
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
import com.selnolin.meitong.widget.GridViewForScrollView;

public class HomeSecondHalfPriceActivity_ViewBinding implements Unbinder {
  private HomeSecondHalfPriceActivity target;

  @UiThread
  public HomeSecondHalfPriceActivity_ViewBinding(HomeSecondHalfPriceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeSecondHalfPriceActivity_ViewBinding(HomeSecondHalfPriceActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh_home_second_half_price, "field 'refresh'", TwinklingRefreshLayout.class);
    target.ivHomeSecondHalfPriceTop = Utils.findRequiredViewAsType(source, R.id.iv_home_second_half_price_top, "field 'ivHomeSecondHalfPriceTop'", ImageView.class);
    target.gvHomeFlashSale = Utils.findRequiredViewAsType(source, R.id.gv_home_second_half_price, "field 'gvHomeFlashSale'", GridViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSecondHalfPriceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.ivHomeSecondHalfPriceTop = null;
    target.gvHomeFlashSale = null;
  }
}
