/*
 * Links the three view fields of HomeCoserExclusiveActivity to the views with matching ids in a
 * layout, and sets them back to null on unbind so the activity no longer holds them.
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

public class HomeCoserExclusiveActivity_ViewBinding implements Unbinder {
  private HomeCoserExclusiveActivity target;

  @UiThread
  public HomeCoserExclusiveActivity_ViewBinding(HomeCoserExclusiveActivity target) {
    // Searches the whole window through its decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeCoserExclusiveActivity_ViewBinding(HomeCoserExclusiveActivity target, View source) {
    this.target = target;

    // The helper fails with the quoted field description if the id is absent or the view has
    // another type.
    target.tfHomeCoserExclusive = Utils.findRequiredViewAsType(source, R.id.tf_home_coser_exclusive, "field 'tfHomeCoserExclusive'", TwinklingRefreshLayout.class);
    target.ivBigHomeCoserExclusive = Utils.findRequiredViewAsType(source, R.id.iv_big_home_coser_exclusive, "field 'ivBigHomeCoserExclusive'", ImageView.class);
    target.slHomeCoserExclusive = Utils.findRequiredViewAsType(source, R.id.sl_home_coser_exclusive, "field 'slHomeCoserExclusive'", ScrollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCoserExclusiveActivity target = this.target;
    // Unbinding works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tfHomeCoserExclusive = null;
    target.ivBigHomeCoserExclusive = null;
    target.slHomeCoserExclusive = null;
  }
}
