/*
 * Connects each view field of GoodsDetailsActivty to the view with the matching resource id under
 * a root view, and sets those fields back to null on unbind. Both constructors end in the
 * two-argument one, which runs one lookup per field through ButterKnife's Utils helpers. Each
 * lookup throws if the id is absent or the view has another type, naming the field in the message.
 * The binding holds the activity until unbind, and unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.selnolin.meitong.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnolin.meitong.R;
import com.selnolin.meitong.widget.CircularImage;
import com.selnolin.meitong.widget.GoodsBGABanner;
import com.selnolin.meitong.widget.ScrollListView;
import com.selnolin.meitong.widget.ScrollWebview;

public class GoodsDetailsActivty_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It is set by the constructor and cleared by unbind,
   * and that clearing is what lets a repeated unbind be detected.
   */
  private GoodsDetailsActivty target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   * Otherwise every required lookup below fails.
   */
  @UiThread
  public GoodsDetailsActivty_ViewBinding(GoodsDetailsActivty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailsActivty_ViewBinding(GoodsDetailsActivty target, View source) {
    // Stored first so that unbind can reach the same activity later.
    this.target = target;

    // The third argument is only the description used in the exception message if this id is
    // missing or the view can't be cast to the given class.
    target.rlGoodsDetailsTop = Utils.findRequiredViewAsType(source, R.id.rlGoodsDetailsTop, "field 'rlGoodsDetailsTop'", RelativeLayout.class);
    target.ivGoodsDetailsLeft = Utils.findRequiredViewAsType(source, R.id.ivGoodsDetailsLeft, "field 'ivGoodsDetailsLeft'", ImageView.class);
    target.ivGoodsDetailsShare = Utils.findRequiredViewAsType(source, R.id.ivGoodsDetailsShare, "field 'ivGoodsDetailsShare'", ImageView.class);
    // The layout must declare this id as a GoodsBGABanner or a subclass of it; a plain banner view
    // there makes the cast fail and the constructor throw.
    target.bannerGoodsDetails = Utils.findRequiredViewAsType(source, R.id.bannerGoodsDetails, "field 'bannerGoodsDetails'", GoodsBGABanner.class);
    target.tvGoodsDetailsBannerTip = Utils.findRequiredViewAsType(source, R.id.tvGoodsDetailsBannerTip, "field 'tvGoodsDetailsBannerTip'", TextView.class);
    target.tvGoodsDetailsTitle = Utils.findRequiredViewAsType(source, R.id.tvGoodsDetailsTitle, "field 'tvGoodsDetailsTitle'", TextView.class);
    target.tvGoodsDetailsPrice = Utils.findRequiredViewAsType(source, R.id.tvGoodsDetailsPrice, "field 'tvGoodsDetailsPrice'", TextView.class);
    target.tvGoodsDetailsOldPrice = Utils.findRequiredViewAsType(source, R.id.tvGoodsDetailsOldPrice, "field 'tvGoodsDetailsOldPrice'", TextView.class);
    target.tvGoodsDetailsSalesNum = Utils.findRequiredViewAsType(source, R.id.tvGoodsDetailsSalesNum, "field 'tvGoodsDetailsSalesNum'", TextView.class);
    // The layout id is snake_case while the field is camelCase. The pairing is written out here,
    // so renaming either side means changing this line as well.
    target.llGoodsTypeTag = Utils.findRequiredViewAsType(source, R.id.ll_goods_type_tag, "field 'llGoodsTypeTag'", LinearLayout.class);
    target.llTimeDown = Utils.findRequiredViewAsType(source, R.id.ll_time_down, "field 'llTimeDown'", LinearLayout.class);
    // The field name starts with "rl" but the view is looked up as a RecyclerView, so the layout
    // must hold a RecyclerView under this id.
    target.rlSalesPromotion = Utils.findRequiredViewAsType(source, R.id.rlSalesPromotion, "field 'rlSalesPromotion'", RecyclerView.class);
    target.tvGoodsDetailsCounterHour = Utils.findRequiredViewAsType(source, R.id.tvGoodsDetailsCounterHour, "field 'tvGoodsDetailsCounterHour'", TextView.class);
    target.tvGoodsDetailsCounterMin = Utils.findRequiredViewAsType(source, R.id.tvGoodsDetailsCounterMin, "field 'tvGoodsDetailsCounterMin'", TextView.class);
    target.tvGoodsDetailsCounterSecond = Utils.findRequiredViewAsType(source, R.id.tvGoodsDetailsCounterSecond, "field 'tvGoodsDetailsCounterSecond'", TextView.class);
    target.tvDetailsProductAttributes = Utils.findRequiredViewAsType(source, R.id.tvDetailsProductAttributes, "field 'tvDetailsProductAttributes'", TextView.class);
    target.llDetailsCouponRedemption = Utils.findRequiredViewAsType(source, R.id.llDetailsCouponRedemption, "field 'llDetailsCouponRedemption'", LinearLayout.class);
    target.tvDetailsCouponRedemption = Utils.findRequiredViewAsType(source, R.id.tvDetailsCouponRedemption, "field 'tvDetailsCouponRedemption'", TextView.class);
    target.rvDetailsCouponRedemption = Utils.findRequiredViewAsType(source, R.id.rvDetailsCouponRedemption, "field 'rvDetailsCouponRedemption'", RecyclerView.class);
    // This is the only lookup with no target class, so the field receives the view as a plain View
    // and no cast can fail.
    target.viewQuan1dp = Utils.findRequiredView(source, R.id.view_quan_1dp, "field 'viewQuan1dp'");
    target.llDetailsService = Utils.findRequiredViewAsType(source, R.id.llDetailsService, "field 'llDetailsService'", LinearLayout.class);
    target.rlGoodsServiceTag = Utils.findRequiredViewAsType(source, R.id.rlGoodsServiceTag, "field 'rlGoodsServiceTag'", RecyclerView.class);
    // The shop image must be the app's CircularImage widget, not an ordinary ImageView.
    target.ivGoodsDetailsShopImg = Utils.findRequiredViewAsType(source, R.id.ivGoodsDetailsShopImg, "field 'ivGoodsDetailsShopImg'", CircularImage.class);
    target.tvGoodsDetailsShopName = Utils.findRequiredViewAsType(source, R.id.tvGoodsDetailsShopName, "field 'tvGoodsDetailsShopName'", TextView.class);
    target.tvGoodsDetailsShopContent = Utils.findRequiredViewAsType(source, R.id.tvGoodsDetailsShopContent, "field 'tvGoodsDetailsShopContent'", TextView.class);
    target.tvGoodsDetailsIntoShop = Utils.findRequiredViewAsType(source, R.id.tvGoodsDetailsIntoShop, "field 'tvGoodsDetailsIntoShop'", TextView.class);
    target.tvGooDetailsTotalSaleCount = Utils.findRequiredViewAsType(source, R.id.tvGooDetailsTotalSaleCount, "field 'tvGooDetailsTotalSaleCount'", TextView.class);
    target.tvGoodsDetailsTotalCollectCount = Utils.findRequiredViewAsType(source, R.id.tvGoodsDetailsTotalCollectCount, "field 'tvGoodsDetailsTotalCollectCount'", TextView.class);
    target.tvGoodsDetailsPjNum = Utils.findRequiredViewAsType(source, R.id.tvGoodsDetailsPjNum, "field 'tvGoodsDetailsPjNum'", TextView.class);
    target.tvGoodsDetailsAllPj = Utils.findRequiredViewAsType(source, R.id.tvGoodsDetailsAllPj, "field 'tvGoodsDetailsAllPj'", TextView.class);
    // The evaluation list and the web view below are the app's ScrollListView and ScrollWebview
    // classes, and the layout has to use exactly those types.
    target.lvGoodsDetailsEvaluation = Utils.findRequiredViewAsType(source, R.id.lvGoodsDetailsEvaluation, "field 'lvGoodsDetailsEvaluation'", ScrollListView.class);
    target.rvGoodsDetailsEveryoneSee = Utils.findRequiredViewAsType(source, R.id.rvGoodsDetailsEveryoneSee, "field 'rvGoodsDetailsEveryoneSee'", RecyclerView.class);
    target.wvGoodsDetails = Utils.findRequiredViewAsType(source, R.id.wvGoodsDetails, "field 'wvGoodsDetails'", ScrollWebview.class);
    target.llGoodsDetailsStore = Utils.findRequiredViewAsType(source, R.id.llGoodsDetailsStore, "field 'llGoodsDetailsStore'", LinearLayout.class);
    target.llGoodsDetailsNews = Utils.findRequiredViewAsType(source, R.id.llGoodsDetailsNews, "field 'llGoodsDetailsNews'", LinearLayout.class);
    target.llGoodsDetailsCollect = Utils.findRequiredViewAsType(source, R.id.llGoodsDetailsCollect, "field 'llGoodsDetailsCollect'", LinearLayout.class);
    target.ivGoodsDetailsCollect = Utils.findRequiredViewAsType(source, R.id.ivGoodsDetailsCollect, "field 'ivGoodsDetailsCollect'", ImageView.class);
    target.tvGoodsDetailsJoinShopCart = Utils.findRequiredViewAsType(source, R.id.tvGoodsDetailsJoinShopCart, "field 'tvGoodsDetailsJoinShopCart'", TextView.class);
    // Lookups run in order. If one throws, the fields assigned before it stay set on the activity,
    // and the binding is never returned to the caller.
    target.tvGoodsDetailsBuyNow = Utils.findRequiredViewAsType(source, R.id.tvGoodsDetailsBuyNow, "field 'tvGoodsDetailsBuyNow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and then nulled before the views are released. A second call
    // therefore finds null and throws instead of running twice.
    GoodsDetailsActivty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null. Activity code that runs after unbind and touches any of
    // these fields sees null rather than a stale view.
    target.rlGoodsDetailsTop = null;
    target.ivGoodsDetailsLeft = null;
    target.ivGoodsDetailsShare = null;
    target.bannerGoodsDetails = null;
    target.tvGoodsDetailsBannerTip = null;
    target.tvGoodsDetailsTitle = null;
    target.tvGoodsDetailsPrice = null;
    target.tvGoodsDetailsOldPrice = null;
    target.tvGoodsDetailsSalesNum = null;
    target.llGoodsTypeTag = null;
    target.llTimeDown = null;
    target.rlSalesPromotion = null;
    target.tvGoodsDetailsCounterHour = null;
    target.tvGoodsDetailsCounterMin = null;
    target.tvGoodsDetailsCounterSecond = null;
    target.tvDetailsProductAttributes = null;
    target.llDetailsCouponRedemption = null;
    target.tvDetailsCouponRedemption = null;
    target.rvDetailsCouponRedemption = null;
    target.viewQuan1dp = null;
    target.llDetailsService = null;
    target.rlGoodsServiceTag = null;
    target.ivGoodsDetailsShopImg = null;
    target.tvGoodsDetailsShopName = null;
    target.tvGoodsDetailsShopContent = null;
    target.tvGoodsDetailsIntoShop = null;
    target.tvGooDetailsTotalSaleCount = null;
    target.tvGoodsDetailsTotalCollectCount = null;
    target.tvGoodsDetailsPjNum = null;
    target.tvGoodsDetailsAllPj = null;
    target.lvGoodsDetailsEvaluation = null;
    target.rvGoodsDetailsEveryoneSee = null;
    target.wvGoodsDetails = null;
    target.llGoodsDetailsStore = null;
    target.llGoodsDetailsNews = null;
    target.llGoodsDetailsCollect = null;
    target.ivGoodsDetailsCollect = null;
    target.tvGoodsDetailsJoinShopCart = null;
    target.tvGoodsDetailsBuyNow = null;
  }
}
