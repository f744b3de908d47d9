/*
 * Shows one blogger's profile header above a two-column, paged grid of that blogger's posts,
 * chosen by the "uid" intent extra. initViews reads the uid and sets up the refresh layout, which
 * builds the header-wrapped adapter and sends the first request for page 1. dataListRequest is
 * shared by the first load, pull-to-refresh, scroll-to-end paging and the error-footer retry. Its
 * callback uses page == 1 to decide whether to clear the list and fill the header, or to append
 * and reset the footer. The fields page, isMore and isRefresh carry paging state between these
 * callers, and myDiscoryInfo keeps the last parsed response, whose user fields the item clicks
 * pass on. onZanClick calls collectionRequest, which toggles a post's saved state and adjusts its
 * count locally from the server's answer.
 */
package com.selnolin.meitong.activity.discovery;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.adapter.recycleview.DiscoveryShopRclAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.MyDiscoryInfo;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.widget.CircularImage;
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

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryOtherShopActivity extends BaseActivity {

    SmartRefreshLayout refreshLayout;
    private RecyclerView rcl_list;
    DiscoveryShopRclAdapter discoveryShopAdapter;
    private View ll_root;
    CircularImage iv_center;
    TextView tv_name, tv_num, tv_fensi_count, tv_zan_count;

    /**
     * Backing list shared with DiscoveryShopRclAdapter: it is cleared when page 1 arrives and
     * appended to for later pages, and the click positions index into it.
     */
    List<MyDiscoryInfo.ListBean> dataAllList = new ArrayList<>();
    /**
     * Last parsed response. It is null until the first successful reply, and the header and the
     * item-click extras read from it.
     */
    MyDiscoryInfo myDiscoryInfo;

    /**
     * One-based page number, sent as the "index" parameter; pull-to-refresh resets it to 1 and
     * scrolling to the end advances it.
     */
    private int page = 1;
    /**
     * Cleared once a page comes back empty and set again by a pull-to-refresh; until then,
     * reaching the end of the list only shows the end footer.
     */
    boolean isMore = true;
    /**
     * Set by pull-to-refresh so that page-1 results also end the refresh animation; the first
     * automatic load leaves it false.
     */
    boolean isRefresh = false;
    String uid;
    /**
     * Passed to CallServer as the last argument of the list request; it starts true and is cleared
     * on the first success, so later list requests pass false.
     */
    boolean isLoading = true;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_discovery_other_shop);

        setTitleText("博主");
        setTitlePadding();
    }

    @Override
    public void initViews() {
        uid = getIntent().getStringExtra("uid");
        rcl_list = (RecyclerView) findViewById(R.id.rcl_list);
        ll_root = findViewById(R.id.ll_root);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        initRefresh();
    }

    @Override
    public void initData() {

    }


    //recycleview 滑动监听
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            RecyclerViewStateUtils.getFooterViewState(rcl_list);
            if (isMore) {
                refreshState(LoadingFooter.State.Loading);
                // The page is advanced before the request and rolled back on a network failure,
                // so the next scroll to the end asks for this same page again.
                page++;
                dataListRequest();
            } else {
                refreshState(LoadingFooter.State.TheEnd);
            }
        }
    };

    HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;

    private void initRefresh() {
        // The layout's own load-more is switched off, so paging comes only from mOnScrollListener
        // and the LoadingFooter states.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableFooterTranslationContent(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 with isMore set lets paging resume after an earlier empty
                // page ended it.
                page = 1;
                isMore = true;
                isRefresh = true;
                dataListRequest();
            }
        });

        initRclAdapter();
    }

    private void initRclAdapter() {
        // Two columns; the span lookup below makes the header and the footer fill both.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rcl_list.setLayoutManager(gridLayoutManager);

        discoveryShopAdapter = new DiscoveryShopRclAdapter(this, dataAllList, 0);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(discoveryShopAdapter);
        rcl_list.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        rcl_list.addOnScrollListener(mOnScrollListener);

        // The header is inflated with ll_root only for its layout params (attach false), then
        // handed to the wrapping adapter as its header row.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_discovery_shop_header, (ViewGroup) ll_root, false);
        mHeaderAndFooterRecyclerViewAdapter.addHeaderView(view);
        iv_center = (CircularImage) view.findViewById(R.id.iv_center);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_num = (TextView) view.findViewById(R.id.tv_num);
        tv_fensi_count = (TextView) view.findViewById(R.id.tv_fensi_count);
        tv_zan_count = (TextView) view.findViewById(R.id.tv_zan_count);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions here are in the wrapping adapter, header included. With 2 spans, the
                // header and the footer return 2 and each post returns 1, so posts pair up beneath
                // a full-width header.
                return (mHeaderAndFooterRecyclerViewAdapter.isHeader(position) || mHeaderAndFooterRecyclerViewAdapter.isFooter(position)) ? gridLayoutManager.getSpanCount() : 1;
            }
        });

        discoveryShopAdapter.setOnItemClickListener(new DiscoveryShopRclAdapter.OnRecyclerItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Type 0 opens DiscoveryDetailsActivity and any other value opens
                // DiscoveryDetailsVideoActivity. Both get the post ID as a string plus the
                // blogger's uid, name and logo from myDiscoryInfo, so a click needs a response to
                // have been parsed first.
                if (dataAllList.get(position).getType() == 0) {
                    Intent intent = new Intent(DiscoveryOtherShopActivity.this, DiscoveryDetailsActivity.class);
                    intent.putExtra("FoundId", dataAllList.get(position).getID() + "");
                    intent.putExtra("uid", myDiscoryInfo.getUid());
                    intent.putExtra("uname", myDiscoryInfo.getUname());
                    intent.putExtra("uLogo", myDiscoryInfo.getULogo());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(DiscoveryOtherShopActivity.this, DiscoveryDetailsVideoActivity.class);
                    intent.putExtra("FoundId", dataAllList.get(position).getID() + "");
                    intent.putExtra("uid", myDiscoryInfo.getUid());
                    intent.putExtra("uname", myDiscoryInfo.getUname());
                    intent.putExtra("uLogo", myDiscoryInfo.getULogo());
                    startActivity(intent);
                }
            }

            @Override
            public void onEditClick(View view, int position) {

            }

            @Override
            public void onZanClick(View view, int position) {
                // The position indexes dataAllList, and the same position is later used to update
                // that item once the server answers.
                collectionRequest(dataAllList.get(position).getID(), position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        dataListRequest();
    }

    //刷新状态
    public void refreshState(LoadingFooter.State state) {
        if (state == LoadingFooter.State.NetWorkError) {
            // Only the error footer is clickable; tapping it repeats the request for the current
            // page.
            RecyclerViewStateUtils.setFooterViewState(this, rcl_list, state,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // loading more
                            dataListRequest();
                        }
                    });
        } else {
            // Other states get no click handler, so tapping those footers does nothing.
            RecyclerViewStateUtils.setFooterViewState(this, rcl_list, state, null);
        }
    }

    /**
     * 获取该博主的发现列表
     */
    public void dataListRequest() {
        // Each call builds a new POST to Api.IP with the current page, so the caller must set page
        // before calling.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            request
                    .add("action", Api.W_MyFound)
                    .add("uid", uid)
                    .add("index", page + "")
                    .add("IsDraft", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(DiscoveryOtherShopActivity.this, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                isLoading = false;
                MyUtils.log("My_Address" + " 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                // For page 1 the refresh animation is ended only if a pull started it; for later
                // pages the loading footer goes back to Normal before the body is parsed.
                if (page == 1) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh(true);
                    }
                } else {
                    RecyclerViewStateUtils.setFooterViewState(rcl_list, LoadingFooter.State.Normal);
                }

                if (page == 1) {
                    // Page 1 replaces the list: the old items are cleared and the grid is scrolled
                    // to the top before the new items are added below.
                    dataAllList.clear();
                    mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
                    rcl_list.scrollToPosition(0);
                }

                JSONObject object;
                try {
                    object = new JSONObject(response.get());
                    // msgcode 1 means success. Any other code, or a body that fails to parse, ends
                    // the refresh as failed for page 1 or shows the clickable error footer for
                    // later pages.
                    if (object.getInt("msgcode") == 1) {
                        myDiscoryInfo = ParseProtocol.parseMyDiscoryInfo(object.getJSONObject("data"));

                        // The header only changes with page 1, so paging further does not redraw
                        // it.
                        if (page == 1) {
                            Glide.with(DiscoveryOtherShopActivity.this)
                                    .load(myDiscoryInfo.getULogo())
                                    .into(iv_center);
                            tv_name.setText(myDiscoryInfo.getUname());
                            tv_num.setText("账号：" + myDiscoryInfo.getIdNum());
                            tv_fensi_count.setText(myDiscoryInfo.getFunsCount() + "");
                            tv_zan_count.setText(myDiscoryInfo.getPraise() + "");
                        }

                        // An empty page stops paging. For example, if page 3 comes back empty,
                        // isMore becomes false and the footer shows TheEnd; an empty page 1 shows
                        // a "no data" toast instead.
                        if (myDiscoryInfo.getList().size() <= 0) {
                            isMore = false;
                            if (page == 1) {
                                MyUtils.showToast(DiscoveryOtherShopActivity.this, "暂无数据");
                            } else {
                                refreshState(LoadingFooter.State.TheEnd);
                            }
                        } else {
                            dataAllList.addAll(myDiscoryInfo.getList());
                            mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (page == 1) {
                            if (isRefresh) {
                                refreshLayout.finishRefresh(false);
                            }
                        } else {
                            RecyclerViewStateUtils.setFooterViewState(rcl_list, LoadingFooter.State.NetWorkError);
                        }
                    }
                } catch (JSONException e) {
                    if (page == 1) {
                        if (isRefresh) {
                            refreshLayout.finishRefresh(false);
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
                    if (isRefresh) {
                        refreshLayout.finishRefresh(false);
                    }
                } else {
                    page--;
                    RecyclerViewStateUtils.setFooterViewState(rcl_list, LoadingFooter.State.NetWorkError);
                }
                MyUtils.showToast(DiscoveryOtherShopActivity.this, "网络访问失败，请检查网络");
            }
        }, isLoading);
    }


    /**
     * Toggles the saved state of one post for the signed-in user (MyApplication.uId, not the
     * blogger's uid). The server's is_Zan value, not the local flag, decides which way the item
     * changes.
     */
    public void collectionRequest(int FoundId, int position) {
        final Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.W_Zan)
                .add("uid", MyApplication.uId)
                .add("FoundId", FoundId + "")
                .add("type", "0");
        CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Ssx" + " 返回的:" + response.responseCode() + "\n数据：：" + response.get());

                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object.getInt("msgcode") == 1) {
                        object = object.getJSONObject("data");

                        // An is_Zan of 0 means the post is now unsaved, so the flag becomes 0 and
                        // the count drops by one; otherwise the flag becomes 1 and the count
                        // rises. For example, a count of 5 becomes 4 or 6.
                        if (object.getInt("is_Zan") == 0) {
                            MyUtils.showToast(DiscoveryOtherShopActivity.this, "取消收藏");
                            dataAllList.get(position).setIscollection(0);
                            dataAllList.get(position).setZan(dataAllList.get(position).getZan() - 1);
                        } else {
                            MyUtils.showToast(DiscoveryOtherShopActivity.this, "已收藏");
                            dataAllList.get(position).setIscollection(1);
                            dataAllList.get(position).setZan(dataAllList.get(position).getZan() + 1);
                        }
                        // The position refers to the inner adapter's list, which has no header
                        // offset, so the inner adapter is notified directly.
                        discoveryShopAdapter.notifyItemChanged(position);
                    } else {
                        // On a non-1 msgcode the server's own "msg" text is shown and the item is
                        // left unchanged.
                        MyUtils.showToast(DiscoveryOtherShopActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败" + " 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(DiscoveryOtherShopActivity.this, "网络访问失败，请检查网络");
            }
        }, true);
    }
}
