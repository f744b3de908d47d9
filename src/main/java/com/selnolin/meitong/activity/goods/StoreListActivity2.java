/*
 * Lists stores matching the searchKey intent extra, which is also shown as the title. Tapping the
 * search field or the right-hand text reopens SearchActivity in store mode. Pull-to-refresh resets
 * pageIndex to 1, and load-more raises it. Both gestures then call getStoreList, which posts
 * keyword and page and merges the reply into storeList before the adapter is refreshed. A reply
 * for any page is applied to the list. A reply rolls pageIndex back only while pageIndex still
 * equals the page that reply asked for.
 */
package com.selnolin.meitong.activity.goods;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.selnolin.meitong.R;
import com.selnolin.meitong.adapter.listview.StoreListAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.domain.Store;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.widget.EditTextLinearLayout;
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

//搜索店铺的时候
public class StoreListActivity2 extends BaseActivity implements View.OnClickListener {
    private ListView lv_list;
    private StoreListAdapter adapter;
    private List<Store> storeList = new ArrayList<Store>();

    private TwinklingRefreshLayout refresh;
    private int pageIndex = 1;
    private EditTextLinearLayout ll_edittext;
    private String keyword = "";

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_store_list2);
        setTitlePadding();
        // keyword is read once here and sent with every request.
        keyword = getIntent().getStringExtra("searchKey");
        setTitleText(keyword);
    }

    @Override
    public void initViews() {
        findViewById(R.id.tv_text_search).setOnClickListener(this);
        findViewById(R.id.tv_righttext).setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);

        // Rows are spaced 10 dp apart; the value is converted to pixels for setDividerHeight.
        lv_list.setDividerHeight(MyUtils.dip2px(mActivity, 10.0F));

        lv_list.setAdapter(adapter = new StoreListAdapter(mActivity, storeList));

        refresh = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        ProgressLayout headerView = new ProgressLayout(mActivity);
        refresh.setHeaderView(headerView);
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                pageIndex = 1;
                // The request goes out after a 1000 ms delay. finishRefreshing follows
                // getStoreList directly instead of waiting for the reply.
                new Handler().postDelayed(() -> {
                    getStoreList();
                    refreshLayout.finishRefreshing();
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                pageIndex++;
                new Handler().postDelayed(() -> {
                    getStoreList();
                    refreshLayout.finishLoadmore();
                }, 1000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both ids open SearchActivity with "store" set to true. Any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.tv_text_search:
            case R.id.tv_righttext:
                startActivity(new Intent(mActivity, SearchActivity.class)
                        .putExtra("store", true));
                break;
        }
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

        // page keeps the page this request asked for, because pageIndex can move before the reply
        // arrives.
        final int page = pageIndex;
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log(Api.ShopList + "  返回的:" + response.responseCode() + "\n数据：：" + response.get());
                // A page-1 reply clears the list before adding its rows, and any later page
                // appends.
                if (page == 1)
                    storeList.clear();
                try {
                    JSONObject obj = new JSONObject(response.get());
                    if (obj.getInt("msgcode") == 1) {
                        storeList.addAll(ParseProtocol.parseStoreList2(obj.getJSONArray("data")));
                    } else if (page == 1) MyUtils.showToast(mActivity, "无数据~");
                    else {
                        MyUtils.showToast(mActivity, "没有更多了~");
                        // This rolls back only when no newer request has moved pageIndex. For
                        // example, an empty page 3 sets pageIndex from 3 back to 2.
                        if (pageIndex == page) pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (page == 1) MyUtils.showToast(mActivity, "无数据~");
                    else if (pageIndex == page) pageIndex--;
                }

                adapter.setData(storeList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.showToast(mActivity, "请检查网络~");
                // A page above 1 is rolled back only if pageIndex still names this request's page,
                // so a refresh that already reset it to 1 is kept.
                if (page > 1 && pageIndex == page) pageIndex--;
            }
        }, true);
    }
}
