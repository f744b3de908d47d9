/*
 * Binds five view fields of MineNearShopActivity by id, and sets them back to null on unbind.
 * Lookups come from the activity's decor view unless a source view is passed. Each lookup fails at
 * once if the id is absent or the view is of another type.
 */
package com.selnolin.meitong.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.meitong.R;
import com.selnolin.meitong.widget.EditTextLinearLayout;
import com.selnolin.meitong.widget.ScrollListView;

public class MineNearShopActivity_ViewBinding implements Unbinder {
  private MineNearShopActivity target;

  @UiThread
  public MineNearShopActivity_ViewBinding(MineNearShopActivity target) {
    // Delegates with the decor view, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineNearShopActivity_ViewBinding(MineNearShopActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or
    // mistyped.
    target.tvMineNearShopDistance = Utils.findRequiredViewAsType(source, R.id.tv_mine_near_shop_distance, "field 'tvMineNearShopDistance'", TextView.class);
    target.llEdittext = Utils.findRequiredViewAsType(source, R.id.ll_edittext, "field 'llEdittext'", EditTextLinearLayout.class);
    target.freshMineNearShop = Utils.findRequiredViewAsType(source, R.id.fresh_mine_near_shop, "field 'freshMineNearShop'", TwinklingRefreshLayout.class);
    target.slvMineNearShopList = Utils.findRequiredViewAsType(source, R.id.slv_mine_near_shop_list, "field 'slvMineNearShopList'", ScrollListView.class);
    target.tvSpinnerBottomLinear = Utils.findRequiredViewAsType(source, R.id.tv_spinner_bottom_linear, "field 'tvSpinnerBottomLinear'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineNearShopActivity target = this.target;
    // Throws on a second call, since target is set to null right after this check, and the fields
    // are then cleared through the local copy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMineNearShopDistance = null;
    target.llEdittext = null;
    target.freshMineNearShop = null;
    target.slvMineNearShopList = null;
    target.tvSpinnerBottomLinear = null;
  }
}
