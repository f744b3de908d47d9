/*
 * Shows one tab of the user's order list as a paged, pull-to-refresh list filled by POST requests
 * to Api.IP. Pull-down and initData reset pageIndex to 1 and call getOrderList, while pull-up
 * increments it first. The response handler fills the shared orderList that OrderAdapter renders,
 * clearing it first for page 1. The inherited index picks the order status sent to the server, and
 * adapter callbacks can reload this tab and the activity's fourth fragment.
 */
package com.selnolin.meitong.fragment.order;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.order.OrderListActivity;
import com.selnolin.meitong.adapter.listview.OrderAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.dialog.FillTranslationInfoDialog;
import com.selnolin.meitong.domain.OrderItem;
import com.selnolin.meitong.framework.BaseFragment;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListFragment extends BaseFragment {
    private OrderListActivity orderActvity;
    private TwinklingRefreshLayout refresh;
    private LinearLayout llNogoods;
    /**
     * Backing list for the adapter; initViews swaps in a fresh list and hands that instance to
     * OrderAdapter, and later loads change it in place.
     */
    private List<OrderItem> orderList = new ArrayList<>();
    private OrderAdapter adapter;

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return View.inflate(context, R.layout.fragment_normal_list, null);
    }

    @Override
    public void initViews(View view) {
        // The host must be an OrderListActivity, because its fragmentList and vp_content are used
        // later; any other host fails here with a ClassCastException.
        orderActvity = (OrderListActivity) context;
        ListView list = (ListView) view.findViewById(R.id.lv_list);
        refresh = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
        ProgressLayout header = new ProgressLayout(context);
        refresh.setHeaderView(header);          //设置Header
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                pageIndex = 1;
                // The fetch runs after a one-second delay, and finishRefreshing is called as soon
                // as the request is queued, not when its response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getOrderList();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Advances the page before the delayed fetch; onFailed rolls it back if that page
                // fails to load.
                pageIndex++;
                new Handler().postDelayed(() -> {
                    getOrderList();
                    refreshLayout.finishLoadmore();
                }, 1000);
            }
        });
        llNogoods = (LinearLayout) view.findViewById(R.id.ll_nogoods);
        orderList = new ArrayList<>();
        list.setAdapter(adapter = new OrderAdapter(context, orderList, index, new DialogCallback() {
            @Override
            public void onCallBack(int flag, Object... params) {
                // Flag 1 reloads this tab from page 1; flag 2 reloads this tab and also the
                // fragment at position 3 of the activity's fragmentList.
                if (flag == 1) {
                    pageIndex = 1;
                    getOrderList();
                }
                if (flag == 2) {
                    initData();
                    orderActvity.fragmentList.get(3).initData();
                }
            }
        }));
    }

    private int pageIndex = 1;

    private long getDatatime;

    private void getOrderList() {
        if (pageIndex == 1) {
            // Drops a first-page load that comes within one second of the previous one, e.g.
            // initData at t=0 followed by a refresh fetch at t=600 ms skips the second call; later
            // pages are never throttled.
            if (System.currentTimeMillis() - getDatatime < 1000) {
                return;
            }
            getDatatime = System.currentTimeMillis();
        }

        String url = Api.IP;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        final String appid = SpUtils.getString(context, "appid", "");
        final String appsecret = SpUtils.getString(context, "appsecret", "");
        long timestamp = System.currentTimeMillis() / 1000;
        // Captured so the callbacks know which page this response belongs to, even if pageIndex
        // changes before it arrives.
        final int page = pageIndex;
        MyUtils.log(MyApplication.uId);
        try {
            // Tab index 5 uses a different action constant and every other index uses
            // W_User_Order; index is also sent as the states filter.
            request.add("action", index != 5 ? Api.W_User_Order : Api.W_User_Order_Tui);
            // The uid goes through DESUtil.en with the timestamp in seconds and the stored appid
            // and appsecret, and the same timestamp is sent alongside it; if building the
            // parameters throws, the error is only printed and the request is still sent.
            request.addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(timestamp, appid, appsecret, MyApplication.uId))
                    .add("timestamp", timestamp + "")
                    .add("index", pageIndex + "")
                    .add("states", index + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(context, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_User_Order 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                // Clearing before parsing makes a page-1 load replace the list instead of
                // appending to it; this also runs when the body fails to parse, which leaves the
                // list empty.
                if (page == 1) orderList.clear();
                try {
                    JSONObject obj = new JSONObject(response.get());
                    if (obj.getInt("msgcode") == 1) {
                        llNogoods.setVisibility(View.GONE);
                        refresh.setVisibility(View.VISIBLE);
                        orderList.addAll(ParseProtocol.parseOrder(obj.getJSONArray("data")));
                    } else {
                        // A msgcode other than 1 shows the empty view on page 1 or when nothing
                        // has been loaded yet; otherwise the loaded items stay visible and a toast
                        // says everything is loaded.
                        if (page == 1) {
                            llNogoods.setVisibility(View.VISIBLE);
                            refresh.setVisibility(View.GONE);
                        } else if (page != 1 && orderList.size() == 0) {
                            llNogoods.setVisibility(View.VISIBLE);
                            refresh.setVisibility(View.GONE);
                        } else {
                            llNogoods.setVisibility(View.GONE);
                            refresh.setVisibility(View.VISIBLE);
                            MyUtils.showToast(context, "已加载全部");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.setData(orderList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                // Rolls back only if no newer load has moved pageIndex, e.g. page 3 fails while
                // pageIndex is still 3, so it drops to 2 and the next pull-up retries page 3.
                if (page > 1 && pageIndex == page) pageIndex--;
                MyUtils.showToast(context, "网络访问失败，请检查网络");
            }
        }, orderActvity.vp_content.getCurrentItem() == index);
    }

    private void getKuaidi() {
        //获取快递列表

        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            request.add("action", Api.KuaiDi);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(context, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("快递列表：:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject obj = new JSONObject(response.get());
                    List<String> kuaidiList = new ArrayList<>();
                    JSONArray jsonArray = obj.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        kuaidiList.add(jsonArray.getJSONObject(i).optString("name_english"));
                    }
                    new FillTranslationInfoDialog(context, kuaidiList, new DialogCallback() {
                        @Override
                        public void onCallBack(int flag, Object... params) {
                            String kuaidi = (String) params[0];
                            String kuaidiNum = (String) params[1];
                        }
                    }).showDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false);
    }

    /**
     * Restarts from page 1, subject to the one-second throttle in getOrderList.
     */
    @Override
    public void initData() {
        pageIndex = 1;
        getOrderList();
    }
}
