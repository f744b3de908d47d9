/*
 * ButterKnife view binding for FragmentMe. The constructor looks up each of the eight annotated
 * views in the given root by id, checks its type, and stores it in the matching package-visible
 * field of the fragment. unbind does the reverse by setting those fields and the stored target to
 * null. A second unbind therefore fails, because the target is already gone.
 */
package com.selnolin.meitong.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnolin.meitong.R;
import com.selnolin.meitong.widget.CircularImage;

public class FragmentMe_ViewBinding implements Unbinder {
  private FragmentMe target;

  @UiThread
  public FragmentMe_ViewBinding(FragmentMe target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from the layout or the view is not of the
    // stated class; the quoted field name is used in that error message.
    target.ivMineEditInfo = Utils.findRequiredViewAsType(source, R.id.iv_mine_edit_info, "field 'ivMineEditInfo'", ImageView.class);
    target.ivMineSetting = Utils.findRequiredViewAsType(source, R.id.iv_mine_setting, "field 'ivMineSetting'", ImageView.class);
    target.ivMineAvatar = Utils.findRequiredViewAsType(source, R.id.iv_mine_avatar, "field 'ivMineAvatar'", CircularImage.class);
    target.ivMineGenderIcon = Utils.findRequiredViewAsType(source, R.id.iv_mine_gender_icon, "field 'ivMineGenderIcon'", ImageView.class);
    target.tvMineNickname = Utils.findRequiredViewAsType(source, R.id.tv_mine_nickname, "field 'tvMineNickname'", TextView.class);
    target.tvMineSign = Utils.findRequiredViewAsType(source, R.id.tv_mine_sign, "field 'tvMineSign'", TextView.class);
    target.gvMineOrderMenu = Utils.findRequiredViewAsType(source, R.id.gv_mine_order_menu, "field 'gvMineOrderMenu'", GridView.class);
    target.gvOtherMenu = Utils.findRequiredViewAsType(source, R.id.gv_other_menu, "field 'gvOtherMenu'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMe target = this.target;
    // The first unbind sets target to null, so calling unbind a second time throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMineEditInfo = null;
    target.ivMineSetting = null;
    target.ivMineAvatar = null;
    target.ivMineGenderIcon = null;
    target.tvMineNickname = null;
    target.tvMineSign = null;
    target.gvMineOrderMenu = null;
    target.gvOtherMenu = null;
  }
}
