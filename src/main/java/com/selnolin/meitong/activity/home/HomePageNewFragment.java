/*
 * Runs the shop home screen: a pull-to-refresh, two-column product grid whose single header view
 * holds a banner, navigation icons, a countdown grid, half-price goods, ad images, a ranking block
 * and a store grid. initViews calls initRefresh, which calls initRclAdapter; that method inflates
 * the header, wires it in setHeaderView and requests product page 1. Each page-1 success then
 * calls dataIndexRequest, which refills the shared header lists and finishes with setUIData.
 * Paging shares state through page, isMore and isRefresh. Two once-per-second loops update
 * countdowns, the Handler for the header clock and startCounter for visible flash-sale rows, and
 * onDestroy sets the isdes and isCount flags they check.
 */
package com.selnolin.meitong.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.fm.openinstall.OpenInstall;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.discovery.IndexGoodListActivity;
import com.selnolin.meitong.activity.goods.GoodsListActivity;
import com.selnolin.meitong.activity.goods.SearchResultActivity;
import com.selnolin.meitong.activity.goods.StoreDetailActivity;
import com.selnolin.meitong.activity.goods.StoreListActivity;
import com.selnolin.meitong.activity.home.adapter.HomeDayNewAdapter;
import com.selnolin.meitong.activity.home.bean.HomePageBean;
import com.selnolin.meitong.activity.home.bean.HomeTopBangBean;
import com.selnolin.meitong.activity.home.login.LoginActivity;
import com.selnolin.meitong.activity.mine.MineCouPonsActivity;
import com.selnolin.meitong.activity.mine.MineCouponRedemptionCentreActivty;
import com.selnolin.meitong.adapter.HalfPriceGoodsAdapter;
import com.selnolin.meitong.adapter.MarkAdapter;
import com.selnolin.meitong.adapter.PanicGoodsAdapter;
import com.selnolin.meitong.adapter.recycleview.GoodListRclAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.AdBean;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.domain.MessageEvent;
import com.selnolin.meitong.domain.Store;
import com.selnolin.meitong.framework.BaseFragment;
import com.selnolin.meitong.framework.CommonAdapterFx;
import com.selnolin.meitong.framework.CouponsDialog;
import com.selnolin.meitong.framework.ViewHolderFx;
import com.selnolin.meitong.utils.AtyUtils;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.StringUtils;
import com.selnolin.meitong.utils.SystemUtil;
import com.selnolin.meitong.utils.data.UserLoginBiz;
import com.selnolin.meitong.widget.HetmlActivity;
import com.selnolin.meitong.widget.click.SafeClickListener;
import com.selnolin.meitong.widget.loadmore.LoadingFooter;
import com.selnolin.meitong.widget.loadmore.RecyclerViewStateUtils;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.selnolin.meitong.widget.refreshlibrary.EndlessRecyclerOnScrollListener;
import com.selnolin.meitong.widget.refreshlibrary.HeaderAndFooterRecyclerViewAdapter;
import com.selnolin.meitong.widget.refreshlibrary.HeaderSpanSizeLookup;
import com.selnolin.meitong.widget.xbanner.XBanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.utils.DemoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class HomePageNewFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.refreshLayout_home_page)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rcl_list_home_page)
    RecyclerView rclGoodsList;
    @BindView(R.id.iv_homepage_top_classfication)
    ImageView ivHomepageTopClassfication;
    @BindView(R.id.fl_home_message)
    FrameLayout flHomeMessage;
    @BindView(R.id.tv_homepage_oval_count)
    TextView tvHomepageOvalCount;
    @BindView(R.id.ll_root_home_page)
    View llRoot;

    /**
     * 1-based product page sent as "index". Pull-to-refresh resets it to 1, onLoadNextPage raises
     * it before requesting, and a failed later page lowers it again, so the next scroll asks for
     * the same number.
     */
    private int page = 1;
    /**
     * Turns false when a list response has a msgcode other than 1. From then on onLoadNextPage
     * only shows the end footer. Pull-to-refresh sets it back to true.
     */
    boolean isMore = true;
    /**
     * Set by pull-to-refresh and not reset in this class. From the first refresh on, every page-1
     * answer, success or failure, calls finishRefresh; the automatic first load leaves it false.
     */
    boolean isRefresh = false;
    /**
     * Backing list handed to goodListRclAdapter by reference. Page 1 clears it and every page
     * appends to it, so each change must be followed by an adapter notification.
     */
    List<GoodsItem> dataAllList = new ArrayList<>();
    GoodListRclAdapter goodListRclAdapter;
    private boolean isAnimPlay = false;
    /**
     * Current time taken from the index response's qtime, treated as seconds by the countdown
     * arithmetic and raised by one on each Handler tick.
     */
    int starttime;

    /**
     * Starts with the five built-in entries from entranceImg and titleData, then dataIndexRequest
     * replaces them with the server menu lists.
     */
    private List<NavBean> grideTopData = new ArrayList<>();
    private CommonAdapterFx<NavBean> grideTopAdapter;
    /**
     * Parallel to titleData: entry i here pairs with title i there. initTopGrideView loops over
     * this array's length and indexes titleData with the same i, so both arrays need the same
     * length.
     */
    private String[] entranceImg = new String[]{"https://cdn.shop.example/app/resources/ui/home/icon_1.png",
            "https://cdn.shop.example/app/resources/ui/home/icon_2.png",
            "https://cdn.shop.example/app/resources/ui/home/icon_3.png",
            "https://cdn.shop.example/app/resources/ui/home/icon_4.png",
            "https://cdn.shop.example/app/resources/ui/home/icon_5.png"};
    private String[] titleData = new String[]{"平台推荐", "品牌馆", "专属专区", "每日好店", "领券中心"};
    /**
     * Items of the countdown grid, shared with countDownAdapter. The grid's item click reads this
     * list by position, so it must stay the list the adapter shows.
     */
    private List<HomePageBean.QiangBean> countDownData = new ArrayList<>();
    private CommonAdapterFx<HomePageBean.QiangBean> countDownAdapter;
    /**
     * End of the header countdown, in the same seconds as starttime. The shown value is endtime
     * minus starttime, clamped at zero.
     */
    int endtime;
    /**
     * Event 10001 sets this to 2. The coupon poster request then starts, and later index loads no
     * longer post event 1003.
     */
    private int isDia = 1;//1旧首页弹窗 2新首页弹窗
    private List<HomePageBean.NewProductsBean> dayNewData = new ArrayList<>();
    /**
     * 1 until the first successful index response, then 2. The open report and event 1003
     * therefore happen at most once per fragment instance, not on every refresh.
     */
    private int frequency = 1;


    /**
     * Header views found in setHeaderView and filled by setUIData. They stay null until the header
     * is inflated in initRclAdapter.
     */
    private LinearLayout llLimitBuy;
    private RecyclerView rvLimitBuy;
    private RecyclerView rvSecondHalfPrice;
    private RecyclerView rvMarkList;
    private ImageView iv4;
    private ImageView ivImgLeft;
    private ImageView ivImgRight;

    /**
     * Horizontal list of new products. initDayNewRecycler gives it a fresh adapter on every index
     * response.
     */
    private RecyclerView rlHomePageDayNew;
    private XBanner syBanner;
    private ImageView ivAd1;
    private ImageView ivAd2;
    private ImageView ivAd3;

    /**
     * adList feeds the banner and is rebuilt from each index response. adList2, adList3 and
     * adList4 back the fixed ad images in setUIData and are read only after a size check for each
     * index.
     */
    private List<AdBean> adList = new ArrayList<>();
    private List<AdBean> adList2 = new ArrayList<>();
    private List<AdBean> adList3 = new ArrayList<>();
    private List<AdBean> adList4 = new ArrayList<>();
    /**
     * Flash-sale items for rvLimitBuy. startCounter mutates nowTime on each item in place every
     * second, so the adapter and the ticker share the same objects.
     */
    private List<GoodsItem> qiangGoodsList = new ArrayList<>();
    private List<GoodsItem> halfGoodsList = new ArrayList<>();
    private List<Store> storeList = new ArrayList<>();
    /**
     * Ranking entries read at index 0 and 1 by the two ranking images. Each click checks the size
     * before reading.
     */
    private List<HomeTopBangBean> topData = new ArrayList<>();

    /**
     * Two half-price slots in the header, filled from the first two half entries of the index
     * response.
     */
    LinearLayout llHeaderHarfGoodsOne;
    RoundedImageView ivHeaderHarfGoodsOneImg;
    TextView tvHeaderHarfGoodsOneTitle;
    TextView tvHeaderHarfGoodsOnePrice;
    LinearLayout llHeaderHarfGoodsTwo;
    RoundedImageView ivHeaderHarfGoodsTwoImg;
    TextView tvHeaderHarfGoodsTwoTitle;
    TextView tvHeaderHarfGoodsTwoPrice;
    /**
     * Header countdown fields, rewritten by the Handler each second with zero-padded hours,
     * minutes and seconds.
     */
    TextView tv_home_hour;
    TextView tv_home_min;
    TextView tv_home_second;
    /**
     * Found in setHeaderView. initViews sets its listener afterwards, which works only because
     * initRefresh has already run setHeaderView by then.
     */
    TextView tv_home_xsqg_more;
    ImageView ivHomePageTopBangImg2;
    ImageView ivHomePageTopBangImg3;


    /**
     * Fires when the list nears its end. page is increased before the request and a failed page
     * steps it back, so loading again asks for the same page.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            RecyclerViewStateUtils.getFooterViewState(rclGoodsList);
            // Load-more in the refresh layout is disabled in initRefresh, so this scroll listener
            // is the only thing that requests pages after the first.
            if (isMore) {
                refreshState(LoadingFooter.State.Loading);
                page++;
                dataListRequest();
            } else {
                refreshState(LoadingFooter.State.TheEnd);
            }
        }
    };
    /**
     * Two-column grid for the product list, created in initRclAdapter. It is also the layout
     * manager that getScrollYDistance casts to LinearLayoutManager.
     */
    GridLayoutManager manager;
    HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    /**
     * Set only in onDestroy; the Handler returns without posting again once it is true.
     */
    private boolean isdes;
    /**
     * Checked by startCounter on each tick. setUIData sets it when there are flash-sale items,
     * while refresh and onDestroy clear it.
     */
    private boolean isCount;

    /**
     * One listener shared by six ad images, branching on view id. setUIData attaches it to iv_4
     * only when adList3 has an entry and to the left and right images only when adList4 has index
     * 0 and 1, which keeps the adJump reads below in range.
     */
    private View.OnClickListener imageOnclickListener = new View.OnClickListener() {//四个换乘图点击事件
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_ad_1://抢购促销
                    startActivity(new Intent(context, HomeFlashSaleActivity.class));
                    break;
                case R.id.iv_ad_2://二件半价
                    startActivity(new Intent(context, HomeSecondHalfPriceActivity.class));
                    break;
                case R.id.iv_ad_3://店铺列表
                    startActivity(new Intent(context, StoreListActivity.class));
                    break;
                case R.id.iv_4:
                    // Records the ad click as an OpenInstall effect point with value 1 before
                    // jumping.
                    OpenInstall.reportEffectPoint("homepage_advert", 1);
                    adJump(adList3, 0);
                    break;
                case R.id.iv_img_left:
                    adJump(adList4, 0);
                    break;
                case R.id.iv_img_right:
                    adJump(adList4, 1);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        //显示消息个数
        getChatNoreadCount();
    }

    @Override
    public void onDestroy() {
        // Clearing isCount makes the next startCounter tick return without rescheduling. Setting
        // isdes does the same for the Handler tick.
        isCount = false;
        isdes = true;
        super.onDestroy();
        // Pairs with the register call in initViews. Without it the bus would keep this fragment
        // and deliver events to destroyed views.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Type 1001 scrolls back to the top, but only when the list is more than 10 pixels down.
        // Type 10001 switches to the new popup mode and requests the coupon poster.
        if (event.type == 1001) {
            if (rclGoodsList.computeVerticalScrollOffset() > 10) {
                rclGoodsList.smoothScrollToPosition(0);
            }
        } else if (event.type == 10001) {
            isDia = 2;
            initCouponsPromitionInterFace();
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Requests the poster with show_type 2 and action_type 2. The dialog opens only when msgcode
     * is 1 and data.result is "1". A JSON error is printed and nothing is shown.
     */
    private void initCouponsPromitionInterFace() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", "poster_show")
                .add("uid", MyApplication.uId)
                .add("show_type", "2")
                .add("action_type", "2");
        CallServer.getRequestInstance().add(getActivity(), request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("coupon_promotion返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (jsonObject.getInt("msgcode") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String img = data.optString("img");
                        String landing_page_type = data.optString("landing_page_type");
                        String result = data.optString("result");
                        data.optString("values");
                        if ("1".equals(result)) {
                            initCouponsTjDialog(img, landing_page_type);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
            }
        }, true);
    }

    /**
     * Shows the poster image. Confirm opens the user's coupons only when landing_page_type is "1";
     * other types and cancel just close the dialog.
     */
    private void initCouponsTjDialog(String img, final String landing_page_type) {
        CouponsDialog hintDialog = new CouponsDialog(getActivity());
        hintDialog.showHintDialog(img, new CouponsDialog.HintDialogListener() {
            @Override
            public void clickConfirmButton() {
                if ("1".equals(landing_page_type)) {
                    startActivity(new Intent(getActivity(), MineCouPonsActivity.class));
                }
            }

            @Override
            public void clickCancelButton() {

            }
        });

    }


    @Override
    public View onCreateThisFragment(LayoutInflater mInflater, ViewGroup mContainer) {
        View mView = View.inflate(context, R.layout.fragment_page_home, null);
        return mView;
    }

    private void getChatNoreadCount() {
        // The unread total comes back asynchronously through the callback. An error is shown as
        // zero, which hides the badge.
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                setRedRound4(integer);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                setRedRound4(0);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void setRedRound4(int sum) {
        if (sum < 1) {
            sum = 0;
        }
        DemoUtils.show(getActivity(), sum);
        if (sum != 0) {
            tvHomepageOvalCount.setVisibility(View.VISIBLE);
            if (sum > 99) {
                tvHomepageOvalCount.setText("99+");
                AtyUtils.setOvalPadding(getActivity(), tvHomepageOvalCount, sum);
            } else {
                tvHomepageOvalCount.setText(sum + "");
                AtyUtils.setOvalPadding(getActivity(), tvHomepageOvalCount, sum);
            }
        } else {
            tvHomepageOvalCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews(final View veiw) {
        UserLoginBiz.getInstance(getActivity());
        EventBus.getDefault().register(this);
        setTitlePadding();
        initRefresh();
        View view_search = veiw.findViewById(R.id.ll_search_content);
        TextView view_etSearch = (TextView) veiw.findViewById(R.id.tv_home_page_search);
        veiw.findViewById(R.id.rl_title);
        TextView status = (TextView) veiw.findViewById(R.id.topview);
        // The status text and its container are hidden, so the title bar shows no status view on
        // this screen.
        status.setVisibility(View.GONE);
        veiw.findViewById(R.id.rl_view_statues).setVisibility(View.GONE);
        view_search.setOnClickListener(this);
        refreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }
        });
        // Runs on every scroll step and calls getScrollYDistance each time.
        rclGoodsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                getScrollYDistance();
            }
        });
        flHomeMessage.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                // A uId of "0" or empty counts as not logged in, and the user is sent to
                // LoginActivity instead of the message screen.
                if ("0".equals(MyApplication.uId) || TextUtils.isEmpty(MyApplication.uId)) {
                    startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getActivity(), HomeMessageActivity.class));
            }
        });
        ivHomepageTopClassfication.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                OpenInstall.reportEffectPoint("search_goods", 1);
                startActivity(new Intent(context, HomeSearchNewActivity.class));
            }
        });
        tv_home_xsqg_more.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                startActivity(new Intent(context, HomeFlashSaleNewActivity.class));
            }
        });
    }

    /**
     * 获取RecyclerView滚动的Y轴距离
     */
    private int getScrollYDistance() {
        // The cast holds because the GridLayoutManager set in initRclAdapter extends
        // LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rclGoodsList
                .getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * (itemHeight > 0 ? itemHeight : 1000) - firstVisiableChildView.getTop();
    }

    private void initRefresh() {
        // The layout's own load-more stays off and does not trigger on short content, so only
        // pull-down refresh comes from this view.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableFooterTranslationContent(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // Refresh restarts paging at page 1, re-allows more pages and marks the request as a
        // refresh so its answer stops the animation. Clearing isCount makes a pending startCounter
        // tick return until setUIData sets it again.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isCount = false;
                page = 1;
                isMore = true;
                isRefresh = true;
                dataListRequest();
            }
        });
        // Builds the adapter chain and header, and sends the first page request.
        initRclAdapter();
    }

    private void setHeaderView(View headview) {
        //轮播图
        int screenWidth = StringUtils.getScreenWidth(MyApplication.getContext());
        RelativeLayout home_page_rl_bunner = (RelativeLayout) headview.findViewById(R.id.home_page_rl_bunner);
        LinearLayout.LayoutParams ll_one = new LinearLayout.LayoutParams(screenWidth, (int) ((float) screenWidth * 0.5625));
        home_page_rl_bunner.setLayoutParams(ll_one);
        syBanner = (XBanner) headview.findViewById(R.id.sy_banner);
        RelativeLayout.LayoutParams relayparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StringUtils.getScreenWidth(context) / 16 * 9);
        syBanner.setLayoutParams(relayparams);
        TextView tv_home_page_qualification = (TextView) headview.findViewById(R.id.tv_home_page_qualification);
        // An alpha of 125 out of 255 makes the qualification label's background about half
        // transparent.
        tv_home_page_qualification.getBackground().setAlpha(125);
        //导航图标列表
        GridView homepage_grideview_top = (GridView) headview.findViewById(R.id.homepage_grideview_top);
        // Fills the icon grid with built-in entries so it shows something before the index
        // response arrives.
        initTopGrideView(homepage_grideview_top);
        LinearLayout ll_home_mrsx = (LinearLayout) headview.findViewById(R.id.ll_home_mrsx);
        TextView tv_home_mrsx = (TextView) headview.findViewById(R.id.tv_home_mrsx);
        TextView tv_home_mrsx_more = (TextView) headview.findViewById(R.id.tv_home_mrsx_more);
        // The whole daily-new row, its title and its "more" text all open the same daily-new
        // screen.
        ll_home_mrsx.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                startActivity(new Intent(context, HomeInTheDailyNewActivity.class));
            }
        });
        tv_home_mrsx.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                startActivity(new Intent(context, HomeInTheDailyNewActivity.class));
            }
        });
        tv_home_mrsx_more.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                startActivity(new Intent(context, HomeInTheDailyNewActivity.class));
            }
        });
        TextView tv_home_second_bj_btn_more = (TextView) headview.findViewById(R.id.tv_home_second_bj_btn_more);
        tv_home_second_bj_btn_more.setOnClickListener(new SafeClickListener() {//减半更多
            @Override
            public void safeClick(View v) {
                startActivity(new Intent(context, HomeSecondHalfPriceActivity.class));
            }
        });

        llHeaderHarfGoodsOne = (LinearLayout) headview.findViewById(R.id.ll_header_harf_goods_one);
        ivHeaderHarfGoodsOneImg = (RoundedImageView) headview.findViewById(R.id.iv_header_harf_goods_one_img);
        tvHeaderHarfGoodsOneTitle = (TextView) headview.findViewById(R.id.tv_header_harf_goods_one_title);
        tvHeaderHarfGoodsOnePrice = (TextView) headview.findViewById(R.id.tv_header_harf_goods_one_price);
        llHeaderHarfGoodsTwo = (LinearLayout) headview.findViewById(R.id.ll_header_harf_goods_two);
        ivHeaderHarfGoodsTwoImg = (RoundedImageView) headview.findViewById(R.id.iv_header_harf_goods_two_img);
        tvHeaderHarfGoodsTwoTitle = (TextView) headview.findViewById(R.id.tv_header_harf_goods_two_title);
        tvHeaderHarfGoodsTwoPrice = (TextView) headview.findViewById(R.id.tv_header_harf_goods_two_price);
        //每日新品
        rlHomePageDayNew = (RecyclerView) headview.findViewById(R.id.rl_home_page_day_new);
        tv_home_hour = (TextView) headview.findViewById(R.id.tv_home_hour);
        tv_home_min = (TextView) headview.findViewById(R.id.tv_home_min);
        tv_home_second = (TextView) headview.findViewById(R.id.tv_home_second);
        tv_home_xsqg_more = (TextView) headview.findViewById(R.id.tv_home_xsqg_more);
        //倒计时图标列表
        GridView gv_homepage_countdown = (GridView) headview.findViewById(R.id.gv_homepage_countdown);
        // The countdown grid adapter is created here over countDownData and is refreshed by
        // dataIndexRequest.
        initCountdownGrideView(gv_homepage_countdown);
        //楼层

        ImageView img_homepage_xptj = (ImageView) headview.findViewById(R.id.img_homepage_xptj);
        ImageView img_homepage_hwtj = (ImageView) headview.findViewById(R.id.img_homepage_hwtj);
        ivAd1 = (ImageView) headview.findViewById(R.id.iv_ad_1);
        ivAd2 = (ImageView) headview.findViewById(R.id.iv_ad_2);
        ivAd3 = (ImageView) headview.findViewById(R.id.iv_ad_3);
        llLimitBuy = (LinearLayout) headview.findViewById(R.id.ll_limit_buy);
        iv4 = (ImageView) headview.findViewById(R.id.iv_4);
        ivImgLeft = (ImageView) headview.findViewById(R.id.iv_img_left);
        ivImgRight = (ImageView) headview.findViewById(R.id.iv_img_right);
        TextView tv_home_page_top_bang_more = (TextView) headview.findViewById(R.id.tv_home_page_top_bang_more);
        ImageView iv_home_page_top_bang_img1 = (ImageView) headview.findViewById(R.id.iv_home_page_top_bang_img1);
        ivHomePageTopBangImg2 = (ImageView) headview.findViewById(R.id.iv_home_page_top_bang_img2);
        ivHomePageTopBangImg3 = (ImageView) headview.findViewById(R.id.iv_home_page_top_bang_img3);

        tv_home_page_top_bang_more.setOnClickListener(v -> {
            startActivity(new Intent(context, HomeTopBangActivity.class));
        });
        iv_home_page_top_bang_img1.setOnClickListener(v -> {
            startActivity(new Intent(context, HomeTopBangActivity.class));
        });

        tv_home_page_qualification.setOnClickListener(v -> {
            startActivity(new Intent(context, HetmlActivity.class));
        });
        rvLimitBuy = (RecyclerView) headview.findViewById(R.id.rv_limit_buy);
        rvSecondHalfPrice = (RecyclerView) headview.findViewById(R.id.rv_second_half_price);
        rvMarkList = (RecyclerView) headview.findViewById(R.id.rv_mark_list);
        // Local grid of three columns for the store list, separate from the manager field used by
        // the product grid.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        rvMarkList.setLayoutManager(manager);
        LinearLayoutManager limitLayoutManager = new LinearLayoutManager(context);
        limitLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvLimitBuy.setLayoutManager(limitLayoutManager);
        LinearLayoutManager secondHalfLayoutManager = new LinearLayoutManager(context);
        secondHalfLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSecondHalfPrice.setLayoutManager(secondHalfLayoutManager);


        // The same GoodsListActivity opens from two links, with type "1" from the limit section
        // and "2" from the half-price section.
        headview.findViewById(R.id.tv_limit_more).setOnClickListener(v -> {
            startActivity(new Intent(context, GoodsListActivity.class).putExtra("type", "1"));
        });
        headview.findViewById(R.id.tv_halfprice_more).setOnClickListener(v -> {
            startActivity(new Intent(context, GoodsListActivity.class).putExtra("type", "2"));
        });
        headview.findViewById(R.id.tv_store_more).setOnClickListener(v -> {
            startActivity(new Intent(context, StoreListActivity.class));
        });


        headview.findViewById(R.id.tv_normalgoods_more).setOnClickListener(v -> {
            startActivity(new Intent(context, IndexGoodListActivity.class));
        });
        img_homepage_xptj.setOnClickListener(new SafeClickListener() {//爆款
            @Override
            public void safeClick(View v) {
                startActivity(new Intent(context, HomeHotHotStyleActivity.class));
            }
        });
        img_homepage_hwtj.setOnClickListener(new SafeClickListener() {//排行榜
            @Override
            public void safeClick(View v) {
                startActivity(new Intent(context, HomeTopBangActivity.class));
            }
        });
    }

    private void initCountdownGrideView(GridView gv_homepage_countdown) {
        // Binds one countdown card per QiangBean. Prices get a ¥ prefix, and the old price is
        // struck through by OR-ing the strike flag into the existing paint flags, so other flags
        // stay set. The buy button and the whole cell both open goods details with type "2" and
        // the item's q_pid.
        countDownAdapter = new CommonAdapterFx<HomePageBean.QiangBean>(getActivity(), countDownData, R.layout.item_home_gride_count_down) {
            @Override
            public void convert(ViewHolderFx helper, final HomePageBean.QiangBean datas) {
                RoundedImageView iv_item_home_count_down = (RoundedImageView) helper.getView(R.id.iv_item_home_count_down);
                TextView tv_item_home_count_price = (TextView) helper.getView(R.id.tv_item_home_count_price);
                TextView tv_item_home_count_old_price = (TextView) helper.getView(R.id.tv_item_home_count_old_price);
                TextView tv_item_home_count_title = (TextView) helper.getView(R.id.tv_item_home_count_title);
                TextView tv_item_home_count_buy = (TextView) helper.getView(R.id.tv_item_home_count_buy);
                // The cast needs the fragment's context to be an Activity.
                Glide.with((Activity) context).load(datas.getQ_logo()).into(iv_item_home_count_down);
                tv_item_home_count_price.setText("¥" + datas.getQ_price());
                tv_item_home_count_old_price.setText("¥" + datas.getQ_old_price());
                tv_item_home_count_title.setText(datas.getQ_title());
                tv_item_home_count_old_price.getPaint().setFlags(tv_item_home_count_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tv_item_home_count_buy.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void safeClick(View v) {
                        startActivity(new Intent(context, GoodsDetailsActivty.class).putExtra("type", "2").putExtra("id", "" + datas.getQ_pid()));
                    }
                });
            }
        };
        gv_homepage_countdown.setAdapter(countDownAdapter);
        gv_homepage_countdown.setOnItemClickListener((parent, view, position, id) -> {
            // Reads countDownData by the clicked position, the same list the adapter displays.
            startActivity(new Intent(context, GoodsDetailsActivty.class).putExtra("type", "2").putExtra("id", "" + countDownData.get(position).getQ_pid()));
        });
    }

    /**
     * Called on every index response. It creates a new horizontal layout manager and a new adapter
     * over dayNewData each time instead of notifying the old one.
     */
    private void initDayNewRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlHomePageDayNew.setLayoutManager(manager);
        HomeDayNewAdapter adapter = new HomeDayNewAdapter(getActivity(), R.layout.item_home_day_new, dayNewData);
        rlHomePageDayNew.setAdapter(adapter);
    }

    /**
     * Adds the five built-in entries, then maps clicks by position alone. Positions 0 to 4 match
     * the built-in order, so titles from the server menu do not change which screen opens, and a
     * position above 4 does nothing.
     */
    private void initTopGrideView(GridView topGrideView) {
        for (int i = 0; i < entranceImg.length; i++) {
            NavBean ft = new NavBean();
            ft.setImg(entranceImg[i]);
            ft.setTitle(titleData[i]);
            grideTopData.add(ft);
        }
        grideTopAdapter = new CommonAdapterFx<NavBean>(getActivity(), grideTopData, R.layout.item_home_gride_top) {
            @Override
            public void convert(ViewHolderFx helper, final NavBean datas) {
                ImageView item_hometop_img = (ImageView) helper.getView(R.id.item_hometop_img);
                TextView item_hometop_tv = (TextView) helper.getView(R.id.item_hometop_tv);
                Glide.with((Activity) context).load(datas.getImg()).into(item_hometop_img);
                item_hometop_tv.setText(datas.getTitle());
            }
        };
        topGrideView.setAdapter(grideTopAdapter);
        topGrideView.setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                case 0://平台
                    // Each branch shows LoginActivity when uId is "0" or empty. Cases 0 and 2 test
                    // the logged-in condition directly, while the others test the logged-out one
                    // and return early, with the same effect.
                    if (!"0".equals(MyApplication.uId) && !TextUtils.isEmpty(MyApplication.uId)) {
                        startActivity(new Intent(context, HomePlatformProprietaryActivity.class));
                    } else {
                        startActivity(new Intent(context, LoginActivity.class));
                    }
                    break;
                case 1:
                    if ("0".equals(MyApplication.uId) || TextUtils.isEmpty(MyApplication.uId)) {
                        startActivity(new Intent(context, LoginActivity.class));
                        return;
                    }
                    startActivity(new Intent(context, HomeBrankPavilionActivity.class));
                    break;
                case 2://COSER专属
                    if (!"0".equals(MyApplication.uId) && !TextUtils.isEmpty(MyApplication.uId)) {
                        startActivity(new Intent(context, HomeCoserExclusiveActivity.class));
                    } else {
                        startActivity(new Intent(context, LoginActivity.class));
                    }
                    break;
                case 3://每日好店
                    if ("0".equals(MyApplication.uId) || TextUtils.isEmpty(MyApplication.uId)) {
                        startActivity(new Intent(context, LoginActivity.class));
                        return;
                    }
                    startActivity(new Intent(context, StoreListActivity.class));
                    break;
                case 4://领券中心
                    if ("0".equals(MyApplication.uId) || TextUtils.isEmpty(MyApplication.uId)) {
                        startActivity(new Intent(context, LoginActivity.class));
                        return;
                    }
                    startActivity(new Intent(context, MineCouponRedemptionCentreActivty.class));
                    break;
            }
        });
    }

    /**
     * Applies the index data to the header after every successful index response, so click
     * listeners and adapters are rebuilt each time. Each ad image is loaded and made clickable
     * only when its list holds that index, which keeps imageOnclickListener's reads in range.
     */
    private void setUIData() {
        // The ranking images read topData when clicked, not now, and check its size before using
        // index 0 or 1.
        ivHomePageTopBangImg2.setOnClickListener(v -> {
            if (topData.size() > 0) {
                startActivity(new Intent(context, GoodsDetailsActivty.class).putExtra("type", "0").putExtra("id", "" + topData.get(0).getT_id()));
            }
        });
        ivHomePageTopBangImg3.setOnClickListener(v -> {
            if (topData.size() > 1) {
                startActivity(new Intent(context, GoodsDetailsActivty.class).putExtra("type", "0").putExtra("id", "" + topData.get(1).getT_id()));
            }
        });
        if (adList2.size() > 0) {
            Glide.with(context).load(adList2.get(0).ad_logo).into(ivAd1);
            ivAd1.setOnClickListener(imageOnclickListener);
        }
        if (adList2.size() > 1) {
            Glide.with(context).load(adList2.get(1).ad_logo).into(ivAd2);
            ivAd2.setOnClickListener(imageOnclickListener);
        }
        if (adList2.size() > 2) {
            Glide.with(context).load(adList2.get(2).ad_logo).into(ivAd3);
            ivAd3.setOnClickListener(imageOnclickListener);
        }

        // The flash-sale block is hidden when there are no items. Otherwise the list gets a new
        // adapter and the per-second ticker starts with isCount set.
        if (qiangGoodsList == null || qiangGoodsList.size() == 0) {
            llLimitBuy.setVisibility(View.GONE);
        } else {
            llLimitBuy.setVisibility(View.VISIBLE);
            PanicGoodsAdapter panicGoodsAdapter = new PanicGoodsAdapter(context, R.layout.listitem_fragment_1, qiangGoodsList);
            rvLimitBuy.setAdapter(panicGoodsAdapter);
            isCount = true;
            startCounter();
        }

        // The half-price and store lists always get new adapters, even when their lists are empty.
        HalfPriceGoodsAdapter halfPriceGoodsAdapter = new HalfPriceGoodsAdapter(context, R.layout.listitem_fragment_2, halfGoodsList);
        rvSecondHalfPrice.setAdapter(halfPriceGoodsAdapter);

        if (adList3.size() > 0) {
            Glide.with(context).load(adList3.get(0).ad_logo).into(iv4);
            iv4.setOnClickListener(imageOnclickListener);
        }

        MarkAdapter markAdapter = new MarkAdapter(context, R.layout.listitem_fragment_3, storeList);
        rvMarkList.setAdapter(markAdapter);

        if (adList4.size() > 0) {
            Glide.with(context).load(adList4.get(0).ad_logo).into(ivImgLeft);
            ivImgLeft.setOnClickListener(imageOnclickListener);
        }
        if (adList4.size() > 1) {
            Glide.with(context).load(adList4.get(1).ad_logo).into(ivImgRight);
            ivImgRight.setOnClickListener(imageOnclickListener);
        }
    }

    private void initRclAdapter() {
        // Taking focus in touch mode lets the list hold focus before the header's child lists can
        // take it.
        rclGoodsList.setFocusableInTouchMode(true);
        rclGoodsList.requestFocus();
        goodListRclAdapter = new GoodListRclAdapter(getActivity(), dataAllList);
        // The product adapter is wrapped so a header view can sit above the products in one
        // RecyclerView.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(goodListRclAdapter);
        rclGoodsList.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        rclGoodsList.addOnScrollListener(mOnScrollListener);
        // Passing llRoot with attachToRoot false lets the header's root layout attributes be
        // applied without adding the header to llRoot.
        View header_view = (View) LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_home_header,
                (ViewGroup) llRoot, false);
        mHeaderAndFooterRecyclerViewAdapter.addHeaderView(header_view);
        manager = new GridLayoutManager(getActivity(), 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The lookup is built from the wrapper adapter read back from the RecyclerView, so it must
        // be created after setAdapter, and it gets the same span count of 2.
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) rclGoodsList.getAdapter(), manager.getSpanCount()));
        rclGoodsList.setLayoutManager(manager);
        // Header views must be found before any response arrives, because both request callbacks
        // write to them.
        setHeaderView(header_view);
        // First page request. Its success also starts the first index request.
        dataListRequest();
    }

    /**
     * Sets the load-more footer state. A network error footer gets a click that repeats
     * dataListRequest with the current page; every other state gets no click.
     */
    public void refreshState(LoadingFooter.State state) {
        if (state == LoadingFooter.State.NetWorkError) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), rclGoodsList, state, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataListRequest();
                }
            });
        } else {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), rclGoodsList, state, null);
        }
    }

    /**
     * Opens an ad by ad_link_type: "1" opens ad_link_id in a browser, "2" opens goods details with
     * is_qing as the type, "3" opens a store, and "4" opens search results with ad_link_id as
     * goods_id. Other types do nothing. The caller must make sure the position exists.
     */
    private void adJump(List<AdBean> data, int position) {
        AdBean adBean = data.get(position);
        switch (adBean.ad_link_type) {
            case "1":
                AtyUtils.openBrowser(context, adBean.ad_link_id);
                break;
            case "2":
                startActivity(new Intent(context, GoodsDetailsActivty.class)
                        .putExtra("type", adBean.is_qing).putExtra("id", adBean.ad_link_id));
                break;
            case "3":
                startActivity(new Intent(context, StoreDetailActivity.class)
                        .putExtra("id", adBean.ad_link_id));
                break;
            case "4":
                startActivity(new Intent(context, SearchResultActivity.class)
                        .putExtra("searchKey", "")
                        .putExtra("goods_id", adBean.ad_link_id));
                break;
            default:
                break;
        }
    }

    /**
     * 开启对时任务，处理限时购计时
     */
    @SuppressLint("SetTextI18n")
    private void startCounter() {
        // Each tick checks the flag, so clearing it ends the loop at the next tick.
        if (!isCount) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) rvLimitBuy.getLayoutManager();
        int firstItemPosition = manager.findFirstVisibleItemPosition();
        int lastItemPosition = manager.findLastVisibleItemPosition();
        // Every item's clock advances, even off-screen ones, so a row scrolled into view shows the
        // right remaining time.
        for (int i = 0; i < qiangGoodsList.size(); i++) {
            GoodsItem item = qiangGoodsList.get(i);
            item.nowTime += 1;
        }
        if (firstItemPosition == -1 || lastItemPosition == -1) {
            // 没有可见条目时只累加时间
        } else {
            // Visible child i is paired with item firstItemPosition + i. The remaining seconds are
            // split into zero-padded parts, so 3725 shows "01", "02" and "05", and a negative
            // value shows as zeros.
            for (int i = 0; i <= lastItemPosition - firstItemPosition; i++) {
                GoodsItem item = qiangGoodsList.get(i + firstItemPosition);
                View view = rvLimitBuy.getChildAt(i);
                if (view == null)
                    return;
                long distance = item.endTime - item.nowTime;
                if (distance < 0)
                    distance = 0;
                TextView tvHour = (TextView) view.findViewById(R.id.tv_hour);
                TextView tvMin = (TextView) view.findViewById(R.id.tv_min);
                TextView tvSec = (TextView) view.findViewById(R.id.tv_second);
                tvHour.setText("" + (distance / 3600 < 10 ? "0" + (distance / 3600) : (distance / 3600)));
                tvMin.setText("" + ((distance % 3600) / 60 < 10 ? "0" + ((distance % 3600) / 60) : ((distance % 3600) / 60)));
                tvSec.setText("" + ((distance % 3600) % 60 < 10 ? "0" + ((distance % 3600) % 60) : ((distance % 3600) % 60)));
            }
        }
        // Schedules the next tick a second later on the application handler, which makes the loop
        // repeat until the flag is cleared.
        MyApplication.handler.postDelayed(() -> {
            startCounter();
        }, 1000);
    }

    /**
     * 请求首页数据
     */
    @SuppressLint("HardwareIds")
    private void dataIndexRequest() {
        // Requests header data with the user id and device fields (version name, MAC and IP
        // address, Android ID and IMEI, plus empty idfa and uuid). The reply fills the navigation
        // icons, banner, countdown, half-price and new-products sections, then calls setUIData.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", "wx_divorce_index")
                .add("uid", MyApplication.uId)
                .add("type", "2")
                .add("version_number", SystemUtil.getVersionName(MyApplication.getContext()))//版本号
                .add("source", "1")//渠道来源
                .add("os", "1")//系统类型
                .add("macaddress", StringUtils.getPhoneMacAddress(MyApplication.getContext()))//mac地址
                .add("android_id", "" + Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID))
                .add("idfa", "")
                .add("uuid", "")
                .add("imei", SystemUtil.getIMEI(MyApplication.getContext()))
                .add("ip", StringUtils.getIPAddress(MyApplication.getContext()))
                .add("index", "1");
        CallServer.getRequestInstance().add(context, request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("wx_divorce_index返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (jsonObject.getInt("msgcode") == 1) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        HomePageBean homepage = new Gson().fromJson(String.valueOf(dataObj), HomePageBean.class);
                        //处理导航图标数据
                        grideTopData.clear();
                        // The loop runs over the icon list and reads the name list at the same
                        // index, so the server must send at least as many names as icons.
                        for (int i = 0; i < homepage.getMenu_icon_list().size(); i++) {
                            NavBean ft = new NavBean();
                            ft.setTitle(homepage.getMenu_name_list().get(i));
                            ft.setImg(homepage.getMenu_icon_list().get(i));
                            grideTopData.add(ft);
                        }
                        grideTopAdapter.upDataList(grideTopData);
                        // Hands the whole parsed page to UserLoginBiz's loginSuccess.
                        UserLoginBiz.getInstance(MyApplication.getContext()).loginSuccess(homepage);
                        adList.clear();
                        // Server ads are copied into AdBean fields so the banner click can use the
                        // same link fields as adJump.
                        for (int i = 0; i < homepage.getAdList().size(); i++) {
                            AdBean adBean = new AdBean();
                            adBean.ad_id = homepage.getAdList().get(i).getAd_id();
                            adBean.ad_link_id = homepage.getAdList().get(i).getAd_link_id();
                            adBean.ad_link_type = homepage.getAdList().get(i).getAd_link_type();
                            adBean.ad_logo = homepage.getAdList().get(i).getAd_logo();
                            adBean.is_qing = homepage.getAdList().get(i).getIs_qing();
                            adList.add(adBean);
                        }

                        // Same link mapping as adJump, plus type "0", which opens search results
                        // with an empty key and id.
                        syBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                            @Override
                            public void onItemClick(XBanner banner, Object model, View view, int position) {
                                AdBean bean = adList.get(position);
                                MyUtils.log("返回的:" + bean.ad_link_type);
                                OpenInstall.reportEffectPoint("banner", 1);
                                switch (bean.ad_link_type) {
                                    case "0":
                                        startActivity(new Intent(context, SearchResultActivity.class)
                                                .putExtra("searchKey", "")
                                                .putExtra("id", ""));
                                        break;
                                    case "1":
                                        AtyUtils.openBrowser(context, bean.ad_link_id);
                                        break;
                                    case "2":
                                        startActivity(new Intent(context, GoodsDetailsActivty.class)
                                                .putExtra("type", bean.is_qing).putExtra("id", bean.ad_link_id));
                                        break;
                                    case "3":
                                        startActivity(new Intent(context, StoreDetailActivity.class)
                                                .putExtra("id", bean.ad_link_id));
                                        break;
                                    case "4":
                                        startActivity(new Intent(context, SearchResultActivity.class)
                                                .putExtra("searchKey", "")
                                                .putExtra("goods_id", bean.ad_link_id));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        // The banner layout's view is cast to RoundedImageView, so
                        // layout_fresco_imageview must have one as its root.
                        syBanner.loadImage(new XBanner.XBannerAdapter() {
                            @Override
                            public void loadBanner(XBanner banner, Object model, View view, int position) {
                                RoundedImageView iv = (RoundedImageView) view;
                                Glide.with((Activity) context).load(adList.get(position).ad_logo).into(iv);
                            }
                        });
                        // Auto-play is on only with more than one ad. A single ad stays still.
                        syBanner.setAutoPlayAble(adList.size() > 1);
                        syBanner.setIsClipChildrenMode(true);
                        syBanner.setBannerData(R.layout.layout_fresco_imageview, adList);

                        // The countdown restarts from the server's current and end times. Repeated
                        // calls do not add loops, because each Handler tick first removes pending
                        // messages of type 0.
                        starttime = homepage.getQtime().getNowtime();
                        endtime = homepage.getQtime().getQ_endtime();
                        startCounterDown();
                        //限时抢购
                        countDownData.clear();
                        countDownData.addAll(homepage.getQiang());
                        countDownAdapter.upDataList(countDownData);
                        //二件减半
                        if (homepage.getHalf() != null && homepage.getHalf().size() > 0) {
                            Glide.with((Activity) context).load(homepage.getHalf().get(0).getPro_logo()).into(ivHeaderHarfGoodsOneImg);
                            tvHeaderHarfGoodsOneTitle.setText(homepage.getHalf().get(0).getPro_Title());
                            tvHeaderHarfGoodsOnePrice.setText("¥" + homepage.getHalf().get(0).getPro_newPrice());
                            llHeaderHarfGoodsOne.setOnClickListener(new SafeClickListener() {
                                @Override
                                public void safeClick(View view) {
                                    // The listener captures this response's homepage, so a click
                                    // opens the item from the latest load that set it.
                                    startActivity(new Intent(context, GoodsDetailsActivty.class).putExtra("type", "2").putExtra("id", "" + homepage.getHalf().get(0).getPro_ID()));
                                }
                            });
                            if (homepage.getHalf().size() > 1) {
                                Glide.with((Activity) context).load(homepage.getHalf().get(1).getPro_logo()).into(ivHeaderHarfGoodsTwoImg);
                                tvHeaderHarfGoodsTwoTitle.setText(homepage.getHalf().get(1).getPro_Title());
                                tvHeaderHarfGoodsTwoPrice.setText("¥" + homepage.getHalf().get(1).getPro_newPrice());
                                llHeaderHarfGoodsTwo.setOnClickListener(new SafeClickListener() {
                                    @Override
                                    public void safeClick(View view) {
                                        startActivity(new Intent(context, GoodsDetailsActivty.class).putExtra("type", "2").putExtra("id", "" + homepage.getHalf().get(1).getPro_ID()));
                                    }
                                });
                            }
                        } else {
                            llHeaderHarfGoodsOne.setBackgroundColor(Color.parseColor("#ffffff"));
                            llHeaderHarfGoodsTwo.setBackgroundColor(Color.parseColor("#ffffff"));
                        }
                        //新品
                        dayNewData.clear();
                        dayNewData.addAll(homepage.getNew_products());
                        initDayNewRecycler();
                        setUIData();
                        // Runs only on the first successful index load: it sends the open report
                        // and, unless popup mode 2 is active, posts event 1003.
                        if (frequency == 1) {
                            //上报首页
                            initHomePageReportInterFace();
                            if (isDia != 2) {
                                EventBus.getDefault().post(new MessageEvent(1003));
                            }
                        }
                        frequency = 2;
                    } else {
                        // Any msgcode other than 1 shows the server's msg as a toast and leaves
                        // the header unchanged.
                        MyUtils.showToast(context, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(context, "网络访问失败，请检查网络");
            }
        }, false);
    }

    /**
     * 对时任务，处理限时抢购计时
     */
    private void startCounterDown() {
        // Queues the first tick. Later ticks are scheduled by the Handler itself.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handler.removeMessages(0);
            // After onDestroy the tick returns without touching views or posting again, which ends
            // the loop.
            if (isdes) {
                return;
            }
            // Time advances locally by one second per tick rather than being fetched again. With
            // endtime - starttime = 59 after the step, the fields show "00", "00" and "59".
            starttime += 1;
            long distance = endtime - starttime;
            if (distance < 0) {
                distance = 0;
            }
            tv_home_hour.setText(String.format("%s", distance / 3600 < 10 ? "0" + (distance / 3600) : (distance / 3600)));
            tv_home_min.setText(String.format("%s", (distance % 3600) / 60 < 10 ? "0" + ((distance % 3600) / 60) : ((distance % 3600) / 60)));
            tv_home_second.setText(String.format("%s", (distance % 3600) % 60 < 10 ? "0" + ((distance % 3600) % 60) : ((distance % 3600) % 60)));
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    /**
     * 请求所有商品数据
     */
    private void dataListRequest() {
        // Sends the page number as "index". The success path handles page 1 (end the refresh
        // animation, clear the list, scroll to top, request header data) differently from later
        // pages (reset the footer) before parsing.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.IndexShop)
                .add("uid", MyApplication.uId)
                .add("index", "" + page);
        CallServer.getRequestInstance().add(context, request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("返回的:" + response.responseCode() + "\n数据：：" + response.get());
                if (page == 1) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh(true);
                    }
                } else {
                    RecyclerViewStateUtils.setFooterViewState(rclGoodsList, LoadingFooter.State.Normal);
                }
                if (page == 1) {
                    dataAllList.clear();
                    goodListRclAdapter.notifyDataSetChanged();
                    rclGoodsList.scrollToPosition(0);
                    // Header data is requested on each page-1 success, whatever the list's msgcode
                    // turns out to be, so pull-to-refresh also refreshes the header.
                    dataIndexRequest();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (jsonObject.getInt("msgcode") == 1) {
                        goodListRclAdapter.notifyDataSetChanged();
                        // Goods in "data" are parsed and appended, so a page adds to the items
                        // already shown.
                        List<GoodsItem> goodsList = ParseProtocol.parseNormalGoods(
                                jsonObject.getJSONArray("data"));
                        dataAllList.addAll(goodsList);
                        goodListRclAdapter.notifyDataSetChanged();
                    } else {
                        // Any other msgcode means no more pages. On page 1 that shows a "no data"
                        // toast, and on later pages it shows the end footer.
                        isMore = false;
                        if (page == 1) {
                            MyUtils.showToast(getActivity(), "暂无数据");
                        } else {
                            refreshState(LoadingFooter.State.TheEnd);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (page == 1) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh(true);
                    }
                } else {
                    // Steps back the increment from onLoadNextPage so the next attempt asks for
                    // the same page. Page 1 is never lowered.
                    page--;
                    RecyclerViewStateUtils.setFooterViewState(rclGoodsList, LoadingFooter.State.NetWorkError);
                }
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(context, "网络访问失败，请检查网络");
            }
        }, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search_content://搜索
                OpenInstall.reportEffectPoint("search_goods", 1);
                startActivity(new Intent(context, HomeSearchNewActivity.class));
                break;
        }
    }

    /**
     * 上报首页打开事件
     */
    @SuppressLint("HardwareIds")
    private void initHomePageReportInterFace() {
        Request<String> request = NoHttp.createStringRequest("https://report.shop.example/interface/action/upload", RequestMethod.POST);
        try {
            request.add("action_code", "open")
                    .add("os", "1")
                    .add("idfa", "")
                    .add("uuid", "")
                    .add("macaddress", StringUtils.getPhoneMacAddress(getActivity()))
                    .add("imei", SystemUtil.getIMEI(getActivity()))
                    .add("android_id", "" + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(context, request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }, false);
    }

}
