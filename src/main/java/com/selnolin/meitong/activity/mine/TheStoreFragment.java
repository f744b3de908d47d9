/*
 * Lists claimable coupons page by page and lets each one be claimed. initViews builds the adapter
 * over the shared listData and wires pull-to-refresh and load-more, and initData fetches the first
 * page. Every fetch goes through initCouponsInterFace, which reads pageIndex and either replaces
 * or extends listData. A row's claim button sends a claim request with the row's position, and on
 * success that entry's status becomes claimed and an EventBus event is posted. initViews must run
 * before any fetch, because both response handlers call listAdapter.
 */
package com.selnolin.meitong.activity.mine;

import android.annotation.SuppressLint;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 显示店铺优惠券信息
 * </pre>
 */
public class TheStoreFragment extends BaseFragment {
    @BindView(R.id.lv_the_store)
    ListView lvTheStore;
    @BindView(R.id.tr_recive_coupons_refresh)
    TwinklingRefreshLayout trReciveCouponsRefresh;
    @BindView(R.id.ll_the_store_null)
    LinearLayout llTheStoreNull;
    @BindView(R.id.tv_the_store_null)
    TextView tvTheStoreNull;

    /**
     * Backing list for the adapter: the same instance is handed to the adapter and passed again on
     * each redraw, so it is cleared and appended in place, never replaced.
     */
    private List<ReceiveCouponsBean.CouponsBean> listData = new ArrayList<>();
    private CommonAdapterFx<ReceiveCouponsBean.CouponsBean> listAdapter = null;
    /**
     * 1-based page number sent as index; reset to 1 on refresh and raised on load-more.
     */
    private int pageIndex = 1;

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent, so no container layout params are applied to the root view.
        View view = View.inflate(context, R.layout.frag_the_store, null);
        return view;
    }

    @Override
    public void initViews(View view) {
        // Creates listAdapter before any request can return, since the success handlers call it.
        initListView();
        ProgressLayout headerView = new ProgressLayout(context);
        trReciveCouponsRefresh.setHeaderView(headerView);
        trReciveCouponsRefresh.setOverScrollRefreshShow(false);
        trReciveCouponsRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Resetting to 1 makes the next success clear listData before adding, so the list
                // is replaced rather than extended.
                pageIndex = 1;
                // The request goes out after one second, and the spinner is finished right after
                // sending, without waiting for the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initCouponsInterFace();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Advanced before the delayed request is sent; a failed or non-success response
                // steps it back.
                pageIndex++;
                // Same delayed pattern as refresh, now asking for the page just counted up.
                new Handler().postDelayed(() -> {
                    initCouponsInterFace(); //获取数据
                    refreshLayout.finishLoadmore();
                }, 1000);
            }
        });
    }

    @Override
    public void initData() {
        // The first load uses the initial pageIndex of 1.
        initCouponsInterFace();
    }

    //查询优惠券
    private void initCouponsInterFace() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        // Credentials come from shared preferences, fall back to empty strings when not stored,
        // and travel as headers rather than form fields.
        String appId = SpUtils.getString(getActivity(), "appid", "");
        String appSecret = SpUtils.getString(getActivity(), "appsecret", "");
        long t1 = System.currentTimeMillis();
        // Seconds since the epoch by integer division, for example 12345678 ms becomes 12345.
        long timestamp = t1 / 1000;

        try {
            request.add("action", "W_CouponList_Platform");
            request.addHeader("appid", appId);
            request.addHeader("appsecret", appSecret);
            request.add("timestamp", timestamp + "");
            request.add("uid", MyApplication.uId);
            request.add("C_IsPlatForm", "0");
            request.add("L_UseSqure", "0");
            // Sends the current pageIndex, so a load-more after pages 1 and 2 asks for page 3.
            request.add("index",pageIndex + "");
            request.add("show_type", "2");
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(getActivity(), request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_CouponList_Platform" + " 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                JSONObject jb;
                try {
                    jb = new JSONObject(response.get());

                    // Only a msgcode of 1 changes the list; any other code leaves it as is.
                    if (jb.getInt("msgcode") == 1) {
                        // Page 1 replaces the list, and later pages are appended after the coupons
                        // already shown.
                        if (pageIndex == 1) {
                            listData.clear();
                        }
                        ReceiveCouponsBean receiveCouponsBean = ParseProtocol.parseCouponsInfo(jb.getJSONObject("data"));
                        listData.addAll(receiveCouponsBean.getCoupons()); //店铺所有优惠券
                        // listData is passed back so the rows redraw after it changed in place.
                        listAdapter.upDataList(listData);
                    } else if (pageIndex > 1) {
                        pageIndex--;
                    }
                    // Runs for any parsed response, so an empty list after a refresh or a failed
                    // first load swaps the refresh layout for the empty-state view and its
                    // message.
                    if (listData.size() < 1 || listData == null) {
                        trReciveCouponsRefresh.setVisibility(View.GONE);
                        llTheStoreNull.setVisibility(View.VISIBLE);
                        tvTheStoreNull.setText("暂无可领取优惠券~");
                    }
                } catch (JSONException e) {
                    // A body that fails to parse stops at the failing read and is only printed; no
                    // empty-state switch or page-number change follows on this path.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // On network failure the list is left untouched, a load-more page number is
                // stepped back and a toast is shown.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                MyUtils.log("失败" + " 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(getActivity(), "网络访问失败，请检查网络");
            }
        }, true);
    }

    private void initListView() {

        // convert draws one coupon into a row of item_frag_the_store using views from the holder.
        listAdapter = new CommonAdapterFx<ReceiveCouponsBean.CouponsBean>(getActivity(), listData, R.layout.item_frag_the_store) {
            @Override
            @SuppressLint("SetTextI18n")
            public void convert(ViewHolderFx holder, final ReceiveCouponsBean.CouponsBean datas) {
                LinearLayout llItemBack = holder.getView(R.id.ll_item_frag_the_store_back);
                LinearLayout llZk = holder.getView(R.id.ll_item_coupons_zk);
                TextView tvZk = holder.getView(R.id.tv_item_coupons_zk);
                LinearLayout llMj = holder.getView(R.id.ll_item_coupons_mj);
                TextView tvRmb = holder.getView(R.id.tv_item_frag_the_store_rmb);
                TextView tvPrice = holder.getView(R.id.tv_item_frag_the_store_price);
                TextView tvConditions = holder.getView(R.id.tv_item_frag_the_store_conditions);
                TextView tvSecondTitle = holder.getView(R.id.tv_item_frag_second_title);
                TextView tvTime = holder.getView(R.id.tv_item_frag_the_store_time);
                final TextView tvItemFragTheStoreLq = holder.getView(R.id.tv_item_frag_the_store_lq);
                TextView tvSecondType = holder.getView(R.id.tv_item_frag_second_type);
                TextView tvUseConditions = holder.getView(R.id.tv_item_frag_the_store_use_conditions);


                // The label is reset first, and the status switch below picks the final text.
                tvItemFragTheStoreLq.setText("领取");

                tvConditions.setText(datas.getC_Title());
                tvSecondTitle.setText(datas.getC_ViceTitle());
                tvTime.setText(datas.getC_UseTime());
                tvUseConditions.setText(datas.getUserType());
                tvSecondType.setText(datas.getTitleType());
                // The type badge is hidden for the platform-coupon title type and shown for every
                // other type; it is set both ways so recycled rows don't keep the previous state.
                if ("平台券".equals(datas.getTitleType()))
                    tvSecondType.setVisibility(View.GONE);
                else
                    tvSecondType.setVisibility(View.VISIBLE);
//领取状态 4 未领取 2 已领取
                switch (datas.getC_Status()) {
                    // Status "4" and any unknown value show the claim label, and "2" shows the
                    // claimed label; the click handler below reads this text back as the row's
                    // state.
                    case "4":
                        tvItemFragTheStoreLq.setText("领取");
                        break;
                    case "2":
                        tvItemFragTheStoreLq.setText("已领取");
                        break;
                    default:
                        tvItemFragTheStoreLq.setText("领取");
                        break;
                }


                // Both branches set the same views (visibility, amount, background, colors), so a
                // recycled row keeps nothing from the other coupon type. C_Amount goes to the
                // price view for type "0" and to the discount view otherwise.
                if ("0".equals(datas.getC_Type())) { //0代表满减券
                    llMj.setVisibility(View.VISIBLE);
                    llZk.setVisibility(View.GONE);

                    tvPrice.setText(datas.getC_Amount());

                    llItemBack.setBackground(ContextCompat.getDrawable(context, R.mipmap.pop_conpons_backg));
                    tvConditions.setTextColor(getResources().getColor(R.color.themeColor));
                    tvSecondTitle.setTextColor(getResources().getColor(R.color.themeColor));
                    tvTime.setTextColor(getResources().getColor(R.color.themeColor));
                    tvItemFragTheStoreLq.setTextColor(getResources().getColor(R.color.themeColor));
                    tvUseConditions.setTextColor(Color.parseColor("#ff7799"));
                    tvSecondType.setBackground(ContextCompat.getDrawable(context, R.drawable.coupons_type_bg_thme));
                } else { //1 折扣券
                    llZk.setVisibility(View.VISIBLE);
                    llMj.setVisibility(View.GONE);

                    tvZk.setText(datas.getC_Amount());

                    llItemBack.setBackground(ContextCompat.getDrawable(context, R.mipmap.pop_conpons_zongbg));
                    tvConditions.setTextColor(getResources().getColor(R.color.couponsColorBrown));
                    tvSecondTitle.setTextColor(getResources().getColor(R.color.couponsColorBrown));
                    tvTime.setTextColor(getResources().getColor(R.color.couponsColorBrown));
                    tvItemFragTheStoreLq.setTextColor(getResources().getColor(R.color.couponsColorBrown));
                    tvUseConditions.setTextColor(Color.parseColor("#f78a8d"));
                    tvSecondType.setBackground(ContextCompat.getDrawable(context, R.drawable.coupons_type_bg_zong));
                }

                tvItemFragTheStoreLq.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void safeClick(View view) {
                        // Only rows still showing the claim label send a request, so an entry
                        // already marked "2" is not claimed again from its row.
                        if ("领取".contentEquals(tvItemFragTheStoreLq.getText())) {
                            // The holder's position later indexes listData in the claim reply, so
                            // listData must keep its order between the click and the reply.
                            initReceiveCouponsInterFace(datas.getC_Id(), holder.getPosition());
                        }
                    }
                });
            }
        };

        lvTheStore.setAdapter(listAdapter);
    }

    //领取优惠券
    private void initReceiveCouponsInterFace(String id, final int position) {
        // The claim request sends uid, the coupon id and the same L_UseSqure and show_type values
        // as the listing.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            request.add("action", "W_GetCoupon");
            request.add("uid", MyApplication.uId );
            request.add("L_CouponId", id + "");
            request.add("L_UseSqure", "0");
            request.add("show_type", "2");
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(getActivity(), request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_CouponList_Platform" + " 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                JSONObject jb;
                try {
                    jb = new JSONObject(response.get());
                    // On msgcode 1 the server's msg is toasted and the row is marked claimed
                    // locally instead of the page being fetched again; other codes change nothing
                    // and show nothing.
                    if (jb.getInt("msgcode") == 1) {
                        MyUtils.showToast(getActivity(), jb.getString("msg"));

                        // Status "2" makes convert show the claimed label on redraw, which also
                        // stops further claim clicks on this row.
                        listData.get(position).setC_Status("2");
                        listAdapter.upDataList(listData);
                        // Lets other EventBus subscribers react to the claim; they tell it apart
                        // by the code 1101.
                        EventBus.getDefault().post(new MessageEvent(1101));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed claim leaves the entry unclaimed, so its button still sends a request when
            // tapped again.
            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败" + " 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(getActivity(), "网络访问失败，请检查网络");
            }
        }, true);
    }

}
