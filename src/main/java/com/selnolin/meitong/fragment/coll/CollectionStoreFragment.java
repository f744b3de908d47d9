/*
 * Lists the user's collected stores in a ListView, paged from the same POST endpoint used for
 * collected goods. initViews binds the adapter to storeList and attaches a pull-to-refresh layout
 * whose refresh resets pageIndex and whose load-more advances it; either one calls getStoreList
 * after one second. initData loads the first page, and a MessageEvent of type -6 reloads from page
 * 1. getStoreList sends the page and the inherited index field; its callback clears storeList for
 * page 1, appends parsed stores, toggles load-more and refreshes the adapter. A page that fails or
 * comes back empty moves pageIndex back one step.
 */
package com.selnolin.meitong.fragment.coll;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.mine.person.MyCollectionActivity;
import com.selnolin.meitong.adapter.listview.CollectionStoreListAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.MessageEvent;
import com.selnolin.meitong.domain.Store;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 收藏店铺 
 */
public class CollectionStoreFragment extends BaseFragment {

    private ListView lv_list;
    /**
     * Its vp_content pager decides whether toasts and the final request flag apply to this tab.
     */
    private MyCollectionActivity parentActivity;
    private CollectionStoreListAdapter storeListAdapter;
    /**
     * Shared with the adapter; page 1 empties it, and other pages add to its end.
     */
    private List<Store> storeList = new ArrayList<>();

    private TwinklingRefreshLayout refresh;
    /**
     * One-based page sent as "ye" and "index"; raised before a load-more request and lowered again
     * when that page yields nothing.
     */
    private int pageIndex = 1;

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return View.inflate(context, R.layout.fragment_collection_list, null);
    }

    @Override
    public void initViews(View view) {
        // Requires the host context to be a MyCollectionActivity; any other host throws a
        // ClassCastException here.
        parentActivity = (MyCollectionActivity) context;

        lv_list = (ListView) view.findViewById(R.id.lv_list);
        // Converts 12 dp to pixels, so the gap between rows scales with screen density.
        lv_list.setDividerHeight(MyUtils.dip2px(context, 12));
        storeListAdapter = new CollectionStoreListAdapter(context, storeList);
        lv_list.setAdapter(storeListAdapter);

        refresh = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
        ProgressLayout headerView = new ProgressLayout(context);
        refresh.setHeaderView(headerView);
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {

                // Back to page 1 so the callback replaces the list instead of appending.
                pageIndex = 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getStoreList();
                        // The refresh header closes as soon as the request is queued, not when the
                        // reply arrives.
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {

                // Raised first; the callback lowers it again on failure, so page 2 going to 3 and
                // failing returns to 2.
                pageIndex = pageIndex + 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getStoreList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });

        // Undone in onDestroy; registering after the views are built ensures the adapter exists
        // when an event triggers a load.
        EventBus.getDefault().register(this);
    }

    /**
     * 实现订阅方法，处理发布者发布的消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // A type -6 event reloads stores from the first page on the main thread.
        if (event.type == -6) {
            pageIndex = 1;
            getStoreList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        // Initial load of page 1.
        getStoreList();
    }

    /**
     * 获取店铺列表
     */
    private void getStoreList() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);

        String app_id = SpUtils.getString(context, "appid", "");
        String app_secret = SpUtils.getString(context, "appsecret", "");
        // Timestamp in whole seconds, sent as a parameter and used with the app id and secret when
        // DESUtil.en builds the uid value.
        long timestamp = System.currentTimeMillis() / 1000;

        // A failure while adding parameters is printed, and the request is still queued.
        try {
            request.add("action", Api.My_Collection)
                    .addHeader("appid", app_id)
                    .addHeader("appsecret", app_secret)
                    .add("uid", DESUtil.en(timestamp, app_id, app_secret, MyApplication.uId))
                    .add("timestamp", timestamp + "")
                    .add("ye", pageIndex + "")
                    .add("index", pageIndex + "")
                    .add("type", index + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Passes true as the last argument only when this fragment's index is the pager's current
        // page.
        CallServer.getRequestInstance().add(context, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {

                MyUtils.log("My_Address 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                
                // Page 1 empties the list before the new page is parsed; later pages keep what is
                // there.
                if (pageIndex == 1) {
                    storeList.clear();
                }

                try {
                    JSONObject jsonObject = new JSONObject(response.get());

                    int msgcode = jsonObject.getInt("msgcode");
                    // Only msgcode 1 counts as data: stores are appended and load-more is allowed
                    // again.
                    if (msgcode == 1) {
                        storeList.addAll(ParseProtocol.parseCollectionStore(jsonObject.getJSONArray("data")));
                        refresh.setEnableLoadmore(true);
                    } else {
                        // An empty first page disables load-more and shows a toast only when this
                        // tab is visible.
                        if (pageIndex == 1) {
                            refresh.setEnableLoadmore(false);
                            if (index == parentActivity.vp_content.getCurrentItem()) {
                                MyUtils.showToast(context, "无收藏商品");
                            }
                        } else if (pageIndex == 1 || storeList.size() != 0) {
                            MyUtils.showToast(context, jsonObject.getString("msg"));
                        }
                        // Restores the page number so the next load-more asks for the same page
                        // again.
                        if (pageIndex > 1) {
                            pageIndex = pageIndex - 1;
                        }
                    }

                    // Hands the list back to the adapter and redraws it, including after page 1
                    // comes back empty.
                    storeListAdapter.setData(storeList);
                    storeListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // On a failed request it logs the exception, tells the user and reverts the page
                // increment, leaving the list untouched.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(context, "网络访问失败，请检查网络");
                if (pageIndex > 1) {
                    pageIndex = pageIndex - 1;
                }
            }
        }, (index == parentActivity.vp_content.getCurrentItem()) ? true : false);
    }

}
