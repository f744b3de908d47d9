/*
 * Shows one goods item from the Pro_Qiang_Info answer: banner, prices, flash-sale countdown,
 * promotions, coupons, services, store, reviews, "everybody watching" and the HTML description in
 * a WebView. Skeleton placeholders cover the text fields until the answer is parsed into details,
 * and buttons that depend on details check for it first. showDetails fills the views and ends by
 * building GoodsCategoryDialog. The cart and buy buttons open that dialog with 1 or 2, and its
 * callback either adds to the cart or opens ConfirmOrderActivity. Requests are built by
 * signedRequest; messages, collect, cart and buy first pass checkLogin.
 */
package com.selnolin.meitong.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.goods.AllRecommendActivity;
import com.selnolin.meitong.activity.goods.ConfirmOrderActivity;
import com.selnolin.meitong.activity.goods.StoreDetailActivity;
import com.selnolin.meitong.activity.home.adapter.GoodsDetailsServiceAdapter;
import com.selnolin.meitong.activity.home.bean.BBSpecialValueBean;
import com.selnolin.meitong.activity.home.bean.GoodDetailsNewBean;
import com.selnolin.meitong.activity.home.bean.GoodsEvaluationBean;
import com.selnolin.meitong.activity.home.bean.GoodsEverybodyWatchingBean;
import com.selnolin.meitong.activity.home.bean.LeftdegreeBean;
import com.selnolin.meitong.activity.home.bean.RightdegreeBean;
import com.selnolin.meitong.activity.home.login.LoginActivity;
import com.selnolin.meitong.adapter.listview.RecommendListAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.dialog.GoodsCategoryDialog;
import com.selnolin.meitong.dialog.ShareDialog;
import com.selnolin.meitong.domain.Category;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.domain.MessageEvent;
import com.selnolin.meitong.domain.Recommend;
import com.selnolin.meitong.domain.Simple;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.StringUtils;
import com.selnolin.meitong.utils.aimg.ImageSizeUtil;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.CircularImage;
import com.selnolin.meitong.widget.GoodsBGABanner;
import com.selnolin.meitong.widget.ScrollListView;
import com.selnolin.meitong.widget.ScrollWebview;
import com.selnolin.meitong.widget.broccoli.PlaceholderParameter;
import com.selnolin.meitong.widget.click.SafeClickListener;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情. Extras: "id" the goods id, "type" the goods type ("0" ordinary, "2" flash sale or
 * special price, may be empty), sent with the details request.
 */
public class GoodsDetailsActivty extends BaseActivity {
    @BindView(R.id.rlGoodsDetailsTop)
    RelativeLayout rlGoodsDetailsTop;
    @BindView(R.id.ivGoodsDetailsLeft)
    ImageView ivGoodsDetailsLeft;
    @BindView(R.id.ivGoodsDetailsShare)
    ImageView ivGoodsDetailsShare;
    @BindView(R.id.bannerGoodsDetails)
    GoodsBGABanner bannerGoodsDetails;
    @BindView(R.id.tvGoodsDetailsBannerTip)
    TextView tvGoodsDetailsBannerTip;
    @BindView(R.id.tvGoodsDetailsTitle)
    TextView tvGoodsDetailsTitle;
    @BindView(R.id.tvGoodsDetailsPrice)
    TextView tvGoodsDetailsPrice;
    @BindView(R.id.tvGoodsDetailsOldPrice)
    TextView tvGoodsDetailsOldPrice;
    @BindView(R.id.tvGoodsDetailsSalesNum)
    TextView tvGoodsDetailsSalesNum;
    @BindView(R.id.ll_goods_type_tag)
    LinearLayout llGoodsTypeTag;
    @BindView(R.id.ll_time_down)
    LinearLayout llTimeDown;
    @BindView(R.id.rlSalesPromotion)
    RecyclerView rlSalesPromotion;
    @BindView(R.id.tvGoodsDetailsCounterHour)
    TextView tvGoodsDetailsCounterHour;
    @BindView(R.id.tvGoodsDetailsCounterMin)
    TextView tvGoodsDetailsCounterMin;
    @BindView(R.id.tvGoodsDetailsCounterSecond)
    TextView tvGoodsDetailsCounterSecond;
    @BindView(R.id.tvDetailsProductAttributes)
    TextView tvDetailsProductAttributes;
    @BindView(R.id.llDetailsCouponRedemption)
    LinearLayout llDetailsCouponRedemption;
    @BindView(R.id.tvDetailsCouponRedemption)
    TextView tvDetailsCouponRedemption;
    @BindView(R.id.rvDetailsCouponRedemption)
    RecyclerView rvDetailsCouponRedemption;
    @BindView(R.id.view_quan_1dp)
    View viewQuan1dp;
    @BindView(R.id.llDetailsService)
    LinearLayout llDetailsService;
    @BindView(R.id.rlGoodsServiceTag)
    RecyclerView rlGoodsServiceTag;
    @BindView(R.id.ivGoodsDetailsShopImg)
    CircularImage ivGoodsDetailsShopImg;
    @BindView(R.id.tvGoodsDetailsShopName)
    TextView tvGoodsDetailsShopName;
    @BindView(R.id.tvGoodsDetailsShopContent)
    TextView tvGoodsDetailsShopContent;
    @BindView(R.id.tvGoodsDetailsIntoShop)
    TextView tvGoodsDetailsIntoShop;
    @BindView(R.id.tvGooDetailsTotalSaleCount)
    TextView tvGooDetailsTotalSaleCount;
    @BindView(R.id.tvGoodsDetailsTotalCollectCount)
    TextView tvGoodsDetailsTotalCollectCount;
    @BindView(R.id.tvGoodsDetailsPjNum)
    TextView tvGoodsDetailsPjNum;
    @BindView(R.id.tvGoodsDetailsAllPj)
    TextView tvGoodsDetailsAllPj;
    @BindView(R.id.lvGoodsDetailsEvaluation)
    ScrollListView lvGoodsDetailsEvaluation;
    @BindView(R.id.rvGoodsDetailsEveryoneSee)
    RecyclerView rvGoodsDetailsEveryoneSee;
    @BindView(R.id.wvGoodsDetails)
    ScrollWebview wvGoodsDetails;
    @BindView(R.id.llGoodsDetailsStore)
    LinearLayout llGoodsDetailsStore;
    @BindView(R.id.llGoodsDetailsNews)
    LinearLayout llGoodsDetailsNews;
    @BindView(R.id.llGoodsDetailsCollect)
    LinearLayout llGoodsDetailsCollect;
    @BindView(R.id.ivGoodsDetailsCollect)
    ImageView ivGoodsDetailsCollect;
    @BindView(R.id.tvGoodsDetailsJoinShopCart)
    TextView tvGoodsDetailsJoinShopCart;
    @BindView(R.id.tvGoodsDetailsBuyNow)
    TextView tvGoodsDetailsBuyNow;

    /**
     * The "id" extra. It is sent as id for the details, tid for collect and pid for the cart, and
     * it is also placed in the share link, the dialog's GoodsItem and the order extras.
     */
    private String id = "";
    private String type = "";
    /**
     * Null until the details answer arrives; the collect, cart, buy and share buttons do nothing
     * before that.
     */
    private GoodDetailsNewBean details;
    /**
     * Left degree, right degree and colour, in the positions GoodsCategoryDialog expects; a group
     * the goods does not have is left out.
     */
    private List<Category> duDatas = new ArrayList<>();
    /**
     * Built only in showDetails, so cart and buy taps before the details arrive do nothing.
     */
    private GoodsCategoryDialog categoryDialog;
    /**
     * Filled in initViews and walked in showDetails; each parameter keeps its view so the skeleton
     * can be removed from it.
     */
    private List<PlaceholderParameter> placeholders = new ArrayList<>();
    /**
     * Seconds left of the flash sale, counted down once a second while the screen is open.
     */
    private long remain;
    /**
     * Main-thread handler for the countdown; onDestroy removes pending ticks so none run after the
     * screen is gone.
     */
    private Handler handler = new Handler();
    /**
     * Each tick shows the value first, then decrements and reschedules. For example, remain 2
     * shows 2, 1 and 0 over three ticks, and at 0 posting stops.
     */
    private Runnable counter = new Runnable() {
        @Override
        public void run() {
            showCounter();
            if (remain > 0) {
                remain--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_goods_details);
    }

    @Override
    public void initViews() {
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        // A missing extra becomes "" so the details request always carries a type value.
        if (type == null) {
            type = "";
        }
        // Grey skeletons over the text fields until the details arrive.
        for (View v : new View[]{tvGoodsDetailsTitle, tvGoodsDetailsPrice, tvGoodsDetailsOldPrice,
                tvGoodsDetailsSalesNum, tvDetailsProductAttributes}) {
            PlaceholderParameter parameter = PlaceholderHelper.getParameter(v);
            v.setBackground(parameter.getDrawable());
            v.startAnimation(parameter.getAnimation());
            placeholders.add(parameter);
        }
        // ORs the strike-through flag into the existing paint flags, so the old price keeps its
        // other paint settings.
        tvGoodsDetailsOldPrice.getPaint().setFlags(tvGoodsDetailsOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // All four lists scroll horizontally.
        for (RecyclerView rv : new RecyclerView[]{rlSalesPromotion, rvDetailsCouponRedemption,
                rlGoodsServiceTag, rvGoodsDetailsEveryoneSee}) {
            rv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        }

        bannerGoodsDetails.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                Glide.with(mActivity).load(model).into(itemView);
            }
        });
        bannerGoodsDetails.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                startActivity(new Intent(mActivity, PhotoPagerActivity.class)
                        .putExtra("photos", new ArrayList<Object>(details.banner)));
            }
        });
        bannerGoodsDetails.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position is 0-based and shown 1-based; for example, the third of five images
                // shows "3/5".
                tvGoodsDetailsBannerTip.setText((position + 1) + "/" + details.banner.size());
            }
        });

        ivGoodsDetailsLeft.setOnClickListener(v -> finish());
        ivGoodsDetailsShare.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                share();
            }
        });
        // One listener serves the store row and the "into shop" text; shop_id comes from details,
        // so it does nothing until the answer arrives.
        SafeClickListener openShop = new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                if (details != null) {
                    startActivity(new Intent(mActivity, StoreDetailActivity.class).putExtra("id", "" + details.shop_id));
                }
            }
        };
        llGoodsDetailsStore.setOnClickListener(openShop);
        tvGoodsDetailsIntoShop.setOnClickListener(openShop);
        // Needs only the intent id, so it works before the details arrive.
        tvGoodsDetailsAllPj.setOnClickListener(v -> startActivity(new Intent(mActivity, AllRecommendActivity.class).putExtra("id", id)));
        llGoodsDetailsNews.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                if (checkLogin()) {
                    startActivity(new Intent(mActivity, HomeMessageActivity.class));
                }
            }
        });
        llGoodsDetailsCollect.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                if (details != null && checkLogin()) {
                    collect();
                }
            }
        });
        tvGoodsDetailsJoinShopCart.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                // categoryDialog doubles as the "details loaded" check and is tested first, so a
                // tap before loading does nothing rather than opening the login screen.
                if (categoryDialog != null && checkLogin()) {
                    categoryDialog.showDialog(1);
                }
            }
        });
        tvGoodsDetailsBuyNow.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                if (categoryDialog != null && checkLogin()) {
                    categoryDialog.showDialog(2);
                }
            }
        });
    }

    @Override
    public void initData() {
        getDetails();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(counter);
        super.onDestroy();
    }

    /**
     * A logged-out user (uId "0" or empty) is sent to the login screen instead.
     */
    private boolean checkLogin() {
        // Opening the login screen is a side effect of the check, so callers only need to test the
        // result.
        if (TextUtils.isEmpty(MyApplication.uId) || "0".equals(MyApplication.uId)) {
            startActivity(new Intent(mActivity, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Adds the action, the app key headers and the signed uid with its timestamp to a request.
     */
    private Request<String> signedRequest(String action) {
        // The timestamp is Unix seconds; for example, 5999 ms gives 5. If encrypting the uid
        // throws, the request still carries the action and headers but no uid or timestamp.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(mActivity, "appid", "");
        String appsecret = SpUtils.getString(mActivity, "appsecret", "");
        long timestamp = System.currentTimeMillis() / 1000;
        request.add("action", action)
                .addHeader("appid", appid)
                .addHeader("appsecret", appsecret);
        try {
            request.add("uid", DESUtil.en(timestamp, appid, appsecret, MyApplication.uId))
                    .add("timestamp", timestamp + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    private void getDetails() {
        Request<String> request = signedRequest(Api.Pro_Qiang_Info);
        // type is "" when the extra was missing; both values are sent as given.
        request.add("id", id).add("type", type);
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log(Api.Pro_Qiang_Info + "返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // Any msgcode other than 1 shows the server's msg and leaves the placeholders
                    // in place.
                    if (jsonObject.getInt("msgcode") == 1) {
                        details = ParseProtocol.parseGoodsDetailsNew(jsonObject.getJSONObject("data"));
                        showDetails();
                    } else {
                        MyUtils.showToast(mActivity, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }

    @SuppressLint("SetTextI18n")
    private void showDetails() {
        // Removes the skeleton animation and background before the real text is filled in.
        for (PlaceholderParameter parameter : placeholders) {
            parameter.getView().clearAnimation();
            parameter.getView().setBackground(null);
        }
        bannerGoodsDetails.setData(details.banner, null);
        // Shows "1/n" when there are images and "0/0" when there are none.
        tvGoodsDetailsBannerTip.setText((details.banner.isEmpty() ? 0 : 1) + "/" + details.banner.size());
        tvGoodsDetailsTitle.setText(details.name);
        tvGoodsDetailsPrice.setText("¥" + details.price);
        tvGoodsDetailsOldPrice.setText("¥" + details.old_price);
        tvGoodsDetailsSalesNum.setText(TextUtils.isEmpty(details.p_sheet) ? "" : "已售 " + details.p_sheet);

        // The flash-sale tag and countdown show only for a running flash sale.
        boolean isQiang = details.isQiang == 1;
        // The tag and the countdown row are shown or hidden together.
        llGoodsTypeTag.setVisibility(isQiang ? View.VISIBLE : View.GONE);
        llTimeDown.setVisibility(isQiang ? View.VISIBLE : View.GONE);
        // Any pending tick is removed first, so a second call to showDetails never runs two
        // countdowns.
        handler.removeCallbacks(counter);
        if (isQiang) {
            // Both times come from the answer, so the device clock does not matter. For example,
            // end 10800 and now 3600 give 7200 s, shown as 02:00:00; an end time already past is
            // clamped to 0.
            remain = Math.max(0, details.Q_endtime - details.Nowtime);
            // Run directly so the first value is drawn at once; after that the runnable
            // reschedules itself.
            counter.run();
        }

        rlSalesPromotion.setVisibility(details.sales_promotion.isEmpty() ? View.GONE : View.VISIBLE);
        rlSalesPromotion.setAdapter(new GoodsDetailsServiceAdapter(mActivity, R.layout.item_goods_details_service, details.sales_promotion));
        tvDetailsProductAttributes.setText(TextUtils.join("  ", details.chanpingshuxi));
        // The coupon row and its divider hide together when there are no coupons; the services row
        // below hides the same way.
        llDetailsCouponRedemption.setVisibility(details.coupon.isEmpty() ? View.GONE : View.VISIBLE);
        viewQuan1dp.setVisibility(details.coupon.isEmpty() ? View.GONE : View.VISIBLE);
        tvDetailsCouponRedemption.setText("领券");
        rvDetailsCouponRedemption.setAdapter(new GoodsDetailsServiceAdapter(mActivity, R.layout.item_goods_details_service, details.coupon));
        llDetailsService.setVisibility(details.goods_service.isEmpty() ? View.GONE : View.VISIBLE);
        rlGoodsServiceTag.setAdapter(new GoodsDetailsServiceAdapter(mActivity, R.layout.item_goods_details_service, details.goods_service));

        Glide.with(mActivity).load(details.store_logo).into(ivGoodsDetailsShopImg);
        tvGoodsDetailsShopName.setText(details.store_name);
        tvGoodsDetailsShopContent.setText("店铺评分 " + details.store_ratings);
        tvGooDetailsTotalSaleCount.setText("总销量 " + details.store_sales);
        tvGoodsDetailsTotalCollectCount.setText("总收藏 " + details.store_collection);

        tvGoodsDetailsPjNum.setText("商品评价(" + details.evaluation_number + ")");
        // Each review is mapped field by field into a Recommend so the existing
        // RecommendListAdapter can show it.
        List<Recommend> recommends = new ArrayList<>();
        for (GoodsEvaluationBean evaluation : details.goods_evaluation) {
            Recommend recommend = new Recommend();
            recommend.U_logo = evaluation.head_portrait;
            recommend.U_nick = evaluation.nick_name;
            recommend.info = evaluation.comment_content;
            recommend.date = evaluation.evaluation_time;
            recommend.specifications = evaluation.evaluation_specifications;
            recommend.imgs = evaluation.comment_img;
            recommend.pj_count = evaluation.star_level;
            recommends.add(recommend);
        }
        lvGoodsDetailsEvaluation.setAdapter(new RecommendListAdapter(mActivity, recommends));

        rvGoodsDetailsEveryoneSee.setAdapter(new CommonAdapter<GoodsEverybodyWatchingBean>(mActivity,
                R.layout.item_goods_details_watching, details.everybody_watching) {
            @Override
            public void convert(ViewHolder holder, GoodsEverybodyWatchingBean bean) {
                Glide.with(mActivity).load(bean.watching_picture).into((ImageView) holder.getView(R.id.iv_watching_img));
                holder.setText(R.id.tv_watching_name, bean.watching_name);
                holder.setText(R.id.tv_watching_price, "¥" + bean.watching_price);
                // Opens another instance of this screen for the watched item, with type "0".
                holder.getConvertView().setOnClickListener(v -> startActivity(new Intent(mActivity, GoodsDetailsActivty.class)
                        .putExtra("type", "0").putExtra("id", bean.goodId)));
            }
        });

        // The CSS limits images to the screen width and the viewport fits the device. The
        // description is passed through StringUtils.htmlEscapeCharsToString first, and Api.BaseUrl
        // is the base against which relative links resolve.
        String data = "<html><head><style type='text/css'>img{width:100% !important;height:auto !important}</style>"
                + "<meta name='viewport' content='width=device-width,initial-scale=1'></head><body>"
                + StringUtils.htmlEscapeCharsToString(details.goods_details) + "</body></html>";
        wvGoodsDetails.loadDataWithBaseURL(Api.BaseUrl, data, "text/html", "utf-8", null);

        showCollect();
        initCategoryDialog();
    }

    private void showCounter() {
        // Example: remain 3725 gives 3725 / 3600 = 1 → "01", 3725 % 3600 / 60 = 2 → "02" and 3725
        // % 60 = 5 → "05". Hours are not capped, so 360000 s shows "100".
        tvGoodsDetailsCounterHour.setText(String.format("%02d", remain / 3600));
        tvGoodsDetailsCounterMin.setText(String.format("%02d", remain % 3600 / 60));
        tvGoodsDetailsCounterSecond.setText(String.format("%02d", remain % 60));
    }

    private void showCollect() {
        ivGoodsDetailsCollect.setImageResource(details.issc == 1 ? R.mipmap.pupil_collection_select : R.mipmap.pupil_collection);
    }

    private void initCategoryDialog() {
        // Cleared because showDetails may run again; groups are then added in the order left,
        // right, colour.
        duDatas.clear();
        List<Simple> left = new ArrayList<>();
        for (LeftdegreeBean degree : details.leftdegree) {
            left.add(new Simple(degree.getDegree()));
        }
        List<Simple> right = new ArrayList<>();
        for (RightdegreeBean degree : details.rightdegree) {
            right.add(new Simple(degree.getDegree()));
        }
        List<Simple> colour = new ArrayList<>();
        String colourTitle = "颜色";
        // Only the first specification group is read, and its title replaces the default "颜色".
        if (!details.specification.isEmpty()) {
            colourTitle = details.specification.get(0).getSpecial();
            for (BBSpecialValueBean value : details.specification.get(0).getSpecial_value()) {
                colour.add(new Simple(value.getSp_value_name()));
            }
        }
        if (!left.isEmpty()) {
            duDatas.add(new Category("左眼度数", left));
        }
        if (!right.isEmpty()) {
            duDatas.add(new Category("右眼度数", right));
        }
        if (!colour.isEmpty()) {
            duDatas.add(new Category(colourTitle, colour));
        }
        GoodsItem goodsItem = new GoodsItem();
        goodsItem.id = id;
        // Falls back to the first banner image when dialog_img is empty and the banner is not;
        // otherwise dialog_img is used as is.
        goodsItem.logo = TextUtils.isEmpty(details.dialog_img) && !details.banner.isEmpty() ? details.banner.get(0) : details.dialog_img;
        goodsItem.price = details.price;
        goodsItem.responseCount = details.kucun;
        // Captured as final so the dialog callback can use it.
        final boolean isQ = details.isQiang == 1;
        categoryDialog = new GoodsCategoryDialog(mActivity, goodsItem, isQ, new DialogCallback() {
            @Override
            public void onCallBack(int clickType, Object... objects) {
                // objects: left degree, right degree, count, colour.
                String leftDegree = (String) objects[0];
                String rightDegree = (String) objects[1];
                String count = (String) objects[2];
                String colourName = (String) objects[3];
                // clickType 1 adds to the cart; any other value opens the order screen with the
                // chosen options.
                if (clickType == 1) {
                    addCart(leftDegree, rightDegree, count, colourName);
                } else {
                    // An eye with no degree chosen gets a count of "0". For example, left "-2.00",
                    // right empty and count "3" give left_num "3" and right_num "0".
                    startActivity(new Intent(mActivity, ConfirmOrderActivity.class)
                            .putExtra("type", "2")
                            .putExtra("isQ", isQ)
                            .putExtra("isPanic", isQ)
                            .putExtra("is_mt", isMt())
                            .putExtra("shop_id", id)
                            .putExtra("specifications", colourName)
                            .putExtra("numbr", count)
                            .putExtra("left_degree", leftDegree)
                            .putExtra("right_degree", rightDegree)
                            .putExtra("left_num", TextUtils.isEmpty(leftDegree) ? "0" : count)
                            .putExtra("right_num", TextUtils.isEmpty(rightDegree) ? "0" : count));
                }
            }
        }, duDatas);
    }

    /**
     * "1" when the goods is sold by degree (contact lenses), else "0".
     */
    private String isMt() {
        return details.leftdegree.isEmpty() && details.rightdegree.isEmpty() ? "0" : "1";
    }

    /**
     * Collects or uncollects the goods (Add_ShouChang type 0); the reply's msg is shown, and on
     * success the heart flips and the collection list reloads (event -9).
     */
    private void collect() {
        Request<String> request = signedRequest(Api.Add_ShouChang);
        request.add("type", "0").add("tid", id);
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log(Api.Add_ShouChang + "返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    MyUtils.showToast(mActivity, jsonObject.getString("msg"));
                    if (jsonObject.getInt("msgcode") == 1) {
                        // The heart flips locally after success instead of reloading the details.
                        details.issc = details.issc == 1 ? 0 : 1;
                        showCollect();
                        EventBus.getDefault().post(new MessageEvent(-9));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }

    /**
     * Puts the goods (pid, as GetKuCun names it) with the chosen count, degrees and colour in the
     * cart; on success the cart tab reloads (event 49).
     */
    private void addCart(String leftDegree, String rightDegree, String count, String colourName) {
        Request<String> request = signedRequest("Add_Car");
        request.add("pid", id)
                .add("numbr", count)
                .add("left_degree", leftDegree)
                .add("right_degree", rightDegree)
                .add("specifications", colourName);
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Add_Car 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    MyUtils.showToast(mActivity, jsonObject.getString("msg"));
                    if (jsonObject.getInt("msgcode") == 1) {
                        EventBus.getDefault().post(new MessageEvent(49));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }

    /**
     * Lets the user pick QQ, WeChat or Moments and shares the goods there: its name, share text, the
     * app logo and a link carrying its id.
     */
    private void share() {
        if (details == null) {
            return;
        }
        new ShareDialog(mActivity, new DialogCallback() {
            @Override
            public void onCallBack(int whichChoose, Object... params) {
                // whichChoose indexes platforms: 0 is QQ, 1 WeChat and 2 Moments.
                UMWeb web = new UMWeb(Api.BaseUrl + "?goods_id=" + id);
                web.setTitle(details.name);
                // The thumbnail is the app logo drawable scaled down through ImageSizeUtil with an
                // 80 by 80 target.
                web.setThumb(new UMImage(mActivity, ImageSizeUtil.getSmallBitmap(getResources(), R.drawable.lgo_, 80, 80)));
                web.setDescription(details.sharText);
                SHARE_MEDIA[] platforms = {SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};
                new ShareAction(mActivity).setPlatform(platforms[whichChoose]).withMedia(web).share();
            }
        }).showDialog();
    }
}
