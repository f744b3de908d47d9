/*
 * Shows a paged list of the accounts the current user follows, loaded by POST to Api.IP with
 * action Api.MyFocus, with pull-to-refresh, loading of further pages on scroll, a keyword search
 * and unfollowing. dataListRequest is the single loader: callers first set page, isMore, isRefresh
 * and keyword, and its callbacks then rewrite dataAllList, the footer state and the empty label
 * from those same fields. The keyword comes back from DiscoveryMyGuanzhuSearchActivity through
 * onActivityResult. Unfollowing goes through guanzhuRequest, which removes the row locally and
 * posts an EventBus message. initRefresh uses the views that initViews assigns, so those must be
 * set first.
 */
package com.selnolin.meitong.activity.discovery;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.adapter.recycleview.DiscoveryMyGuanzhuRclAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.DiscaveryGuanzhuInfo;
import com.selnolin.meitong.domain.MessageEvent2;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.DialogHelp;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryMyGuanzhuActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_rightimg;
    SmartRefreshLayout refreshLayout;
    private TextView tv_empty_layout;
    private RecyclerView rcl_list;
    DiscoveryMyGuanzhuRclAdapter discoveryMyGuanzhuRclAdapter;
    /**
     * Backing list handed to the adapter at construction; it is only cleared, appended to or
     * trimmed, never reassigned, so a change followed by a notify call updates the screen.
     */
    List<DiscaveryGuanzhuInfo> dataAllList = new ArrayList<>();
    /**
     * One-based page number sent as "index": reset to 1 for a refresh or a new search, raised by
     * the scroll listener, and lowered again when a later page fails.
     */
    private int page = 1;
    /**
     * Set to false once the server answers with a msgcode other than 1; while false, scrolling
     * shows the end footer instead of requesting.
     */
    boolean isMore = true;
    /**
     * True only for page-1 loads started by the pull gesture, so their result ends the refresh
     * animation; a search resets it to false so its errors show in the label instead.
     */
    boolean isRefresh = false;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    /**
     * Search filter sent with every page request; empty means no filter, and it persists across
     * refreshes and paging until the next search result replaces it.
     */
    String keyword = "";


    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_diacavery_fensi_list);
        setTitleText("我的关注");
        setTitlePadding();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_rightimg:
                // Request code 0 is what onActivityResult checks for before applying the returned
                // keyword.
                startActivityForResult(new Intent(this, DiscoveryMyGuanzhuSearchActivity.class), 0);
                break;
        }
    }


    @Override
    public void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rcl_list = (RecyclerView) findViewById(R.id.rcl_list);
        iv_rightimg = (ImageView) findViewById(R.id.iv_rightimg);
        tv_empty_layout = (TextView) findViewById(R.id.tv_empty_layout);
        iv_rightimg.setVisibility(View.VISIBLE);
        iv_rightimg.setImageResource(R.drawable.fangdajing);
    }

    @Override
    public void initData() {
        iv_rightimg.setOnClickListener(this);
        initRefresh();
    }

    private void initRefresh() {
        // The layout's own load-more is turned off because further pages come from the scroll
        // listener and the LoadingFooter.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableFooterTranslationContent(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                isMore = true;
                isRefresh=true;
                dataListRequest();
            }
        });
        // The empty/error label doubles as a retry button; it is only shown on page-1 outcomes, so
        // the reload it starts is for page 1.
        tv_empty_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_empty_layout.setText(getResources().getString(R.string.loading));
                dataListRequest();
            }
        });
        initRclAdapter();
        dataListRequest();
    }

    private void initRclAdapter() {
        rcl_list.setLayoutManager(new LinearLayoutManager(this));
        discoveryMyGuanzhuRclAdapter = new DiscoveryMyGuanzhuRclAdapter(this, dataAllList);
        // Wrapping the list adapter lets RecyclerViewStateUtils attach the LoadingFooter, and list
        // changes are reported through this wrapper.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(discoveryMyGuanzhuRclAdapter);
        rcl_list.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        rcl_list.addOnScrollListener(mOnScrollListener);
        DividerItemDecoration rclDivider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rclDivider.setDrawable(getResources().getDrawable(R.drawable.shap_recycleview_divider_thin_gray));
        rcl_list.addItemDecoration(rclDivider);
        discoveryMyGuanzhuRclAdapter.setOnItemClickListener(new DiscoveryMyGuanzhuRclAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String uid = dataAllList.get(position).getUid();
                // The user's own uid opens DiscoveryMyShopActivity and any other uid opens
                // DiscoveryOtherShopActivity; both get the uid in the "uid" extra.
                if (uid.equals(MyApplication.uId)) {//跳转个人中心
                    Intent intent=new Intent(DiscoveryMyGuanzhuActivity.this,DiscoveryMyShopActivity.class);
                    intent.putExtra("uid",MyApplication.uId);
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(DiscoveryMyGuanzhuActivity.this, DiscoveryOtherShopActivity.class);
                    intent.putExtra("uid",uid);
                    startActivity(intent);
                }
            }

            //取消关注
            @Override
            public void onCancleClick(View view, int position) {
                // The uid is read when the cancel icon is tapped, so the confirmation acts on that
                // account even if the list changes before it is confirmed.
                String uid = dataAllList.get(position).getUid();
                DialogHelp.getConfirmDialog(DiscoveryMyGuanzhuActivity.this, "提示", "是否取消该关注", (dialog, which) -> {
                    guanzhuRequest(uid);
                    dialog.cancel();
                }, (dialog, which) ->

                        dialog.cancel()).create().show();

            }
        });


    }


    /**
     * Only the network-error footer gets a click handler. It resends the current page.
     */
    public void refreshState(LoadingFooter.State status) {
        if (status == LoadingFooter.State.NetWorkError) {
            RecyclerViewStateUtils.setFooterViewState(this, rcl_list, status, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataListRequest();
                }
            });
        } else {
            RecyclerViewStateUtils.setFooterViewState(this, rcl_list, status, null);
        }
    }

    private void dataListRequest() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appsecret = SpUtils.getString(this, "appsecret", "");
        String appid = SpUtils.getString(this, "appid", "");
        // Timestamp in seconds; it is sent as a field and also passed to DESUtil.en together with
        // the stored appid and appsecret to produce the "uid" value.
        long timestamp = System.currentTimeMillis() / 1000;
        try {
            request.add("action", Api.MyFocus)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(timestamp, appid, appsecret, MyApplication.uId))
                    .add("timestamp", timestamp + "")
                    .add("index", page + "")
                    .add("keyword", keyword);
        } catch (Exception e) {
            // If building the parameters throws, the trace is printed and the request is still
            // sent with whatever fields were added before the exception.
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("My_Address" + " 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                // On page 1, finish the refresh animation if there is one and hide the loading text.
                if (page == 1) {
                    if (isRefresh){
                        refreshLayout.finishRefresh(true);
                    }
                    tv_empty_layout.setVisibility(View.GONE);

                } else {
                    RecyclerViewStateUtils.setFooterViewState(rcl_list, LoadingFooter.State.Normal);
                }
                // A page-1 response replaces the list: for example, a refresh with 25 rows loaded
                // empties it to 0 and scrolls to the top before the new rows are parsed.
                if (page == 1) {
                    dataAllList.clear();
                    mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
                    rcl_list.scrollToPosition(0);
                }

                try {
                    JSONObject jo = new JSONObject(response.get());
                    // A msgcode of 1 means rows were returned; isMore stays true even for a short
                    // page, so the next scroll asks for one more page and that answer ends paging.
                    if (jo.getInt("msgcode") == 1) { //有数据
                        dataAllList.addAll(ParseProtocol.parseDiscaveryGuanzhuInfo(jo.getJSONArray("data")));
                        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        isMore = false;
                        if (page == 1) {
                            tv_empty_layout.setVisibility(View.VISIBLE);
                            tv_empty_layout.setText(getResources().getString(R.string.empty_guanzhu));
                        } else {
                            refreshState(LoadingFooter.State.TheEnd);
                        }
                    }
                } catch (JSONException e) {
                    // Unparseable JSON is handled like a failure, except that a later page keeps
                    // its page number and its error footer gets no retry handler.
                    if (page == 1) {
                        if (isRefresh){
                            refreshLayout.finishRefresh(false);
                        }else{
                            tv_empty_layout.setVisibility(View.VISIBLE);
                            tv_empty_layout.setText(getResources().getString(R.string.error));
                        }
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(rcl_list, LoadingFooter.State.NetWorkError);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (page == 1) {
                    if (isRefresh){
                        refreshLayout.finishRefresh(false);
                    }else{
                        tv_empty_layout.setVisibility(View.VISIBLE);
                        tv_empty_layout.setText(getResources().getString(R.string.error));
                    }
                } else {
                    // Stepping back lets the next scroll request the same page: if page 3 fails,
                    // page becomes 2, and the next onLoadNextPage raises it to 3 again.
                    page--;
                    RecyclerViewStateUtils.setFooterViewState(rcl_list, LoadingFooter.State.NetWorkError);
                }
            }
        }, false);
    }


    public void guanzhuRequest(String uid) {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        // Sends the follower uid and the target ToUid unencrypted, unlike the list request; the
        // reply's data.isGuan tells the resulting follow state.
        request.add("action", Api.W_guanzhu)
                .add("uid", MyApplication.uId)
                .add("ToUid", uid);
        CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Ssx" + " 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jo = new JSONObject(response.get());
                    if (jo.getInt("msgcode") == 1) {
                        MyUtils.showToast(DiscoveryMyGuanzhuActivity.this, jo.getString("msg"));
                        int isGuan = jo.getJSONObject("data").getInt("isGuan");//0未关注
                        if (isGuan==0){
                            int tuid=Integer.parseInt(uid);
                            // Posts the tag and the uid as an int on the default EventBus for any
                            // subscriber; uid is parsed with Integer.parseInt first.
                            EventBus.getDefault().post(new MessageEvent2<String, Integer>("updateDiscoveryGuanzhuCalcle2",tuid));
                            // Only the first row with this uid is removed, and the break stops the
                            // loop before index shifting matters.
                            for (int i = 0; i < dataAllList.size(); i++) {
                                if (dataAllList.get(i).getUid().equals(uid)) {
                                    dataAllList.remove(i);
                                    break;
                                }
                            }
                            discoveryMyGuanzhuRclAdapter.notifyDataSetChanged();

                        }
                    } else {
                        MyUtils.showToast(DiscoveryMyGuanzhuActivity.this, jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败" + " 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(DiscoveryMyGuanzhuActivity.this, "网络访问失败，请检查网络");

            }
        }, true);
    }




    /**
     * Paging callback: with isMore set it shows the Loading footer, raises page and requests it;
     * otherwise it shows TheEnd.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            if (isMore) {
                refreshState(LoadingFooter.State.Loading);
                page += 1;
                dataListRequest();
            } else {
                refreshState(LoadingFooter.State.TheEnd);
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A search screen left with back sets no result intent, so data is null and the current
        // list is kept.
        if (data == null) return;
        // 200 is the result code the search screen sets, and 0 is the request code used when
        // opening it.
        if (resultCode == 200 && requestCode == 0) {
            keyword = data.getStringExtra("searchText");
            page = 1;
            isMore = true;
            // With isRefresh false, the page-1 outcome of a search updates the label instead of
            // the refresh animation.
            isRefresh=false;
            dataListRequest();
        }
    }
}
