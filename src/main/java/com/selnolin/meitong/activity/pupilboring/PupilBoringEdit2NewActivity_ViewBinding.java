/*
 * Fills the activity's flPopilBoringContent field with the FrameLayout found by id under a root
 * view, failing if it is missing or of the wrong type, and nulls the field again in unbind.
 */
package com.selnolin.meitong.activity.pupilboring;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnolin.meitong.R;

public class PupilBoringEdit2NewActivity_ViewBinding implements Unbinder {
  private PupilBoringEdit2NewActivity target;

  @UiThread
  public PupilBoringEdit2NewActivity_ViewBinding(PupilBoringEdit2NewActivity target) {
    // With no root given, the search starts at the window's decor view, which holds everything set
    // by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PupilBoringEdit2NewActivity_ViewBinding(PupilBoringEdit2NewActivity target,
      View source) {
    this.target = target;

    target.flPopilBoringContent = Utils.findRequiredViewAsType(source, R.id.fl_popil_boring_content, "field 'flPopilBoringContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PupilBoringEdit2NewActivity target = this.target;
    // The first unbind sets target to null, so a second call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flPopilBoringContent = null;
  }
}
