/*
 * Connects the confirm-order screen's fields to the views in its layout and later disconnects
 * them. The constructor looks up each id under the given root view and stores the cast result in
 * the matching field of the activity. unbind nulls those fields and the stored target, and it may
 * run only once.
 */
package com.selnolin.meitong.activity.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnolin.meitong.R;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  private ConfirmOrderActivity target;

  @UiThread
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
    // With no root given, the activity window's decor view is the search root for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or belongs to another view type; the quoted field
    // name is used to describe that failure.
    target.llConfirmOrderSyCoupon = Utils.findRequiredViewAsType(source, R.id.ll_confirm_order_sy_coupon, "field 'llConfirmOrderSyCoupon'", LinearLayout.class);
    target.tvConfirmOrderSyPrice = Utils.findRequiredViewAsType(source, R.id.tv_confirm_order_sy_price, "field 'tvConfirmOrderSyPrice'", TextView.class);
    target.lv_store = Utils.findRequiredViewAsType(source, R.id.lv_store_confirm_order, "field 'lv_store'", ListView.class);
    target.iv_agree = Utils.findRequiredViewAsType(source, R.id.iv_agree_confirm_order, "field 'iv_agree'", ImageView.class);
    target.tv_protocol_confirm_order = Utils.findRequiredViewAsType(source, R.id.tv_protocol_confirm_order, "field 'tv_protocol_confirm_order'", TextView.class);
    target.tv_count_and_pay_confirm_order = Utils.findRequiredViewAsType(source, R.id.tv_count_and_pay_confirm_order, "field 'tv_count_and_pay_confirm_order'", TextView.class);
    target.ll_select_address = Utils.findRequiredViewAsType(source, R.id.ll_select_address, "field 'll_select_address'", LinearLayout.class);
    target.tv_name_and_phone = Utils.findRequiredViewAsType(source, R.id.tv_name_and_phone_confirm_order, "field 'tv_name_and_phone'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address_confirm_order, "field 'tv_address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the activity.
    this.target = null;

    target.llConfirmOrderSyCoupon = null;
    target.tvConfirmOrderSyPrice = null;
    target.lv_store = null;
    target.iv_agree = null;
    target.tv_protocol_confirm_order = null;
    target.tv_count_and_pay_confirm_order = null;
    target.ll_select_address = null;
    target.tv_name_and_phone = null;
    target.tv_address = null;
  }
}
