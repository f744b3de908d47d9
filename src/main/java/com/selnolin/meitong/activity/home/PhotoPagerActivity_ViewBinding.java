/*
 * Finds the photo pager and the title text view by id in the source view and assigns them to the
 * activity; unbind nulls both fields again.
 */
package com.selnolin.meitong.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnolin.meitong.R;
import com.selnolin.meitong.widget.ViewPagerFixed;

public class PhotoPagerActivity_ViewBinding implements Unbinder {
  private PhotoPagerActivity target;

  @UiThread
  public PhotoPagerActivity_ViewBinding(PhotoPagerActivity target) {
    // The decor view is the lookup root, so the activity's layout must be set before this
    // constructor runs, or the required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoPagerActivity_ViewBinding(PhotoPagerActivity target, View source) {
    this.target = target;

    // Throws if vp_photos is absent or is not a ViewPagerFixed; the quoted field name appears in
    // that error.
    target.vpPhotos = Utils.findRequiredViewAsType(source, R.id.vp_photos, "field 'vpPhotos'", ViewPagerFixed.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoPagerActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpPhotos = null;
    target.tvTitle = null;
  }
}
