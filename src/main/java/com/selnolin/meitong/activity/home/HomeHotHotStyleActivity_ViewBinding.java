/*
 * Binds the list and refresh layout that HomeHotHotStyleActivity declares with @BindView, looking
 * each up by layout id under a root view, and sets both back to null on unbind.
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

public class HomeHotHotStyleActivity_ViewBinding implements Unbinder {
  private HomeHotHotStyleActivity target;

  @UiThread
  public HomeHotHotStyleActivity_ViewBinding(HomeHotHotStyleActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeHotHotStyleActivity_ViewBinding(HomeHotHotStyleActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup fail with a message naming the
    // field.
    target.refreshHotStyle = Utils.findRequiredViewAsType(source, R.id.refresh_hot_style, "field 'refreshHotStyle'", TwinklingRefreshLayout.class);
    target.lvHotStyle = Utils.findRequiredViewAsType(source, R.id.lv_hot_style, "field 'lvHotStyle'", ScrollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeHotHotStyleActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshHotStyle = null;
    target.lvHotStyle = null;
  }
}
