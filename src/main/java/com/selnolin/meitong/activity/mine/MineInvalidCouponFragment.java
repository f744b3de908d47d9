/*
 * Loads the user's invalid coupons from the server one page at a time and shows them in a list
 * with pull-to-refresh and load-more. The TYPE argument, read in initViews, picks which list is
 * requested. initData makes the first request, and each refresh or load-more sets pageIndex and
 * then requests again. Every reply feeds the shared listData that the adapter renders: page 1
 * replaces its contents and later pages append. When a later page fails, pageIndex is moved back
 * so the next load-more asks for the same page again.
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
import com.selnolin.meitong.framework.BaseFragment;
import com.selnolin.meitong.framework.CommonAdapterFx;
import com.selnolin.meitong.framework.ViewHolderFx;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MineInvalidCouponFragment extends BaseFragment {
    @BindView(R.id.tr_recive_coupons_refresh)
    TwinklingRefreshLayout trReciveCouponsRefresh;
    @BindView(R.id.lv_the_store)
    ListView lvTheStore;
    @BindView(R.id.ll_the_store_null)
    LinearLayout llTheStoreNull;
    @BindView(R.id.tv_the_store_null)
    TextView tvTheStoreNull;
    private List<ReceiveCouponsBean.CouponsBean> listData = new ArrayList<>();
    private CommonAdapterFx<ReceiveCouponsBean.CouponsBean> listAdapter = null;
    /**
     * Bundle key under which the activity stores the list kind, "0" or "1", for this fragment.
     */
    public static String TYPE="type";
    /**
     * One-based page number sent as index. It is raised before each load-more request and lowered
     * when that page fails, but it never drops below 1.
     */
    private int pageIndex = 1;
    private String type;

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup contentSet) {
        return View.inflate(context, R.layout.frag_the_store, null);
    }

    /**
     * 初始化视图控件
     */
    @Override
    public void initViews(View view) {
        // getArguments must be non-null and carry TYPE, which the activity supplies. type is read
        // later, when each request is built and when the empty notice is set.
        type = getArguments().getString(TYPE);

        // The adapter has to exist before any reply arrives, because a successful reply calls
        // listAdapter.upDataList.
        initListView();
        // 下拉刷新相关
        ProgressLayout headerView = new ProgressLayout(context);
        trReciveCouponsRefresh.setHeaderView(headerView);
        trReciveCouponsRefresh.setOverScrollRefreshShow(false);   //是否开启越界回弹
        trReciveCouponsRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override   //下拉刷新
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // A refresh restarts at page 1, so the reply handler clears listData before adding
                // the rows, and the list is replaced rather than extended.
                pageIndex = 1;
                // The request is made after a one-second delay. finishRefreshing is called as soon
                // as the request has been handed to CallServer, not when the reply comes back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initFailureCouponsInterFace();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Load-more asks for the next page. For example, with pages 1 and 2 shown,
                // pageIndex becomes 3; if that page fails, the handler sets it back to 2, and the
                // next load-more asks for 3 again.
                pageIndex = pageIndex + 1;
                new Handler().postDelayed(() -> {
                    initFailureCouponsInterFace();
                    refreshLayout.finishLoadmore();
                }, 1000);

            }
        });
    }

    /**
     * 请求网络获取失效优惠卷日络
     */

    private void initFailureCouponsInterFace() {


        // Each call builds one POST to Api.IP. pageIndex and type are read at this moment, so
        // whatever was set before the call decides which page and which list are fetched.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        // The app credentials are read from stored preferences and sent as request headers, while
        // the other values travel as form parameters.
        String appid = SpUtils.getString(getActivity(), "appid", "");
        String appsecret = SpUtils.getString(getActivity(), "appsecret", "");
        // timestamp is given in whole seconds since the epoch.
        long time = System.currentTimeMillis() / 1000;
        try {
            request.add("action", "W_DisCoupon_List")
                    .addHeader("appid", appid).addHeader("appsecret", appsecret)
                    .add("timestamp", "" + time)
                    .add("uid", MyApplication.uId)
                    .add("C_IsPlatForm", ""+type)
                    .add("L_UseSqure","0")
                    .add("index", "" + pageIndex)
                    .add("show_type","2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(getActivity(), request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_UseCoupon_List 返回的:"+response.responseCode()+"\n数据::"+response.get());
                try {
                    JSONObject object=new JSONObject(response.get());
                    int msgCode = object.getInt("msgcode");
                    // Only a msgcode of 1 changes listData. On page 1 it is cleared first, so a
                    // refresh replaces the rows; later pages append to it.
                    if (msgCode == 1) {
                        if(pageIndex==1){
                            listData.clear();
                        }
                        JSONObject data = object.getJSONObject("data");

                        ReceiveCouponsBean receiveCouponsBean = ParseProtocol.parseCouponsInfo(data);

                        // The whole accumulated list is handed to the adapter after each append,
                        // so the view shows every page loaded so far.
                        listData.addAll(receiveCouponsBean.getCoupons());
                        listAdapter.upDataList(listData);
                    } else if (pageIndex > 1) {
                        pageIndex = pageIndex - 1;
                    }

                    // When no coupon has been loaded at all, the refresh layout is hidden and the
                    // empty notice is shown in its place.
                    if (listData.size() < 1 || listData == null) {

                        trReciveCouponsRefresh.setVisibility(View.GONE);
                        llTheStoreNull.setVisibility(View.VISIBLE);
                        if("0".equals(type)){
                            tvTheStoreNull.setText("暂无优惠券~");
                        }else{
                            tvTheStoreNull.setText("暂无优惠券~");
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is logged, no message is shown, and the page goes back.
                    e.printStackTrace();
                    if (pageIndex > 1) {
                        pageIndex = pageIndex - 1;
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A network failure logs and shows a toast. listData is not touched here, and
                // pageIndex goes back to the last loaded page.
                MyUtils.log("失败 返回的:"+response.responseCode()+"\n数据::"+response.getException().toString());
                MyUtils.showToast(getActivity(),"网络访问失败，请检查网络");
                if (pageIndex > 1) {
                    pageIndex = pageIndex - 1;
                }

            }

        },true);

    }

    /**
     * 请求网络数据
     */
    @Override
    public void initData() {
        // The first request asks for page 1, because pageIndex starts at 1.
        initFailureCouponsInterFace();
    }

    private void initListView() {

        // The adapter is built over the same listData that the reply handler fills. convert draws
        // one row from one CouponsBean.
        listAdapter = new CommonAdapterFx<ReceiveCouponsBean.CouponsBean>(getActivity(), listData, R.layout.item_frag_the_store) {

            @SuppressLint("SetTextI18n")
            @Override
            public void convert(ViewHolderFx holder, ReceiveCouponsBean.CouponsBean bean) {

                LinearLayout ll_item_frag_the_store_back = holder.getView(R.id.ll_item_frag_the_store_back);
                LinearLayout zk = holder.getView(R.id.ll_item_coupons_zk);
                TextView tv_item_coupons_zk = holder.getView(R.id.tv_item_coupons_zk);
                TextView tv_item_coupons_zk_zhe = holder.getView(R.id.tv_item_coupons_zk_zhe);
                LinearLayout mj = holder.getView(R.id.ll_item_coupons_mj);

                TextView tv_item_frag_the_store_rmb = holder.getView(R.id.tv_item_frag_the_store_rmb);
                TextView tv_item_frag_the_store_price = holder.getView(R.id.tv_item_frag_the_store_price);
                TextView tv_item_frag_the_store_conditions = holder.getView(R.id.tv_item_frag_the_store_conditions);
                TextView tv_item_frag_second_title = holder.getView(R.id.tv_item_frag_second_title);
                TextView tv_item_frag_the_store_time = holder.getView(R.id.tv_item_frag_the_store_time);
                TextView tv_item_frag_the_store_lq = holder.getView(R.id.tv_item_frag_the_store_lq);
                TextView tv_item_frag_second_type = holder.getView(R.id.tv_item_frag_second_type);
                TextView tv_item_frag_the_store_use_conditions = holder.getView(R.id.tv_item_frag_the_store_use_conditions);
                tv_item_frag_the_store_use_conditions.setText(bean.getUserType());
                tv_item_frag_second_type.setText(bean.getTitleType());
                // Rows are reused, so both branches are needed: visibility is always set again and
                // never left over from the previous coupon.
                if ("平台券".equals(bean.getTitleType())) {
                    tv_item_frag_second_type.setVisibility(View.GONE);
                } else {
                    tv_item_frag_second_type.setVisibility(View.VISIBLE);
                }
                // C_Status 优惠券状态，0.过期失效 1.已使用
                // C_Type 优惠券类型 0.满减券 其他.折扣券
                if ("1".equals(bean.getC_Status())) {
                    tv_item_frag_the_store_lq.setText("已使用");
                    ll_item_frag_the_store_back.setBackground(ContextCompat.getDrawable(getActivity(), R.mipmap.coupons_grey));
                    tv_item_frag_the_store_lq.setTextColor(Color.parseColor("#666666"));
                    tv_item_frag_the_store_rmb.setTextColor(Color.parseColor("#666666"));
                    tv_item_frag_the_store_price.setTextColor(Color.parseColor("#666666"));
                    tv_item_frag_the_store_conditions.setTextColor(Color.parseColor("#666666"));
                    tv_item_frag_second_title.setTextColor(Color.parseColor("#666666"));
                    tv_item_frag_the_store_time.setTextColor(Color.parseColor("#666666"));
                    tv_item_frag_the_store_use_conditions.setTextColor(Color.parseColor("#666666"));
                    tv_item_coupons_zk.setTextColor(Color.parseColor("#666666"));
                    tv_item_coupons_zk_zhe.setTextColor(Color.parseColor("#666666"));
                    tv_item_frag_second_type.setBackground(ContextCompat.getDrawable(context, R.drawable.coupons_type_bg_hui));
                } else if ("0".equals(bean.getC_Status())) {
                    tv_item_frag_the_store_lq.setText("已过期");
                    ll_item_frag_the_store_back.setBackground(ContextCompat.getDrawable(getActivity(), R.mipmap.coupons_light_grey));

                    tv_item_frag_the_store_lq.setTextColor(Color.parseColor("#888888"));
                    tv_item_frag_the_store_rmb.setTextColor(Color.parseColor("#888888"));
                    tv_item_frag_the_store_price.setTextColor(Color.parseColor("#888888"));
                    tv_item_frag_the_store_conditions.setTextColor(Color.parseColor("#888888"));
                    tv_item_frag_second_title.setTextColor(Color.parseColor("#666666"));
                    tv_item_frag_the_store_time.setTextColor(Color.parseColor("#888888"));
                    tv_item_frag_the_store_use_conditions.setTextColor(Color.parseColor("#888888"));
                    tv_item_coupons_zk.setTextColor(Color.parseColor("#888888"));
                    tv_item_coupons_zk_zhe.setTextColor(Color.parseColor("#888888"));
                    tv_item_frag_second_type.setBackground(ContextCompat.getDrawable(context, R.drawable.coupons_type_bg_huibai));
                }

                // Exactly one of the two amount blocks is visible in each row, with C_Amount in
                // the matching text view. Any C_Type other than "0", including null, takes the
                // else branch.
                if ("0".equals(bean.getC_Type())) {
                    mj.setVisibility(View.VISIBLE);
                    zk.setVisibility(View.GONE);
                    tv_item_frag_the_store_price.setText(bean.getC_Amount());
                } else {
                    zk.setVisibility(View.VISIBLE);
                    mj.setVisibility(View.GONE);
                    tv_item_coupons_zk.setText(bean.getC_Amount());
                }
            }
        };
        // The adapter is set once here, and later updates go through upDataList.
        lvTheStore.setAdapter(listAdapter);

    }

}
