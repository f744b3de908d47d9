/*
 * Connects the refresh layout and brand list fields of HomeBrankPavilionActivity to their views by
 * resource id, and clears them on unbind. Each lookup throws if its id is missing or its view has
 * another type. unbind may run only once.
 */
package com.selnolin.meitong.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.meitong.R;
import com.selnolin.meitong.widget.ScrollListView;

public class HomeBrankPavilionActivity_ViewBinding implements Unbinder {
  private HomeBrankPavilionActivity target;

  @UiThread
  public HomeBrankPavilionActivity_ViewBinding(HomeBrankPavilionActivity target) {
    // The decor view is the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeBrankPavilionActivity_ViewBinding(HomeBrankPavilionActivity target, View source) {
    this.target = target;

    target.freshBrankPavilion = Utils.findRequiredViewAsType(source, R.id.fresh_brank_pavilion, "field 'freshBrankPavilion'", TwinklingRefreshLayout.class);
    target.lvBrankPavilion = Utils.findRequiredViewAsType(source, R.id.lv_brank_pavilion, "field 'lvBrankPavilion'", ScrollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBrankPavilionActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.freshBrankPavilion = null;
    target.lvBrankPavilion = null;
  }
}
