/*
 * Shows a user's posts from the W_MyFound action as a paged two-column grid, fed by one method,
 * dataListRequest, which pull-to-refresh, an empty-layout tap, an EventBus message and scrolling
 * to the end all call. The shared fields page, isMore and isRefresh steer each request. Page 1
 * replaces dataAllList, later pages append to it, and an empty page clears isMore so later scrolls
 * only show the end footer. A long press asks for confirmation and calls deleteRequest, which
 * removes the matching entry locally on success. The edit button opens the photo or video editing
 * screen, chosen by item type.
 */
package com.selnolin.meitong.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.discovery.PostPhotoAddActivity;
import com.selnolin.meitong.activity.discovery.PostVideoAddActivity;
import com.selnolin.meitong.adapter.recycleview.DiscoveryShopRclAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.MessageEvent2;
import com.selnolin.meitong.domain.MyDiscoryInfo;
import com.selnolin.meitong.framework.BaseFragmentContainer;
import com.selnolin.meitong.utils.DialogHelp;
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
import com.selnolin.meitong.widget.refreshlibrary.HeaderSpanSizeLookup;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDiscoveryDraft extends BaseFragmentContainer{
    private RecyclerView rcl_list;
    DiscoveryShopRclAdapter discoveryShopAdapter2;
    SmartRefreshLayout refreshLayout;
    HttpUtils httpUtils;
    /**
     * Passed to discoveryShopAdapter2 when it is built; positions reported by the adapter's click
     * callbacks are used directly as indexes into this list.
     */
    List<MyDiscoryInfo.ListBean> dataAllList = new ArrayList<>();
    /**
     * One-based page number sent as "index"; it is incremented before a load-more request and
     * decremented again if that request fails.
     */
    private int page = 1;   // 页码
    /**
     * Cleared when a page comes back with no items; set back to true by pull-to-refresh and by the
     * "333" event.
     */
    boolean isMore = true;
    /**
     * Set by pull-to-refresh and passed together with page to httpUtils.hideLoding and
     * httpUtils.error.
     */
    boolean isRefresh = false;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter2 = null;
    /**
     * Read from the arguments in initViews and sent with every list request; deleteRequest uses
     * MyApplication.uId instead.
     */
    String uid;
    //RecyclerView加载更多监听
    private EndlessRecyclerOnScrollListener mOnScrollListener = new
            EndlessRecyclerOnScrollListener() {
                @Override
                public void onLoadNextPage(View view) {
                    super.onLoadNextPage(view);
                    RecyclerViewStateUtils.getFooterViewState(rcl_list);
                    // While isMore is true this shows the loading footer, advances page and
                    // fetches it; otherwise it only shows the end footer, so scrolling past the
                    // last page sends no request.
                    if (isMore){
                        refreshState(LoadingFooter.State.Loading);
                        page++;
                        dataListRequest();
                    }else {
                        refreshState(LoadingFooter.State.TheEnd);
                    }
                }
            };

    /**
     * initViews reads uid back from these arguments, so the fragment should be created through
     * this factory.
     */
    public static FragmentDiscoveryDraft newInstance(int position, String uid) {
        FragmentDiscoveryDraft fragment = new FragmentDiscoveryDraft();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("uid",uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent; the container argument is not used.
        View rootView = View.inflate(context,R.layout.fragment_discovery_shop,null);
        return rootView;
    }

    @Override
    public void initViews(View mainView) {
        // Registration lets "333" events reach onEventMessage; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        uid = getArguments().getString("uid");
        emptyLayoutAdd(mainView);
        refreshLayout = (SmartRefreshLayout) mainView.findViewById(R.id.refreshLayout);
        rcl_list = (RecyclerView) mainView.findViewById(R.id.rcl_list);
    }

    @Override
    public void initData() {
        initRefresh();
    }

    private void initRefresh(){

        // The layout's own load-more is turned off because paging is driven by mOnScrollListener
        // and the list footer.
        refreshLayout.setEnableLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多
        refreshLayout.setEnableFooterTranslationContent(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1, so onSucceed clears dataAllList before adding the
                // new results.
                page = 1;
                isRefresh = true;
                isMore = true;
                dataListRequest();
            }
        });

        //初始化公共类,path,Adapter,空布局的View
        httpUtils = new HttpUtils(rcl_list, emptyLayout, refreshLayout);

        //重新加载
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets error type 2 on the empty layout, then re-requests the current page.
                emptyLayout.setErrorType(2);
                dataListRequest();
            }
        });

        // The adapter must exist before the first request, because onSucceed calls
        // notifyDataSetChanged on it.
        initRclAdapter();
        dataListRequest();
    }

    //监听EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(MessageEvent2<String, Integer> event) {
        // Key "333" reloads from page 1 and turns paging back on; any other key is ignored.
        switch (event.getKey()) {
            case "333"://刷新草稿
                page = 1;
                dataListRequest();
                isMore=true;

                break;
            default:
                break;
        }
    }

    private void initRclAdapter() {
        rcl_list.addOnScrollListener(mOnScrollListener);

        discoveryShopAdapter2 = new DiscoveryShopRclAdapter(getActivity(), dataAllList,1);
        // The span lookup below is given this wrapper, read back through getAdapter, together with
        // the span count of 2.
        mHeaderAndFooterRecyclerViewAdapter2 = new HeaderAndFooterRecyclerViewAdapter(discoveryShopAdapter2);
        rcl_list.setAdapter(mHeaderAndFooterRecyclerViewAdapter2);

        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter)
                rcl_list.getAdapter(), manager.getSpanCount()));
        rcl_list.setLayoutManager(manager);

        rcl_list.setNestedScrollingEnabled(false);

        discoveryShopAdapter2.setOnItemClickListener(new DiscoveryShopRclAdapter.
                OnRecyclerItemClickListener() {
            @Override
            public void onItemLongClick(View view, final int position) {
                // The id is captured as a string before the dialog opens; deleteRequest compares
                // it as a string against each entry's ID.
                final String id = dataAllList.get(position).getID() + "";
                DialogHelp.getConfirmDialog(getActivity(), "提示", "确定要删除该草稿吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteRequest(id);
                        dialog.cancel();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
            }

            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onEditClick(View view, int position) {
                // Type 0 opens PostPhotoAddActivity and any other type opens PostVideoAddActivity,
                // with the same four extras; FoundId is passed as a string.
                if (dataAllList.get(position).getType() == 0) {//发图文
                    Intent intent = new Intent(getActivity(), PostPhotoAddActivity.class);
                    intent.putExtra("FoundId",""+dataAllList.get(position).getID());
                    intent.putExtra("FImagePath",dataAllList.get(position).getFengMian());
                    intent.putExtra("FTitle",dataAllList.get(position).getTitle());
                    intent.putExtra("FengMianType",dataAllList.get(position).getFengMianType());
                    MyUtils.log("返回的:putExtraFengMian_Type"+dataAllList.get(position).getFengMianType());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), PostVideoAddActivity.class);
                    intent.putExtra("FoundId",""+dataAllList.get(position).getID());
                    intent.putExtra("FImagePath",dataAllList.get(position).getFengMian());
                    intent.putExtra("FTitle",dataAllList.get(position).getTitle());
                    intent.putExtra("FengMianType",dataAllList.get(position).getFengMianType());
                    startActivity(intent);
                }
            }

            @Override
            public void onZanClick(View view, int position) {

            }
        });
    }

    public void refreshState(LoadingFooter.State state) {
        // Only the network-error footer gets a click listener, which retries the current page;
        // other states get none.
        if (state == LoadingFooter.State.NetWorkError) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), rcl_list, state,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dataListRequest();
                        }
                    });
        } else {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), rcl_list, state, null);
        }
    }

    public void dataListRequest() {
        // A failure while adding fields is only printed, and the request is still queued with
        // whatever fields were added.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            request.add("action", Api.W_MyFound)
                    .add("uid", uid)
                    .add("index", page + "")
                    .add("IsDraft", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(context, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("My_Address 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                httpUtils.hideLoding(page, isRefresh);
                // On page 1 the list is cleared and scrolled to the top before the body is parsed,
                // so a bad response on refresh leaves the grid empty.
                if (page == 1) {
                    dataAllList.clear();
                    discoveryShopAdapter2.notifyDataSetChanged();
                    rcl_list.scrollToPosition(0);
                }
                try {
                    JSONObject object = new JSONObject(response.get());
                    // msgcode 1 means success; any other code, or a JSON error, goes to
                    // httpUtils.error.
                    if (object.getInt("msgcode") == 1) {
                        MyDiscoryInfo discoryInfo = ParseProtocol.parseMyDiscoryInfo(object.getJSONObject("data"));
                        // An empty page ends paging. For example, if pages 1 and 2 have items and
                        // page 3 is empty, the end footer is shown; if page 1 itself is empty, the
                        // empty layout gets type 3.
                        if (discoryInfo.getList().size() <= 0) {//最后一条数据时做出提示
                            isMore = false;
                            if (page==1){
                                emptyLayout.setErrorType(3);
                            }else {
                                refreshState(LoadingFooter.State.TheEnd);
                            }
                        } else {
                            dataAllList.addAll(discoryInfo.getList());
                            discoveryShopAdapter2.notifyDataSetChanged();
                        }

                    } else {
                        httpUtils.error(page, isRefresh);
                    }
                } catch (JSONException e) {
                    httpUtils.error(page, isRefresh);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                httpUtils.error(page, isRefresh);
                // Undoes the increment made in onLoadNextPage. For example, if page 3 fails, page
                // goes back to 2 and the next scroll asks for 3 again; page 1 never drops below 1.
                if (page > 1) page--;
                MyUtils.showToast(getActivity(), "网络访问失败，请检查网络");
            }
        }, false);
    }

    public void deleteRequest(final String id) {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        // The stored appid and appsecret default to empty strings when absent; they are sent as
        // headers and also passed to DESUtil.en.
        String appid = SpUtils.getString(context,"appid","");
        String appsecret = SpUtils.getString(context,"appsecret","");
        // The Unix time in seconds is sent as timestamp and is passed to DESUtil.en along with the
        // user id.
        long timTemp = System.currentTimeMillis() / 1000;
        try {
            request.addHeader("appid",appid)
                    .addHeader("appsecret",appsecret)
                    .add("action", Api.delMyFound)
                    .add("timestamp",""+timTemp)
                    .add("uid",DESUtil.en(timTemp, appid, appsecret, MyApplication.uId))
                    .add("id",id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(getActivity(), request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Ssx返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object.getInt("msgcode") == 1) {
                        MyUtils.showToast(getActivity(), object.getString("msg"));
                        // Removes only the first entry whose ID matches; if none matches, for
                        // example after a reload, nothing is removed, but the adapter is still
                        // notified.
                        for (int i = 0; i < dataAllList.size(); i++) {
                            if ((dataAllList.get(i).getID() + "").equals(id)) {
                                dataAllList.remove(i);
                                break;
                            }
                        }
                        discoveryShopAdapter2.notifyDataSetChanged();
                    } else {
                        // Either way the server's msg is shown to the user.
                        MyUtils.showToast(getActivity(), object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(getActivity(), "网络访问失败，请检查网络");
            }
        }, true);
    }

    @Override
    public View getScrollableView() {
        // Hands the grid to the base container as the scrollable view.
        return rcl_list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register call in initViews.
        EventBus.getDefault().unregister(this);
    }
}
