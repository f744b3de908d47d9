/*
 * Shows a paged list of reviews for the product whose id comes from the launching intent, with a
 * five-chip filter grid above the list. Pull-to-refresh, load-more and a chip tap each set
 * pageIndex or filterType and then call getRecommendList, which posts the product id, filter and
 * page to the server. The reply callback clears the list on page one, appends the parsed reviews,
 * refreshes the chip counts in the unfiltered view and attaches the list adapter on first use.
 * Both state fields are read when the request is built and read again when the reply arrives.
 */
package com.selnolin.meitong.activity.goods;

import android.os.Handler;
import android.widget.GridView;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.selnolin.meitong.R;
import com.selnolin.meitong.adapter.gridview.RecommendFiltersAdapter;
import com.selnolin.meitong.adapter.listview.RecommendListAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.domain.Recommend;
import com.selnolin.meitong.domain.Simple;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.MyUtils;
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

public class AllRecommendActivity extends BaseActivity {

    /**
     * Five filter chips in a fixed order; reply counts are written into them by position, so
     * reordering these entries changes which count lands on which chip.
     */
    List<Simple> filterList = new ArrayList<>();
    private String id;
    private ListView lv_list;
    private RecommendFiltersAdapter filtersAdapter;

    private RecommendListAdapter recommendAdapter;
    /**
     * One-based page number; 1 means the next reply replaces the list instead of appending to it.
     */
    private int pageIndex = 1;
    private List<Recommend> recommends = new ArrayList<>();
    /**
     * Sent as the request's type value; 0 is the unfiltered view, the only one in which chip
     * counts are refreshed.
     */
    private int filterType = 0;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_all_recomend);
        setTitlePadding();
        setTitleText("全部评价");
    }

    @Override
    public void initViews() {
        // Read once here; every request sends it as ProductId.
        id = getIntent().getStringExtra("id");

        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        refresh.setHeaderView(new ProgressLayout(mActivity));
        refresh.setEnableLoadmore(true);
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh and load-more change pageIndex, request that page and close the
                // spinner after one second.
                pageIndex = 1;
                getRecommendList();

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 1 * 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                pageIndex++;
                getRecommendList();

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 1 * 1000);
            }
        });

        GridView gv_recommend_filter = (GridView) findViewById(R.id.gv_recommend_filter);
        filterList.add(new Simple("全部"));
        // Only the first chip starts checked, which matches the initial filterType of 0.
        filterList.get(0).checked = true;
        filterList.add(new Simple("0-2星"));
        filterList.add(new Simple("3-5星"));
        filterList.add(new Simple("有图"));
        filterList.add(new Simple("无图"));
        gv_recommend_filter.setAdapter(filtersAdapter = new RecommendFiltersAdapter(mActivity, filterList, new DialogCallback() {
            @Override
            public void onCallBack(int type, Object... params) {
                // Changing the filter restarts at page one, so the previous filter's rows are
                // cleared when the new reply arrives.
                filterType = type;
                pageIndex = 1;

                getRecommendList();
            }
        }));

        lv_list = (ListView) findViewById(R.id.lv_list);
    }

    @Override
    public void initData() {
        getRecommendList();
    }

    private void getRecommendList() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.mall_product_pingjia)
                .add("ProductId", id)
                .add("type", "" + filterType)
                .add("index", pageIndex);
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log(Api.mall_product_pingjia + "返回的:" + response.responseCode() + "\n数据：：" + response.get());

                // The list is cleared before parsing, so a page-one reply with a non-1 msgcode or
                // bad JSON leaves an empty list on screen.
                if (pageIndex == 1) recommends.clear();
                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object.getInt("msgcode") == 1) {
                        JSONObject data = object.getJSONObject("data");
                        recommends.addAll(ParseProtocol.parseGoodsRecommend2(data.getJSONArray("List")));

                        // Chip counts come only with unfiltered replies: keys one to five fill
                        // chips 0 to 4 in order, and optInt yields 0 for a missing key.
                        if (filterType == 0) {
                            filterList.get(0).count = data.optInt("one");
                            filterList.get(1).count = data.optInt("two");
                            filterList.get(2).count = data.optInt("three");
                            filterList.get(3).count = data.optInt("four");
                            filterList.get(4).count = data.optInt("five");
                            filtersAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (pageIndex == 1) {
                            MyUtils.showToast(mActivity, "无评价");
                        } else {
                            // Undoes the load-more increment so the next pull asks for the same
                            // page again; for example, an empty page 3 returns pageIndex to 2, and
                            // the next load-more requests 3 again.
                            pageIndex--;
                            MyUtils.showToast(mActivity, "没有更多了~");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The adapter is created on the first reply, whether it succeeded or not, so the
                // list has no adapter until then.
                if (recommendAdapter == null) {
                    lv_list.setAdapter(recommendAdapter = new RecommendListAdapter(mActivity, recommends));
                } else {
                    recommendAdapter.setData(recommends);
                    recommendAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Page one is never rolled back below 1; a failed later page steps back so that a
                // retry repeats it.
                if (pageIndex > 1) pageIndex--;
                MyUtils.showToast(mActivity, "请检查网络");
            }
        }, true);
    }

}
