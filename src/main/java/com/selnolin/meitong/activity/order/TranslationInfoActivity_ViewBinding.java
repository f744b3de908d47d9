/*
 * Binds five view fields of TranslationInfoActivity to views looked up by id, and clears them
 * again in unbind. The one-argument constructor searches the window's decor view, so it covers the
 * whole activity layout. The stored target doubles as a "still bound" flag: unbind nulls it, so a
 * second unbind call throws.
 */
package com.selnolin.meitong.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.meitong.R;
import com.selnolin.meitong.widget.ScrollListView;

public class TranslationInfoActivity_ViewBinding implements Unbinder {
  private TranslationInfoActivity target;

  @UiThread
  public TranslationInfoActivity_ViewBinding(TranslationInfoActivity target) {
    // The decor view only holds these ids once the activity's content view is set, so this
    // constructor must run after setContentView or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TranslationInfoActivity_ViewBinding(TranslationInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted field name appears in that error.
    target.imgLogisterLogo = Utils.findRequiredViewAsType(source, R.id.img_logister_logo, "field 'imgLogisterLogo'", RoundedImageView.class);
    target.tvLogisterStatus = Utils.findRequiredViewAsType(source, R.id.tv_logister_status, "field 'tvLogisterStatus'", TextView.class);
    target.tvLogisterNumber = Utils.findRequiredViewAsType(source, R.id.tv_logister_number, "field 'tvLogisterNumber'", TextView.class);
    target.tvLogisterPhone = Utils.findRequiredViewAsType(source, R.id.tv_logister_phone, "field 'tvLogisterPhone'", TextView.class);
    target.lvTranslationInfoList = Utils.findRequiredViewAsType(source, R.id.lv_translation_info_list, "field 'lvTranslationInfoList'", ScrollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TranslationInfoActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so the binding no longer holds the activity.
    this.target = null;

    target.imgLogisterLogo = null;
    target.tvLogisterStatus = null;
    target.tvLogisterNumber = null;
    target.tvLogisterPhone = null;
    target.lvTranslationInfoList = null;
  }
}
