/*
 * Paged list of the user's reviews. getMyRecommendList posts pageIndex, and the reply either
 * replaces the list (page 1) or appends to it. A reply with a msgcode other than 1 turns load more
 * off and shows a toast. Pull-down resets to page 1 and turns load more back on, load more moves
 * to the next page, and a network failure rolls the page back. The screen registers with EventBus
 * in initViews and unregisters in onDestroy; a MessageEvent of type 5 reloads from page 1.
 */
package com.selnolin.meitong.activity.mine.person;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.selnolin.meitong.R;
import com.selnolin.meitong.adapter.listview.MyRecommendListAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.MessageEvent;
import com.selnolin.meitong.domain.Recommend;
import com.selnolin.meitong.framework.BaseActivity;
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
 * 我的评价
 */

public class MyRecommendActivity extends BaseActivity {
    private MyRecommendListAdapter recommendAdapter;
    /**
     * Shared with the adapter, which is built with it and later given it again through setData.
     */
    private List<Recommend> recommendDatas = new ArrayList<>();
    /**
     * Page number sent as "index". It is 1 after any refresh or event, and it never drops below 1.
     */
    private int pageIndex = 1;
    private TwinklingRefreshLayout refresh;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_myrecomend);
        setTitlePadding();
        setTitleText("我的评价");
    }

    @Override
    public void initViews() {
        findViewById(R.id.v_grey_line).setVisibility(View.VISIBLE);
        refresh = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        ProgressLayout headerView = new ProgressLayout(mActivity);
        refresh.setHeaderView(headerView);
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Load more is turned off whenever a reply comes back with a msgcode other than 1.
                // A pull-down turns it back on so paging can resume.
                refresh.setEnableLoadmore(true);
                pageIndex = 1;
                // The fetch starts after one second. finishRefreshing is called as soon as the
                // request is queued, not when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getMyRecommendList();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The page advances before the request. If it fails, onFailed steps back, so a
                // failed page 2 returns pageIndex to 1 and the next load more asks for page 2
                // again.
                pageIndex++;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getMyRecommendList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });
        recommendAdapter = new MyRecommendListAdapter(mActivity, recommendDatas);
        ListView lv_list = (ListView) findViewById(R.id.lv_list);
        lv_list.setAdapter(recommendAdapter);
        // Must stay paired with unregister in onDestroy. Otherwise the bus keeps delivering events
        // to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // Only type 5 reloads this list; other event types are ignored.
        if (messageEvent.type == 5) {
            pageIndex = 1;
            getMyRecommendList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        getMyRecommendList();
    }

    private void getMyRecommendList() {
        Request<String> mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appId = SpUtils.getString(mActivity, "appid", "");
        String appSecret = SpUtils.getString(mActivity, "appsecret", "");
        long time = System.currentTimeMillis() / 1000;
        try {
            mRequest.add("action", Api.W_MyPingJia)
                    .addHeader("appid", appId)
                    .addHeader("appsecret", appSecret)
                    .add("uid", DESUtil.en(time, appId, appSecret, MyApplication.uId))
                    .add("timestamp", time + "")
                    .add("index", pageIndex + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_MyPingJia 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                // Cleared before the status check, so a page-1 reply always discards the old rows.
                if (pageIndex == 1) {
                    recommendDatas.clear();
                }
                try {
                    JSONObject object = new JSONObject(response.get());

                    if (object.getInt("msgcode") == 1) {
                        List<Recommend> recommendList = ParseProtocol.parseMyRecommend(object.getJSONArray("data"));
                        recommendDatas.addAll(recommendList);
                        recommendAdapter.setData(recommendDatas);
                        recommendAdapter.notifyDataSetChanged();
                    } else {
                        // On page 1, the adapter is given the now-empty list, so the screen
                        // empties, and "no reviews" is toasted. On a later page, the rows already
                        // loaded stay and "no more" is toasted. In both cases load more is
                        // switched off.
                        if (pageIndex == 1) {
                            recommendAdapter.setData(recommendDatas);
                            recommendAdapter.notifyDataSetChanged();
                            refresh.setEnableLoadmore(false);
                            MyUtils.showToast(mActivity, "暂无评价~");
                        } else {
                            refresh.setEnableLoadmore(false);
                            MyUtils.showToast(mActivity, "没有更多了~");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                // The guard keeps pageIndex at 1 or above when a first-page request fails.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }
}
