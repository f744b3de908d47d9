/*
 * Finds the seven views HomeSearchNewActivity declares with @BindView and stores each in its
 * field, then nulls them all on unbind. Each lookup goes through Utils.findRequiredViewAsType, so
 * a missing id or a view of an unexpected class fails during binding, not at first use. The custom
 * classes EditTextLinearLayout, ScrollListView and GridViewForScrollView must be the actual view
 * types in the layout for the casts to succeed.
 */
package com.selnolin.meitong.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnolin.meitong.R;
import com.selnolin.meitong.widget.EditTextLinearLayout;
import com.selnolin.meitong.widget.GridViewForScrollView;
import com.selnolin.meitong.widget.ScrollListView;

public class HomeSearchNewActivity_ViewBinding implements Unbinder {
  private HomeSearchNewActivity target;

  @UiThread
  public HomeSearchNewActivity_ViewBinding(HomeSearchNewActivity target) {
    // With no root given, the binding searches the activity's decor view, which covers the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeSearchNewActivity_ViewBinding(HomeSearchNewActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when a lookup fails.
    target.llSearchContent = Utils.findRequiredViewAsType(source, R.id.ll_search_content, "field 'llSearchContent'", LinearLayout.class);
    target.tvTextSearch = Utils.findRequiredViewAsType(source, R.id.tv_text_search, "field 'tvTextSearch'", TextView.class);
    target.llEdittext = Utils.findRequiredViewAsType(source, R.id.ll_edittext, "field 'llEdittext'", EditTextLinearLayout.class);
    target.tvRighttext = Utils.findRequiredViewAsType(source, R.id.tv_righttext, "field 'tvRighttext'", TextView.class);
    target.lvMenus = Utils.findRequiredViewAsType(source, R.id.lv_menus, "field 'lvMenus'", ScrollListView.class);
    target.tvRightBrand = Utils.findRequiredViewAsType(source, R.id.tv_right_brand, "field 'tvRightBrand'", TextView.class);
    target.classficationPpGridview = Utils.findRequiredViewAsType(source, R.id.classfication_pp_gridView, "field 'classficationPpGridview'", GridViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSearchNewActivity target = this.target;
    // Guards against a second unbind: the target is cleared first, so any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to its views once the bindings end.
    target.llSearchContent = null;
    target.tvTextSearch = null;
    target.llEdittext = null;
    target.tvRighttext = null;
    target.lvMenus = null;
    target.tvRightBrand = null;
    target.classficationPpGridview = null;
  }
}
