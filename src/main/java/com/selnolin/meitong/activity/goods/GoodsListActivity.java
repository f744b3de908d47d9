/*
 * Lists flash-sale or second-item-half-price goods in a grid, chosen by the type extra, and runs a
 * once-per-second countdown for flash-sale items. getGoodsList posts the page number to one of two
 * actions and records that page in index. On reply it clears the list for page one, appends the
 * parsed items and, for flash sale, starts the countdown. countHandler then advances nowTime on
 * every item each second and rewrites the hour, minute and second text of the visible cells until
 * onDestroy clears isCount.
 */
package com.selnolin.meitong.activity.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.fm.openinstall.OpenInstall;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.GoodsDetailsActivty;
import com.selnolin.meitong.adapter.gridview.PanicGridAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.domain.GoodsItem;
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

public class GoodsListActivity extends BaseActivity {

    @BindView(R.id.gv_goods_list)
    GridView gvGoodsList;
    private PanicGridAdapter adapter;

    private String type;
    private List<GoodsItem> goodsList = new ArrayList<>();
    /**
     * One-based page to request next; the refresh listener moves it, and empty or failed later
     * pages roll it back.
     */
    private int pageIndex = 1;
    /**
     * True while the countdown should keep re-posting itself; a flash-sale reply sets it and
     * onDestroy clears it.
     */
    private boolean isCount;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A tick already queued still runs and advances nowTime, but with isCount false it skips
        // the views and posts no further tick.
        isCount = false;
    }

    @SuppressLint("HandlerLeak")
    private Handler countHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops any other queued tick, so several flash-sale replies that each call
            // sendEmptyMessageDelayed still leave a single one-second chain.
            removeMessages(msg.what);

            // 更新所有项的数据
            for (int i = 0; i < goodsList.size(); i++) {
                GoodsItem data = goodsList.get(i);
                data.nowTime += 1;
            }

            if (isCount) {
                // 得到第一个可见项和最后一个可见项的位置
                int startPos = gvGoodsList.getFirstVisiblePosition();
                int endPos = gvGoodsList.getLastVisiblePosition();

                // 根据第一个可见项和最后一个可见项的位置进行for循环并得到当前可见项
                if (startPos != -1 && endPos != -1) {
                    // Visible cells span startPos to endPos inclusive, and getChildAt takes the
                    // offset from the first visible cell, not the adapter position.
                    for (int i = 0; i <= endPos - startPos; i++) {
                        // 根据可见项的索引找到当前可见项的数据
                        GoodsItem data = goodsList.get(i + startPos);
                        // 根据可见项的索引找到当前可见项的View
                        View view = gvGoodsList.getChildAt(i);
                        if (view == null) {
                            // Skips this item only; the re-post at the end of the method still
                            // runs, so ticking continues.
                            continue;
                        }
                        // 更新UI
                        long time = data.endTime - data.nowTime;
                        if (time < 0) time = 0;

                        TextView tv_hour = (TextView) view.findViewById(R.id.tv_hour);
                        TextView tv_min = (TextView) view.findViewById(R.id.tv_min);
                        TextView tv_second = (TextView) view.findViewById(R.id.tv_second);

                        tv_hour.setText(time / 3600 < 10 ? "0" + time / 3600 : time / 3600 + "");
                        tv_min.setText((time % 3600) / 60 < 10 ? "0" + (time % 3600) / 60 : (time % 3600) / 60 + "");
                        tv_second.setText((time % 3600) % 60 < 10 ? "0" + (time % 3600) % 60 : (time % 3600) % 60 + "");
                    }
                }

                countHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_normal_grid);
        setTitlePadding();
    }

    @Override
    public void initViews() {
        type = getIntent().getStringExtra("type");
        // A missing type falls back to "0", which matches neither branch below, so no title,
        // report or adapter is set for it.
        if (TextUtils.isEmpty(type)) type = "0";

        // Type 1 is flash sale and type 2 is half price; each sets its title, reports its own
        // effect point to OpenInstall and builds the grid adapter with true or false respectively.
        if ("1".equals(type)) {
            setTitleText("限时购");
            OpenInstall.reportEffectPoint("flash_sale", 1L);
            gvGoodsList.setAdapter(adapter = new PanicGridAdapter(mActivity, goodsList, true));
        } else if ("2".equals(type)) {
            setTitleText("第二件半价");
            OpenInstall.reportEffectPoint("second_haf_price", 1L);
            gvGoodsList.setAdapter(adapter = new PanicGridAdapter(mActivity, goodsList, false));
        }

        gvGoodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(mActivity, GoodsDetailsActivty.class)
                        .putExtra("type", type)
                        .putExtra("id", goodsList.get(position).id));
            }
        });

        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        refresh.setHeaderView(new ProgressLayout(mActivity));
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                pageIndex = 1;

                // pageIndex has already changed, but the request is sent one second later and
                // finishRefreshing runs right after sending it, not after the reply.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getGoodsList();
                        refreshLayout.finishRefreshing();
                    }
                }, 1 * 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                pageIndex++;

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getGoodsList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1 * 1000);
            }
        });
    }

    @Override
    public void initData() {
        getGoodsList();
    }

    private void getGoodsList() {
        // Captured so the reply logic knows which page it answers, even if pageIndex moves before
        // the response arrives.
        final int index = pageIndex;
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        // Flash sale uses one action and every other type uses the half-price action; the type
        // parameter is always "2" whatever this screen's type is.
        request.add("action", "1".equals(type) ? Api.Pro_Qiang_list : Api.BanJia_Pro)
                .add("index", "" + pageIndex)
                .add("type", "2");
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("返回的:" + response.responseCode() + "\n数据：：" + response.get());

                if (index == 1) goodsList.clear();
                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object.getInt("msgcode") == 1) {
                        if ("1".equals(type)) {
                            goodsList.addAll(ParseProtocol.parsePanicGoods(object.getJSONArray("data")));
                            // Started on every successful flash-sale page, refreshes included;
                            // countHandler collapses the duplicate ticks.
                            isCount = true;
                            countHandler.sendEmptyMessageDelayed(0, 1000);
                        } else {
                            goodsList.addAll(ParseProtocol.parseHalfGoods(object.getJSONArray("data")));
                        }
                    } else {
                        if (index == 1) {
                            MyUtils.showToast(mActivity, "无商品~");
                        } else {
                            // Rolls back only when no newer page request has moved pageIndex
                            // since; for example, an empty page 3 with pageIndex still 3 returns
                            // it to 2.
                            if (pageIndex == index) pageIndex--;
                            MyUtils.showToast(mActivity, "没有更多了~");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after every reply, errors included, so the grid shows the cleared list on
                // page one.
                adapter.setData(goodsList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Same rule as the empty-page case; page one is never rolled back.
                if (index > 1 && pageIndex == index) pageIndex--;
                MyUtils.showToast(mActivity, "请检查网络~");
            }
        }, true);
    }

}
