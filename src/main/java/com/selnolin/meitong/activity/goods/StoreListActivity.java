/*
 * Shows a paged, pull-to-refresh list of stores fetched by POST from the shop-list API action.
 * onCreateThisActivity sets the layout, initViews wires the search icon, the list and the refresh
 * layout, and initData loads page 1. Every load goes through getStoreList. It sends the current
 * pageIndex and keyword, then clears storeList for page 1 or appends to it for later pages.
 * pageIndex is shared state: the gestures set it or raise it before a request, and the reply
 * handlers lower it again when a later page brings nothing.
 */
package com.selnolin.meitong.activity.goods;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fm.openinstall.OpenInstall;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.selnolin.meitong.R;
import com.selnolin.meitong.adapter.listview.StoreListAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.domain.Store;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.MyUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

//每日好店
public class StoreListActivity extends BaseActivity {
    private ListView lv_list;
    private StoreListAdapter adapter;
    /**
     * The adapter gets this same instance, and getStoreList changes it in place, so the rows
     * appear after notifyDataSetChanged.
     */
    private List<Store> storeList = new ArrayList<Store>();

    private TwinklingRefreshLayout refresh;
    /**
     * This is the 1-based page last requested. onLoadMore raises it before sending, and the reply
     * handlers lower it when that page is empty, so the next load-more asks for the same page
     * again.
     */
    private int pageIndex = 1;
    private String keyword = "";

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_store_list);
        setTitlePadding();
    }

    @Override
    public void initViews() {
        OpenInstall.reportEffectPoint("daily_good_shops", 1L);
        setTitlePadding();
        setTitleText("每日好店");
        ImageView iv_rightimg = (ImageView) findViewById(R.id.iv_rightimg);
        iv_rightimg.setVisibility(View.VISIBLE);
        iv_rightimg.setImageResource(R.mipmap.serch_icon);
        iv_rightimg.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                startActivity(new Intent(mActivity, SearchActivity.class)
                        .putExtra("store", true));
            }
        });

        lv_list = (ListView) findViewById(R.id.lv_list);
        lv_list.setAdapter(adapter = new StoreListAdapter(mActivity, storeList));

        refresh = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        ProgressLayout headerView = new ProgressLayout(mActivity);
        refresh.setHeaderView(headerView);
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // This is reset before the delay, so any reply still in flight for an older page
                // fails the page check in onSucceed and is dropped.
                pageIndex = 1;
                // getStoreList runs after 1000 ms. finishRefreshing is called right after it
                // returns, not from the response listener.
                new Handler().postDelayed(() -> {
                    getStoreList();
                    refreshLayout.finishRefreshing();
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Example: with pages 1–2 shown, pageIndex becomes 3 and page 3 is requested. If
                // it comes back empty, onSucceed sets pageIndex back to 2.
                pageIndex++;
                new Handler().postDelayed(() -> {
                    getStoreList();
                    refreshLayout.finishLoadmore();
                }, 1000);
            }
        });
    }

    @Override
    public void initData() {
        pageIndex = 1;
        getStoreList();
    }

    private void getStoreList() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.ShopList)
                .add("keyword", keyword)
                .add("index", pageIndex + "");
        // This records which page the request is for, because pageIndex can change before the
        // reply arrives.
        final int page = pageIndex;

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log(Api.ShopList + "  返回的:" + response.responseCode() + "\n数据：：" + response.get());
                // A response for a page other than the current one is out of date and is dropped.
                if (page != pageIndex) return;
                if (page == 1)
                    storeList.clear();
                try {
                    JSONObject obj = new JSONObject(response.get());
                    // getInt throws JSONException when msgcode is missing or not numeric, and the
                    // catch below treats that like an empty page.
                    if (obj.getInt("msgcode") == 1) {
                        storeList.addAll(ParseProtocol.parseStoreList2(obj.getJSONArray("data")));
                    } else if (page == 1) MyUtils.showToast(mActivity, "无数据~");
                    else {
                        pageIndex--;
                        MyUtils.showToast(mActivity, "没有更多了~");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (page == 1) MyUtils.showToast(mActivity, "无数据~");
                    else pageIndex--;
                }

                // This runs on success, on an error code and on a parse failure alike, so an empty
                // page-1 reply still shows an empty list.
                adapter.setData(storeList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Page 1 is never rolled back, which keeps pageIndex at 1 or above. A failure for
                // an outdated page leaves pageIndex alone but still shows the network toast.
                if (page == pageIndex && page > 1) pageIndex--;
                MyUtils.showToast(mActivity, "请检查网络~");
            }
        }, true);
    }
}
