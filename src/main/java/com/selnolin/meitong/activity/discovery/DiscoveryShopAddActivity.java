/*
 * Shows a paged list of goods fetched by POST, and either returns the tapped item's id and title
 * to the caller or opens its details page. Pull-to-refresh and a new search reset `page` to 1.
 * Scrolling to the end of the list increments `page`. All of these go through `dataListRequest`,
 * whose callbacks fill `dataAllList` and drive the footer and empty layout. The search icon opens
 * `DiscoveryShopSearchActivity`, and the keyword it returns becomes the filter for every later
 * request. `initRclAdapter` and the creation of `httpUtils` must come before the first request,
 * because the response handlers use both.
 */
package com.selnolin.meitong.activity.discovery;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.GoodsDetailsActivty;
import com.selnolin.meitong.adapter.recycleview.DiscoveryShopAddRclAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.DiscoveryBuyShopInfo;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.loadmore.LoadingFooter;
import com.selnolin.meitong.widget.loadmore.RecyclerViewStateUtils;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.nohttp.HttpUtils;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.selnolin.meitong.widget.refreshlibrary.EndlessRecyclerOnScrollListener;
import com.selnolin.meitong.widget.refreshlibrary.HeaderAndFooterRecyclerViewAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryShopAddActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rcl_list;
    SmartRefreshLayout refreshLayout;

    /**
     * Backs the adapter directly, so the positions passed to the click callbacks index straight
     * into this list; only the response handler changes it, clearing it on page 1 and appending
     * otherwise.
     */
    List<DiscoveryBuyShopInfo> dataAllList = new ArrayList<>();

    /**
     * Page number, starting at 1, sent as "index"; refresh and a new search reset it to 1,
     * reaching the list end increments it, and a failed later page rolls it back by one.
     */
    private int page = 1;
    /**
     * Set false when the server answers with a msgcode other than 1, after which reaching the list
     * end only shows the end footer; set back to true whenever page 1 loads.
     */
    boolean isMore = true;
    /**
     * Passed to httpUtils with the page; set true by pull-to-refresh and back to false only by a
     * new search.
     */
    boolean isRefresh = false;

    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    HttpUtils httpUtils;

    /**
     * Search filter sent with every request; empty until a keyword comes back from the search
     * screen.
     */
    String keyword = "";
    private ImageView iv_rightimg;


    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_discovery_shop_add);
        setTitleText("添加商品");
        setTitlePadding();
    }

    @Override
    public void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rcl_list = (RecyclerView) findViewById(R.id.rcl_list);
        iv_rightimg = (ImageView) findViewById(R.id.iv_rightimg);

        // The title bar's right image becomes the search button handled in onClick.
        iv_rightimg.setVisibility(View.VISIBLE);
        iv_rightimg.setImageResource(R.drawable.fangdajing);
        iv_rightimg.setOnClickListener(this);
    }

    @Override
    public void initData() {
        initRefresh();
    }

    private void initRefresh() {
        emptyLayoutAdd();

        // The refresh layout's own load-more is switched off; further pages are loaded through
        // mOnScrollListener and the list footer instead.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableFooterTranslationContent(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                isRefresh = true;
                dataListRequest();
            }
        });

        // Created before the first request because both response callbacks call into it.
        httpUtils = new HttpUtils(rcl_list, emptyLayout, refreshLayout);

        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty layout puts it into state 2 and requests the current page
                // again.
                emptyLayout.setErrorType(2);
                dataListRequest();
            }
        });

        // The adapter must exist before the first request, since onSucceed notifies
        // mHeaderAndFooterRecyclerViewAdapter.
        initRclAdapter();
        dataListRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rightimg:
                // Request code 0 is what onActivityResult matches before reading the keyword back.
                startActivityForResult(new Intent(DiscoveryShopAddActivity.this,
                                DiscoveryShopSearchActivity.class),
                        0); // 搜索
                break;
        }
    }


    /**
     * 实例化RecycleView
     */
    private void initRclAdapter() {
        rcl_list.setLayoutManager(new LinearLayoutManager(this));

        DiscoveryShopAddRclAdapter mReclyAdapter = new DiscoveryShopAddRclAdapter(this, dataAllList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mReclyAdapter);
        rcl_list.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        rcl_list.addOnScrollListener(mOnScrollListener);

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.shap_recycleview_divider_thin_gray));
        rcl_list.addItemDecoration(divider);

        mReclyAdapter.setOnItemClickListener(new DiscoveryShopAddRclAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a row opens its details with type "0" and the item's id, leaving this
                // screen open underneath.
                startActivity(new Intent(DiscoveryShopAddActivity.this,
                        GoodsDetailsActivty.class)
                        .putExtra("type", "0")
                        .putExtra("id", dataAllList.get(position).getId()));
            }

            /**
             * 选中的商品
             */
            @Override
            public void onChickedClick(View view, int position) {
                // Hands the chosen item's id as "oid" and its title as "shopTitle" back to the
                // caller with result code 200, then closes this screen.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("oid", dataAllList.get(position).getId());
                resultIntent.putExtra("shopTitle", dataAllList.get(position).getTitle());
                setResult(200, resultIntent);
                finish();
            }
        });
    }

    public void refreshState(LoadingFooter.State state) { //刷新状态
        // Only the network-error footer gets a retry. It re-requests the current page.
        if (state == LoadingFooter.State.NetWorkError) {
            RecyclerViewStateUtils.setFooterViewState(this, rcl_list, state, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dataListRequest();
                }
            });
        } else {
            RecyclerViewStateUtils.setFooterViewState(this, rcl_list, state, null);
        }
    }

    /**
     * Fires when the list is scrolled to its end; while isMore holds, it shows the loading footer,
     * moves page on (e.g. 2 to 3) and requests that page.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) { //加载更多
            super.onLoadNextPage(view);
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
     * Builds a POST to Api.IP with the Api.MyBuyProList action; appid and appsecret are read from
     * preferences, default to empty, and travel as headers.
     */
    private void dataListRequest() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(DiscoveryShopAddActivity.this, "appid", "");
        String appsecret = SpUtils.getString(DiscoveryShopAddActivity.this, "appsecret", "");
        // Whole seconds, e.g. 12,345,678 ms becomes 12345; the same value is sent as "timestamp"
        // and given to DESUtil.en along with the uid.
        long timestamp = System.currentTimeMillis() / 1000;
        try {
            request.add("action", Api.MyBuyProList)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(timestamp, appid, appsecret, MyApplication.uId))
                    .add("timestamp", timestamp + "")
                    .add("index", page + "")
                    .add("keyword", keyword); // 添加搜索条件
        } catch (Exception e) {
            // If adding the parameters throws, only the stack trace is printed, and the request is
            // still queued below.
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("My_Address 返回的:" + response.responseCode() + "\n" + "数据：：" + response.get());
                httpUtils.hideLoding(page, isRefresh);

                // Page 1 (first load, refresh or new search) replaces the list: it is emptied, the
                // view jumps to the top and isMore is restored before the new rows are appended.
                if (page == 1) { //重新加载数据
                    dataAllList.clear();
                    mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
                    rcl_list.scrollToPosition(0);
                    isMore = true;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // msgcode 1 means rows came back; they are parsed from "data" and appended
                    // after any earlier pages.
                    if (jsonObject.getInt("msgcode") == 1) {
                        dataAllList.addAll(ParseProtocol.parseDiscoveryBuyShopInfo(jsonObject.getJSONArray("data")));
                        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        if (page == 0) {
                            httpUtils.error(page, isRefresh);
                        } else {
                            // Any other msgcode ends paging: page 1 shows state 3 on the empty
                            // layout, and later pages show the end footer.
                            isMore = false;
                            if (page == 1) emptyLayout.setErrorType(3);
                            else refreshState(LoadingFooter.State.TheEnd);
                        }
                    }
                } catch (JSONException e) {
                    // Unparseable JSON, or a missing msgcode or data field, is reported through
                    // httpUtils the same way as a failed request.
                    httpUtils.error(page, isRefresh);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                httpUtils.error(page, isRefresh);
                // Undoes the increment from onLoadNextPage so the next scroll asks for the same
                // page again; e.g. a failed page 3 leaves page at 2, while page 1 stays 1.
                if (page > 1) page--;
            }
        }, false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen closed without setting a result can deliver no data; the current list is then
        // kept.
        if (data == null) {
            return;
        }

        // A keyword from the search screen replaces the filter and reloads from page 1, so
        // onSucceed clears the old rows.
        if (resultCode == 200 && requestCode == 0) {
            keyword = data.getStringExtra("searchText");
            page = 1;
            isRefresh = false;
            dataListRequest(); //重新搜索
        }
    }
}
