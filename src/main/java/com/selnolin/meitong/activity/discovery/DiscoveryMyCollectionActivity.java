/*
 * Shows the user's collected notes in a two-column grid, loaded page by page from the
 * My_Collection action with type 2. Pull-to-refresh resets page to 1 and isMore to true. Scrolling
 * to the end raises page and requests the next page while isMore holds, and otherwise shows the
 * end footer. dataListRequest is the only loader: a page-1 answer replaces dataAllList and later
 * pages append to it. An empty or failed page 1 shows tv_empty_layout, which retries when tapped.
 * Tapping an item opens the picture-text or the video details screen depending on its type.
 */
package com.selnolin.meitong.activity.discovery;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selnolin.meitong.R;
import com.selnolin.meitong.adapter.recycleview.DiscoveryMyCollectionRclAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.DiscaveryCollectionInfo;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.loadmore.LoadingFooter;
import com.selnolin.meitong.widget.loadmore.RecyclerViewStateUtils;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.selnolin.meitong.widget.refreshlibrary.EndlessRecyclerOnScrollListener;
import com.selnolin.meitong.widget.refreshlibrary.HeaderAndFooterRecyclerViewAdapter;
import com.selnolin.meitong.widget.refreshlibrary.HeaderSpanSizeLookup;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我收藏的笔记（My_Collection，type 2）；点开看详情：type 0 图文，其它是视频
 */
public class DiscoveryMyCollectionActivity extends BaseActivity {

    SmartRefreshLayout refreshLayout;
    RecyclerView rcl_list;
    TextView tv_empty_layout;
    /**
     * The adapter is built over this same list, so clearing or appending here shows up after
     * notifyDataSetChanged on the wrapper.
     */
    List<DiscaveryCollectionInfo> dataAllList = new ArrayList<>();
    HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    /**
     * 1-based page number sent as "index". It is raised before a next-page request and lowered
     * again if that request fails.
     */
    private int page = 1;
    /**
     * Becomes false once a page comes back empty or with msgcode other than 1; only
     * pull-to-refresh sets it back to true.
     */
    boolean isMore = true;
    boolean isRefresh = false;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_diacavery_fensi_list);
        setTitleText("我的收藏");
        setTitlePadding();
    }

    @Override
    public void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rcl_list = (RecyclerView) findViewById(R.id.rcl_list);
        tv_empty_layout = (TextView) findViewById(R.id.tv_empty_layout);
    }

    @Override
    public void initData() {
        // Paging is driven by the RecyclerView scroll listener and its footer, not by the refresh
        // layout's own load-more.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            isRefresh = true;
            isMore = true;
            dataListRequest();
        });
        // The empty or error text only becomes visible after a page-1 answer, so this retry
        // reloads page 1.
        tv_empty_layout.setOnClickListener(v -> {
            tv_empty_layout.setText(getResources().getString(R.string.loading));
            dataListRequest();
        });

        DiscoveryMyCollectionRclAdapter adapter = new DiscoveryMyCollectionRclAdapter(this, dataAllList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        rcl_list.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup(mHeaderAndFooterRecyclerViewAdapter, manager.getSpanCount()));
        rcl_list.setLayoutManager(manager);
        rcl_list.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // Example: after page 3 came back empty, isMore is false, so reaching the end
                // again only shows TheEnd and sends nothing.
                if (isMore) {
                    RecyclerViewStateUtils.setFooterViewState(DiscoveryMyCollectionActivity.this, rcl_list, LoadingFooter.State.Loading, null);
                    page++;
                    dataListRequest();
                } else {
                    RecyclerViewStateUtils.setFooterViewState(DiscoveryMyCollectionActivity.this, rcl_list, LoadingFooter.State.TheEnd, null);
                }
            }
        });
        adapter.setOnItemClickListener((view, position) -> {
            DiscaveryCollectionInfo info = dataAllList.get(position);
            // Type 0 opens the picture-text details and any other type opens the video details;
            // the ids go as strings.
            Intent intent = new Intent(this, info.getType() == 0 ? DiscoveryDetailsActivity.class : DiscoveryDetailsVideoActivity.class);
            intent.putExtra("FoundId", info.getId() + "");
            intent.putExtra("uid", info.getUid() + "");
            intent.putExtra("uname", info.getUname());
            startActivity(intent);
        });
        dataListRequest();
    }

    /**
     * Signs the request with appid and appsecret from SharedPreferences as headers and a uid
     * encrypted by DESUtil with the current Unix time in seconds. The same timestamp is sent
     * alongside. If building throws, the error is printed and the request is still sent with the
     * parameters added so far.
     */
    public void dataListRequest() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(this, "appid", "");
        String appsecret = SpUtils.getString(this, "appsecret", "");
        long timestamp = System.currentTimeMillis() / 1000;
        try {
            request.add("action", Api.My_Collection)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(timestamp, appid, appsecret, MyApplication.uId))
                    .add("timestamp", timestamp + "")
                    .add("index", page + "")
                    .add("type", "2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("My_Collection 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                // The old list is cleared only when the page-1 answer arrives, so the previous
                // items stay on screen during a refresh.
                if (page == 1) {
                    refreshLayout.finishRefresh(true);
                    tv_empty_layout.setVisibility(View.GONE);
                    dataAllList.clear();
                } else {
                    RecyclerViewStateUtils.setFooterViewState(rcl_list, LoadingFooter.State.Normal);
                }
                try {
                    JSONObject object = new JSONObject(response.get());
                    // A page counts as data only with msgcode 1 and a non-empty data array. Either
                    // condition failing ends paging, and on page 1 it also shows "暂无收藏".
                    if (object.getInt("msgcode") == 1 && object.getJSONArray("data").length() > 0) {
                        dataAllList.addAll(ParseProtocol.parseDiscaveryCollectionInfo(object.getJSONArray("data")));
                    } else {
                        isMore = false;
                        if (page == 1) {
                            tv_empty_layout.setVisibility(View.VISIBLE);
                            tv_empty_layout.setText("暂无收藏");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (page == 1) {
                        tv_empty_layout.setVisibility(View.VISIBLE);
                        tv_empty_layout.setText(getResources().getString(R.string.error));
                    }
                }
                mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (page == 1) {
                    refreshLayout.finishRefresh(false);
                    tv_empty_layout.setVisibility(View.VISIBLE);
                    tv_empty_layout.setText(getResources().getString(R.string.error));
                } else {
                    // Undoes the increment from onLoadNextPage so the next scroll retries the same
                    // page; for example, a failed page 4 leaves page at 3.
                    page--;
                    RecyclerViewStateUtils.setFooterViewState(rcl_list, LoadingFooter.State.NetWorkError);
                }
            }
        }, false);
    }
}
