/*
 * Connects the store-location screen's fields to the views of its layout through ButterKnife's
 * Unbinder contract. The constructor looks up each id under a root view and casts it to the
 * field's type. unbind later sets every field back to null so the released activity no longer
 * holds those views.
 */
package com.selnolin.meitong.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.meitong.R;

public class MineStoreLocationActivity_ViewBinding implements Unbinder {
  private MineStoreLocationActivity target;

  @UiThread
  public MineStoreLocationActivity_ViewBinding(MineStoreLocationActivity target) {
    // With no root given, lookups start at the window's decor view, which holds the content set on
    // the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineStoreLocationActivity_ViewBinding(MineStoreLocationActivity target, View source) {
    this.target = target;

    // The quoted field name is used only to describe this field in the error raised when the id is
    // absent or of another type.
    target.webMineStoreLocation = Utils.findRequiredViewAsType(source, R.id.web_mine_store_location, "field 'webMineStoreLocation'", WebView.class);
    target.imgStoreLocationLogo = Utils.findRequiredViewAsType(source, R.id.img_store_location_logo, "field 'imgStoreLocationLogo'", RoundedImageView.class);
    target.tvStoreLocationTitle = Utils.findRequiredViewAsType(source, R.id.tv_store_location_title, "field 'tvStoreLocationTitle'", TextView.class);
    target.tvStoreLocationAddress = Utils.findRequiredViewAsType(source, R.id.tv_store_location_address, "field 'tvStoreLocationAddress'", TextView.class);
    target.tvMineStoreLocationCkLx = Utils.findRequiredViewAsType(source, R.id.tv_mine_store_location_ck_lx, "field 'tvMineStoreLocationCkLx'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineStoreLocationActivity target = this.target;
    // target is cleared before the fields, so a second unbind reaches this check and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webMineStoreLocation = null;
    target.imgStoreLocationLogo = null;
    target.tvStoreLocationTitle = null;
    target.tvStoreLocationAddress = null;
    target.tvMineStoreLocationCkLx = null;
  }
}
