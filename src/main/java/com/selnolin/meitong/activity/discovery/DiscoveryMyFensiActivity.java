/*
 * Shows the signed-in user's followers as a paged list, with pull-to-refresh, load-more on scroll,
 * a keyword search and a follow/unfollow toggle on each row. initViews finds the views, and
 * initData then wires listeners and builds the adapter, which fires the first list request. The
 * fields page, isMore, isRefresh and keyword are shared by every caller of dataListRequest, and
 * its callbacks read them to decide where to report the outcome. When page is 1 the outcome goes
 * to the refresh header or the empty view, and for later pages it goes to the list footer.
 * guanzhuRequest posts one toggle and rewrites that row's focus flag from the server's answer.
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
import com.selnolin.meitong.adapter.recycleview.DiscoveryMyFensiRclAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.DiscaveryFensiInfo;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的粉丝
 */
public class DiscoveryMyFensiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only its pull-down refresh is used; load-more comes from the RecyclerView scroll listener
     * instead.
     */
    SmartRefreshLayout refreshLayout;
    private RecyclerView rcl_list;
    private ImageView iv_rightimg;//搜索
    private TextView tv_empty_layout;
    /**
     * Backing list shared with the adapter by reference, so it is cleared and appended in place
     * and never replaced.
     */
    List<DiscaveryFensiInfo> dataAllList = new ArrayList<>();
    DiscoveryMyFensiRclAdapter discoveryMyFensiRclAdapter;
    /**
     * One-based page index sent as "index"; 1 means the list is being rebuilt from the top rather
     * than appended to.
     */
    private int page = 1;
    /**
     * Cleared when the server answers with a msgcode other than 1, which stops further page
     * increments until a refresh or search sets it again.
     */
    boolean isMore = true;// 是否有更多数据
    /**
     * True only for pull-down refreshes, so first-page callbacks close the refresh header instead
     * of using the empty view.
     */
    boolean isRefresh = false;// 是否是下拉刷新动作
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_diacavery_fensi_list);
        setTitleText("我的粉丝");
        setTitlePadding();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rightimg://搜索
                // Request code 0 is the one onActivityResult handles below.
                startActivityForResult(new Intent(DiscoveryMyFensiActivity.this, DiscoveryMyGuanzhuSearchActivity.class),0);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Only a result code of 200 carrying an intent applies a search; anything else leaves the
        // current list untouched.
        if (resultCode == 200) {
            switch (requestCode) {
                case 0:
                    // The keyword stays in the field, so later refreshes and page loads keep
                    // filtering by it until another search replaces it.
                    keyword = data.getStringExtra("searchText");
                    page = 1;
                    isMore = true;
                    // Cleared because no refresh header is showing; with page 1 this makes a
                    // success hide the empty view and a failure show the error text.
                    isRefresh = false;
                    dataListRequest();
                    break;
            }
        }
    }
    @Override
    public void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rcl_list = (RecyclerView) findViewById(R.id.rcl_list);
        iv_rightimg = (ImageView) findViewById(R.id.iv_rightimg);
        tv_empty_layout = (TextView) findViewById(R.id.tv_empty_layout);
        // The search icon is hidden here, so its click listener has no effect while it stays
        // hidden.
        iv_rightimg.setVisibility(View.GONE);
        iv_rightimg.setImageResource(R.drawable.fangdajing);
    }

    @Override
    public void initData() {
        iv_rightimg.setOnClickListener(this);
        initRefresh();
    }

    private void initRefresh() {
        // SmartRefreshLayout's own load-more is turned off so the only paging trigger is the
        // footer scroll listener.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableFooterTranslationContent(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                isMore = true;
                isRefresh = true;
                dataListRequest();
            }
        });

        // Tapping the empty or error text retries with the current page, keyword and refresh flag
        // unchanged.
        tv_empty_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_empty_layout.setText(getResources().getString(R.string.loading));
                dataListRequest();
            }
        });
        initRclAdapter();
    }

    /**
     * 初始化适配器
     */
    private void initRclAdapter() {
        rcl_list.setLayoutManager(new LinearLayoutManager(this));
        discoveryMyFensiRclAdapter = new DiscoveryMyFensiRclAdapter(this, dataAllList);
        // The wrapper adds the loading footer, so whole-list changes are notified on it, while
        // single-row updates go to the inner adapter, whose positions match dataAllList.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(discoveryMyFensiRclAdapter);
        rcl_list.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        rcl_list.addOnScrollListener(mOnScrollListener);
        DividerItemDecoration decoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);//垂直分割线
        decoration.setDrawable(getResources().getDrawable(R.drawable.shap_recycleview_divider_thin_gray));
        rcl_list.addItemDecoration(decoration);
        discoveryMyFensiRclAdapter.setOnItemClickListener(new DiscoveryMyFensiRclAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                Intent intent;
                String otherUid = dataAllList.get(pos).getUid();
                // Tapping your own entry opens your own shop page; any other uid opens that user's
                // shop.
                if (otherUid.equals(MyApplication.uId)) {
                    intent = new Intent(DiscoveryMyFensiActivity.this, DiscoveryMyShopActivity.class);
                    intent.putExtra("uid", MyApplication.uId);
                    startActivity(intent);
                } else {
                    intent = new Intent(DiscoveryMyFensiActivity.this, DiscoveryOtherShopActivity.class);
                    intent.putExtra("uid", otherUid);
                    startActivity(intent);
                }
            }

            @Override
            public void onFensiClick(View v, final int pos) {
                // Following (isFocus 0) happens at once; unfollowing asks for confirmation first,
                // and both send the same toggle request.
                if (dataAllList.get(pos).getIsFocus() == 0) {
                    guanzhuRequest(dataAllList.get(pos).getUid(), pos);
                } else {
                    DialogHelp.getConfirmDialog(DiscoveryMyFensiActivity.this, "提示", "是否取消该关注", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            guanzhuRequest(dataAllList.get(pos).getUid(), pos);
                            dialog.cancel();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).create().show();
                }
            }
        });

        dataListRequest();
    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            if (isMore) {
                refreshState(LoadingFooter.State.Loading);
                // Page is advanced before the request; onFailed steps it back, e.g. a failed load
                // of page 3 returns page to 2 so the next scroll asks for 3 again.
                page++;
                dataListRequest();
            } else {//没有数据
                refreshState(LoadingFooter.State.TheEnd);
            }
        }
    };

    /**
     * Only the network-error state gets a retry listener; every other state clears the footer's
     * click action by passing null.
     */
    public void refreshState(LoadingFooter.State state) {
        if (state == LoadingFooter.State.NetWorkError) {
            RecyclerViewStateUtils.setFooterViewState(DiscoveryMyFensiActivity.this, rcl_list, state, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //重新获取粉丝数据
                    dataListRequest();
                }
            });
        } else {
            RecyclerViewStateUtils.setFooterViewState(DiscoveryMyFensiActivity.this, rcl_list, state, null);
        }
    }

    /**
     * Empty by default, so the list is unfiltered until a search returns a keyword.
     */
    String keyword="";
    /**
     *  粉丝列表
     */
    private void dataListRequest() {
        String serviceName = Api.IP;
        final Request<String> request = NoHttp.createStringRequest(serviceName, RequestMethod.POST);
        String appid = SpUtils.getString(DiscoveryMyFensiActivity.this, "appid", "");
        String appsecret = SpUtils.getString(DiscoveryMyFensiActivity.this, "appsecret", "");
        // Unix time in seconds, used both as input to the uid encryption and as the timestamp
        // parameter, so the two values match.
        long time = System.currentTimeMillis() / 1000;
        try {
            request.add("action", Api.MyFuns)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(time, appid, appsecret, MyApplication.uId))
                    .add("timestamp", time + "")
                    .add("index", page + "")
                    .add("keyword", keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(DiscoveryMyFensiActivity.this, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("My_Address 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                // First-page success hides the empty view; for later pages it clears the footer's
                // loading state.
                if (page == 1) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh(true);
                    }
                    tv_empty_layout.setVisibility(View.GONE);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(rcl_list, LoadingFooter.State.Normal);
                }
                if (page == 1) {
                    // A first-page response replaces the list, which is cleared and scrolled to
                    // the top before parsing; later pages are appended.
                    dataAllList.clear();
                    mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
                    rcl_list.scrollToPosition(0);
                }

                try {
                    JSONObject object = new JSONObject(response.get());
                    // Any msgcode other than 1 is taken as no more data, shown as the empty-fans
                    // text on page 1 or as the end footer on later pages.
                    if (object.getInt("msgcode") == 1) {
                        JSONArray array = object.getJSONArray("data");
                        dataAllList.addAll(ParseProtocol.parseDiscaveryFensiInfo(array));
                        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        isMore = false;
                        if (page == 1) {
                            tv_empty_layout.setVisibility(View.VISIBLE);
                            tv_empty_layout.setText(getResources().getString(R.string.empty_fensi));
                        } else {
                            refreshState(LoadingFooter.State.TheEnd);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body is reported like a failure: refresh header closed as
                    // failed, error text on page 1, or the network-error footer.
                    if (page == 1) {
                        if (isRefresh) {
                            refreshLayout.finishRefresh(false);
                        } else {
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
                // For page 1 a pull-down refresh only closes the header, leaving the old rows; any
                // other page-1 load shows the error text.
                if (page == 1) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        tv_empty_layout.setVisibility(View.VISIBLE);
                        tv_empty_layout.setText(getResources().getString(R.string.error));
                    }
                } else {
                    page--;
                    RecyclerViewStateUtils.setFooterViewState(rcl_list, LoadingFooter.State.NetWorkError);
                }
            }
        }, false);
    }
    /**
     * 关注 / 取消关注
     */
    public void guanzhuRequest(String toUid, final int pos) {
        final Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        // Unlike the list request, this sends the plain uid with no appid headers or timestamp.
        request.add("action", Api.W_guanzhu)
                .add("uid", MyApplication.uId)
                .add("ToUid", toUid);
        CallServer.getRequestInstance().add(DiscoveryMyFensiActivity.this, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Ssx返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object.getInt("msgcode") == 1) {
                        object = object.getJSONObject("data");
                        // The row's state is set from the server's isGuan value rather than
                        // flipped locally, so the UI follows the server even if the two disagreed.
                        if (object.getInt("isGuan") == 0) {
                            dataAllList.get(pos).setIsFocus(0);
                        } else {
                            dataAllList.get(pos).setIsFocus(1);
                        }
                        // pos is the adapter position captured when the row was clicked, so the
                        // update lands on that row only while the list has not been rebuilt in
                        // between.
                        discoveryMyFensiRclAdapter.notifyItemChanged(pos);
                    } else {
                        // On a msgcode other than 1 the server's msg text is shown and the row is
                        // left as it was.
                        MyUtils.showToast(DiscoveryMyFensiActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(DiscoveryMyFensiActivity.this, "网络访问失败，请检查网络");
            }
        }, true);
    }
}
