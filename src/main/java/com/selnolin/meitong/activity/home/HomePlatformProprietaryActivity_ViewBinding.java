/*
 * Connects HomePlatformProprietaryActivity's three view fields to the views with matching ids,
 * either in the activity's decor view or in a given root view. unbind must come after
 * construction, and it may run only once, because a second call throws.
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

public class HomePlatformProprietaryActivity_ViewBinding implements Unbinder {
  private HomePlatformProprietaryActivity target;

  @UiThread
  public HomePlatformProprietaryActivity_ViewBinding(HomePlatformProprietaryActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomePlatformProprietaryActivity_ViewBinding(HomePlatformProprietaryActivity target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is not of the stated class. The quoted
    // field name appears in that failure message.
    target.ivPlatformProprietaryTop = Utils.findRequiredViewAsType(source, R.id.iv_platform_proprietary_top, "field 'ivPlatformProprietaryTop'", ImageView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh_platform_proprietary, "field 'refresh'", TwinklingRefreshLayout.class);
    target.gvHomeFlashSale = Utils.findRequiredViewAsType(source, R.id.gv_platform_proprietary, "field 'gvHomeFlashSale'", GridViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePlatformProprietaryActivity target = this.target;
    // A cleared target marks the bindings as released, so calling unbind twice throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, which lets the activity be collected
    // after unbinding.
    this.target = null;

    target.ivPlatformProprietaryTop = null;
    target.refresh = null;
    target.gvHomeFlashSale = null;
  }
}
