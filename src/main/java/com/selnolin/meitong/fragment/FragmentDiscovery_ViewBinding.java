/*
 * Butter Knife binding that fills FragmentDiscovery's refresh layout, list and three image views
 * by ID from a root view, then sets them back to null on unbind.
 */
package com.selnolin.meitong.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnolin.meitong.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentDiscovery_ViewBinding implements Unbinder {
  private FragmentDiscovery target;

  @UiThread
  public FragmentDiscovery_ViewBinding(FragmentDiscovery target, View source) {
    this.target = target;

    target.refreshDiscoveryLayout = Utils.findRequiredViewAsType(source, R.id.refresh_discovery_Layout, "field 'refreshDiscoveryLayout'", SmartRefreshLayout.class);
    target.rclDiscoveryList = Utils.findRequiredViewAsType(source, R.id.rcl_discovery_list, "field 'rclDiscoveryList'", RecyclerView.class);
    target.ivDiscoveryAdd = Utils.findRequiredViewAsType(source, R.id.iv_discovery_add, "field 'ivDiscoveryAdd'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentDiscovery target = this.target;
    // Unbinding works only once: target is set to null here, so a second call throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshDiscoveryLayout = null;
    target.rclDiscoveryList = null;
    target.ivDiscoveryAdd = null;
    target.ivSearch = null;
    target.ivUser = null;
  }
}
