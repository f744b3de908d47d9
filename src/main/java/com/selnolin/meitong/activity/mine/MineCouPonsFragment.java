/*
 * Lists one kind of the user's coupons in a pull-to-refresh ListView and loads them from the
 * server one page at a time. The TYPE argument, read in initViews, decides which kind is
 * requested, and initData then fetches page 1. Pull-down, load-more and event 1101 each set
 * pageIndex and call initMyCouponsInterFace. Its success handler clears listData on page 1,
 * appends the parsed coupons and switches between the list and the empty view. listData is shared
 * by that callback and by the adapter built in initListView, whose rows open a search screen
 * filtered by coupon id.
 */
package com.selnolin.meitong.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.goods.SearchResultActivity;
import com.selnolin.meitong.activity.mine.bean.ReceiveCouponsBean;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.MessageEvent;
import com.selnolin.meitong.framework.BaseFragment;
import com.selnolin.meitong.framework.CommonAdapterFx;
import com.selnolin.meitong.framework.ViewHolderFx;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.widget.click.SafeClickListener;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的卡券 - 优惠券
 */
public class MineCouPonsFragment extends BaseFragment {

    @BindView(R.id.tr_recive_coupons_refresh)
    TwinklingRefreshLayout trReciveCouponsRefresh;
    @BindView(R.id.lv_the_store)
    ListView lvTheStore;
    @BindView(R.id.ll_the_store_null)
    LinearLayout llTheStoreNull;
    @BindView(R.id.tv_the_store_look_failure)
    TextView tvTheStoreLookFailure;
    @BindView(R.id.tv_the_store_null)
    TextView tvTheStoreNull;
    /**
     * Backing list for the adapter. The request callback appends to it and then passes it back
     * through upDataList.
     */
    private List<ReceiveCouponsBean.CouponsBean> listData = new ArrayList<>();
    /**
     * Created in initListView. The success handler calls it, so initListView must have run before
     * any response arrives.
     */
    private CommonAdapterFx<ReceiveCouponsBean.CouponsBean> listAdapter = null;
    /**
     * 1-based page number sent as index. A value of 1 replaces the list and higher values append
     * to it; after two load-mores it is 3, and page 3 goes behind pages 1 and 2.
     */
    private int pageIndex = 1;
    /**
     * Argument sent as C_IsPlatForm: "0" for platform coupons, "1" for shop coupons. Without an
     * argument "0" is sent.
     */
    public static String TYPE="type";
    private String type = "0";

    /**
     * Event 1101 resets pageIndex to 1 and re-runs the request, so the list is replaced with
     * page 1. Other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.type) {
            case 1101:
                pageIndex = 1;
                initMyCouponsInterFace();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in initViews, so EventBus stops delivering 1101 once
        // the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return View.inflate(context, R.layout.frag_the_store, null);
    }

    @Override
    public void initViews(View view) {
        // Read before any request is sent, because every request sends this value.
        if (getArguments() != null) type = getArguments().getString(TYPE, "0");
        // Registering after type is set means even an early 1101 event requests the right kind of
        // coupon.
        EventBus.getDefault().register(this);
        initListView();
        tvTheStoreLookFailure.setVisibility(View.GONE);
        //查看失效优惠券
        tvTheStoreLookFailure.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                startActivity(new Intent(getActivity(),MineInvalidCouponActivity.class));
            }
        });
        ProgressLayout headerView = new ProgressLayout(context);
        trReciveCouponsRefresh.setHeaderView(headerView);
        trReciveCouponsRefresh.setOverScrollRefreshShow(false);
        trReciveCouponsRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Resetting to 1 makes the success handler clear listData first, so a refresh
                // replaces the list instead of extending it.
                pageIndex = 1;
                // The request is sent 1000 ms after the pull. finishRefreshing runs right after
                // the request is handed to CallServer and does not wait for the listener.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initMyCouponsInterFace();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The page is advanced before the request is sent. onFailed changes it
                // back.
                pageIndex++;
                // As with refresh, the footer closes once the request is queued, not when its
                // response arrives.
                new Handler().postDelayed(() -> {
                    initMyCouponsInterFace();
                    refreshLayout.finishLoadmore();
                }, 1000);
            }
        });
    }

    @Override
    public void initData() {
        // pageIndex is still 1 here, so the first load starts from page 1.
        initMyCouponsInterFace();
    }
    /**
     * 我的 - 优惠券网络请求
     */
    private void initMyCouponsInterFace() {
        // Every request is a POST to Api.IP, and the action parameter, not the URL, picks the
        // operation.
        Request<String> request=NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        // appid and appsecret are read through SpUtils and sent as headers. When nothing is
        // stored, empty strings are sent.
        String appId = SpUtils.getString(getActivity(), "appid", "");
        String appSecret = SpUtils.getString(getActivity(), "appsecret", "");
        // Seconds rather than milliseconds, so 12345 ms becomes 12.
        long timeStamp = System.currentTimeMillis() / 1000;
        try {
            // C_IsPlatForm comes from the TYPE argument. L_UseSqure and show_type are fixed, so
            // only C_IsPlatForm, uid and index vary.
            request.add("action","W_UseCoupon_List").addHeader("appid", appId)
                    .addHeader("appsecret", appSecret)
                    .add("timestamp", timeStamp + "")
                    .add("uid", MyApplication.uId)
                    .add("C_IsPlatForm", type)
                    .add("L_UseSqure", "0")
                    .add("index",pageIndex+"")
                    .add("show_type","2");
        } catch (Exception e) {
            // If adding parameters throws, the exception is only printed and the request still
            // goes out with whatever was added before the failure.
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(getActivity(), request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_UseCoupon_List 返回的:" + response.responseCode() + "\n" + "数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // Only msgcode 1 changes listData. Any other code leaves it as it was, but the
                    // visibility check below still runs.
                    if (jsonObject.getInt("msgcode") == 1) {
                        // On page 1 earlier pages are dropped, and on higher pages rows are
                        // appended. For example, page 1 with 10 coupons and then page 2 with 4
                        // gives 14 rows.
                        if (pageIndex==1){
                            listData.clear();
                        }
                        // A response without a "data" object throws JSONException. It is caught
                        // below, so the list and the views keep their state.
                        ReceiveCouponsBean receiveCouponsBean =ParseProtocol.parseCouponsInfo(jsonObject.getJSONObject("data"));
                        listData.addAll(receiveCouponsBean.getCoupons());
                        listAdapter.upDataList(listData);
                    }
                    // With no coupons, the whole refresh layout (the list included) is hidden and
                    // the placeholder text is shown; any coupon reverses this. While the layout is
                    // hidden it can't be pulled, so a new request in this state comes from event
                    // 1101.
                    if (listData.size() < 1 || listData == null) {
                        trReciveCouponsRefresh.setVisibility(View.GONE);
                        llTheStoreNull.setVisibility(View.VISIBLE);
                        tvTheStoreNull.setText("暂无可用优惠券~");
                    } else {
                        trReciveCouponsRefresh.setVisibility(View.VISIBLE);
                        llTheStoreNull.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A parse error is only printed. Unlike onFailed, this path leaves pageIndex
                    // at the value it was advanced to.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n" + "数据：：" + response.getException().toString());
                MyUtils.showToast(getActivity(), "网络访问失败，请检查网络");
                // Undoing the increment from onLoadMore keeps pageIndex on the last page that
                // loaded. For example, a failed request for page 3 sets it back to 2, and the next
                // pull asks for 3 again. Page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        }, true);
    }
    private void initListView() {
        // convert binds one CouponsBean to one row. Because the adapter holds listData, it shows
        // whatever the request callback has put there.
        listAdapter = new CommonAdapterFx<ReceiveCouponsBean.CouponsBean>(getActivity(), listData, R.layout.item_frag_the_store) {
            @SuppressLint("SetTextI18n")
            @Override
            public void convert(ViewHolderFx helper, ReceiveCouponsBean.CouponsBean datas) {
                LinearLayout llItemFragTheStoreBack = (LinearLayout) helper.getView(R.id.ll_item_frag_the_store_back);
                //折扣
                LinearLayout ll_item_coupons_zk = (LinearLayout) helper.getView(R.id.ll_item_coupons_zk);
                TextView tv_item_coupons_zk = (TextView) helper.getView(R.id.tv_item_coupons_zk);
                //满减
                LinearLayout ll_item_coupons_mj = (LinearLayout) helper.getView(R.id.ll_item_coupons_mj);
                TextView tv_item_frag_the_store_rmb = (TextView) helper.getView(R.id.tv_item_frag_the_store_rmb);
                TextView tv_item_frag_the_store_price = (TextView) helper.getView(R.id.tv_item_frag_the_store_price);
                TextView tv_item_frag_the_store_conditions = (TextView) helper.getView(R.id.tv_item_frag_the_store_conditions);
                TextView tv_item_frag_second_title = (TextView) helper.getView(R.id.tv_item_frag_second_title);
                TextView tv_item_frag_the_store_time = (TextView) helper.getView(R.id.tv_item_frag_the_store_time);
                TextView tv_item_frag_the_store_lq = (TextView) helper.getView(R.id.tv_item_frag_the_store_lq);
                TextView tv_item_frag_second_type = (TextView) helper.getView(R.id.tv_item_frag_second_type);
                TextView tv_item_frag_the_store_use_conditions = (TextView) helper.getView(R.id.tv_item_frag_the_store_use_conditions);

                tv_item_frag_the_store_lq.setText("领取");
                tv_item_frag_the_store_conditions.setText(datas.getC_Title());
                tv_item_frag_second_title.setText(datas.getC_ViceTitle());
                tv_item_frag_the_store_time.setText(datas.getC_UseTime());
                tv_item_frag_the_store_use_conditions.setText(datas.getUserType());
                tv_item_frag_second_type.setText(datas.getTitleType());
                // The type badge is hidden when the title type is 平台券 and shown otherwise. Both
                // branches set the visibility because rows are recycled.
                if ("平台券".equals(datas.getTitleType())) {
                    tv_item_frag_second_type.setVisibility(View.GONE);
                } else {
                    tv_item_frag_second_type.setVisibility(View.VISIBLE);
                }
                // Status "2" sets the button text to 去使用 and any other status blanks it. The click
                // listener below is attached in both cases.
                if ("2".equals(datas.getC_Status())){
                    tv_item_frag_the_store_lq.setText("去使用");
                }else {
                    tv_item_frag_the_store_lq.setText("");
                }
                // Only C_Type "0" gets the amount-off style in the theme colour. Every other
                // value, null included, falls to the discount style.
                String c_Type = datas.getC_Type();
                if ("0".equals(c_Type)) {//满减
                    ll_item_coupons_mj.setVisibility(View.VISIBLE);
                    ll_item_coupons_zk.setVisibility(View.GONE);
                    // Only the visible block receives the amount. The hidden block can keep text
                    // from a recycled row, but it is not shown.
                    tv_item_frag_the_store_price.setText(datas.getC_Amount());
                    llItemFragTheStoreBack.setBackground(ContextCompat.getDrawable(context, R.mipmap.pop_conpons_backg));
                    tv_item_frag_the_store_conditions.setTextColor(getResources().getColor(R.color.themeColor));
                    tv_item_frag_second_title.setTextColor(getResources().getColor(R.color.themeColor));
                    tv_item_frag_the_store_time.setTextColor(getResources().getColor(R.color.themeColor));
                    tv_item_frag_the_store_lq.setTextColor(getResources().getColor(R.color.themeColor));
                    tv_item_frag_the_store_use_conditions.setTextColor(Color.parseColor("#ff7799"));
                    tv_item_frag_second_type.setBackground(ContextCompat.getDrawable(context, R.drawable.coupons_type_bg_thme));
                } else {//折扣券
                    ll_item_coupons_zk.setVisibility(View.VISIBLE);
                    ll_item_coupons_mj.setVisibility(View.GONE);
                    tv_item_coupons_zk.setText(datas.getC_Amount());
                    llItemFragTheStoreBack.setBackground(ContextCompat.getDrawable(context, R.mipmap.pop_conpons_zongbg));
                    tv_item_frag_the_store_conditions.setTextColor(getResources().getColor(R.color.couponsColorBrown));
                    tv_item_frag_second_title.setTextColor(getResources().getColor(R.color.couponsColorBrown));
                    tv_item_frag_the_store_time.setTextColor(getResources().getColor(R.color.couponsColorBrown));
                    tv_item_frag_the_store_lq.setTextColor(getResources().getColor(R.color.couponsColorBrown));
                    tv_item_frag_the_store_use_conditions.setTextColor(Color.parseColor("#f78a8d"));
                    tv_item_frag_second_type.setBackground(ContextCompat.getDrawable(context, R.drawable.coupons_type_bg_zong));

                }
                // A new listener on each bind replaces the one from the row's previous use, so a
                // click always uses this row's coupon. It sends the coupon id as coupons_id and an
                // empty id to SearchResultActivity.
                tv_item_frag_the_store_lq.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void safeClick(View v) {
                        startActivity(new Intent(context, SearchResultActivity.class).putExtra("coupons_id",datas.getC_Id()+"").putExtra("id", ""));
                    }
                });
            }
        };
        lvTheStore.setAdapter(listAdapter);
    }


}
