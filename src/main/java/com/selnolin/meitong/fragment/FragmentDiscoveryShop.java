/*
 * Shows one user's discovery posts in a two-column grid, loaded one page at a time from the
 * server. Pages load on a pull-down, on a scroll to the end, on a tap on the empty view, or when a
 * "333" EventBus event arrives. initViews reads the owner's id, name and logo from the arguments
 * and registers for events. initData then sets up the refresh listener, the HttpUtils helper, the
 * adapter and the scroll listener, and only after that sends the first request. The shared fields
 * page, isMore and isRefresh steer dataListRequest, and the like and delete requests edit
 * dataAllList in place by position or by ID.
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
import com.selnolin.meitong.activity.discovery.DiscoveryDetailsActivity;
import com.selnolin.meitong.activity.discovery.DiscoveryDetailsVideoActivity;
import com.selnolin.meitong.adapter.recycleview.DiscoveryShopRclAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.MessageEvent;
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

public class FragmentDiscoveryShop extends BaseFragmentContainer implements View.OnClickListener {

    SmartRefreshLayout refreshLayout;
    private RecyclerView rcl_list;


    /**
     * Packs the list position and the owner's id, name and logo into the arguments; initViews
     * reads back "uid", "uName" and "uLogo" under these same keys, so the keys must match there.
     */
    public static FragmentDiscoveryShop newInstance(int position, String id, String name, String logo) {
        FragmentDiscoveryShop fragment = new FragmentDiscoveryShop();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("uid", id);
        bundle.putString("uName", name);
        bundle.putString("uLogo", logo);
        fragment.setArguments(bundle);
        return fragment;
    }

    DiscoveryShopRclAdapter discoveryShopAdapter;
    /**
     * Single backing list shared by the adapter and every callback; row positions from the adapter
     * index straight into it.
     */
    List<MyDiscoryInfo.ListBean> dataAllList = new ArrayList<>();
    /**
     * 1-based page number sent as "index". A pull-down or a "333" event resets it to 1, the scroll
     * listener raises it, and a failed load lowers it again.
     */
    private int page = 1;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    /**
     * isMore turns false when a page comes back empty, and the scroll listener then shows the end
     * footer instead of asking for more. isRefresh is set by pull-down and passed with page to
     * httpUtils.
     */
    boolean isMore = true, isRefresh = false;
    HttpUtils httpUtils;
    String uid, uName, uLogo;


    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return View.inflate(context, R.layout.fragment_discovery_shop, null);
    }

    @Override
    public void initViews(View rootView) {
        // Pairs with the unregister in onDestroy; without it onEventMessage never receives the
        // reload event.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        uid = bundle.getString("uid");
        uName = bundle.getString("uName");
        uLogo = bundle.getString("uLogo");
        emptyLayoutAdd(rootView);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        rcl_list = rootView.findViewById(R.id.rcl_list);
    }

    @Override
    public void initData() {
        initRefresh();
    }

    private void initRefresh() {
        // The refresh layout's own load-more is turned off because paging is driven by
        // mOnScrollListener on the RecyclerView instead.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableFooterTranslationContent(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-down restarts from the first page and turns paging back on, so an earlier
                // end-of-list is forgotten.
                page = 1;
                isRefresh = true;
                isMore = true;
                dataListRequest();
            }
        });

        // Must be built before any request, because both callbacks of dataListRequest call
        // httpUtils.
        httpUtils = new HttpUtils(rcl_list, emptyLayout, refreshLayout);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty or error view sets it to state 2 and re-sends the request for
                // the current page.
                emptyLayout.setErrorType(2);
                dataListRequest();
            }
        });

        // The adapter is set up before the first request, because onSucceed notifies
        // mHeaderAndFooterRecyclerViewAdapter and would fail if it were still null.
        initRclAdapter();
        dataListRequest();
    }

    private void initRclAdapter() {
        discoveryShopAdapter = new DiscoveryShopRclAdapter(getActivity(), dataAllList, 0);
        // The wrapper is what the RecyclerView holds, so whole-list changes are notified through
        // it, and RecyclerViewStateUtils adds its footer to it.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(discoveryShopAdapter);
        rcl_list.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        rcl_list.addOnScrollListener(mOnScrollListener);

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        // The lookup gets the wrapping adapter and the grid's span count of 2, and from these it
        // decides how wide each row is.
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) rcl_list.getAdapter(), manager.getSpanCount()));
        rcl_list.setLayoutManager(manager);

        discoveryShopAdapter.setOnItemClickListener(new DiscoveryShopRclAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // A post of type 0 opens the detail screen and any other type opens the video
                // detail screen; both get the post ID as a string plus the owner's id, name and
                // logo.
                if (dataAllList.get(postion).getType() == 0) {
                    Intent intent = new Intent(getActivity(), DiscoveryDetailsActivity.class);
                    intent.putExtra("FoundId", dataAllList.get(postion).getID() + "");
                    intent.putExtra("uid", uid);
                    intent.putExtra("uname", uName);
                    intent.putExtra("uLogo", uLogo);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), DiscoveryDetailsVideoActivity.class);
                    intent.putExtra("FoundId", dataAllList.get(postion).getID() + "");
                    intent.putExtra("uid", uid);
                    intent.putExtra("uname", uName);
                    intent.putExtra("uLogo", uLogo);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                // The ID is read when the dialog opens, so the post pressed is the one deleted even
                // if the list changes before the user confirms.
                final String id = dataAllList.get(position).getID() + "";
                DialogHelp.getConfirmDialog(getActivity(), "提示", "确定要删除该作品吗？", new DialogInterface.OnClickListener() {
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
            public void onZanClick(View view, int position) {
                // The position is passed along so the response can update that row's like flag and
                // count.
                collectionRequest(dataAllList.get(position).getID(), position);
            }

            @Override
            public void onEditClick(View view, int position) {
            }
        });

    }

    /**
     * Fires when the list is scrolled to its end. With more pages it shows the Loading footer and
     * asks for page + 1; otherwise it shows the TheEnd footer and sends no request.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            RecyclerViewStateUtils.getFooterViewState(rcl_list);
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
     * Delivered on the main thread. Only the "333" key reloads from page 1 and turns paging back
     * on; any other key is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(MessageEvent2<String, Integer> event) {
        switch (event.getKey()) {
            case "333":
                page = 1;
                dataListRequest();
                isMore = true;
                break;
        }
    }

    /**
     * Only the NetWorkError footer gets a click listener, which re-sends the current page; every
     * other state is set with no listener.
     */
    public void refreshState(LoadingFooter.State status) {
        if (status == LoadingFooter.State.NetWorkError) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), rcl_list, status, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataListRequest();
                }
            });
        } else {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), rcl_list, status, null);
        }
    }

    /**
     * Posts the list action with the owner's uid, the current page and IsDraft "1". An exception
     * while adding parameters is printed, and the request is still queued.
     */
    public void dataListRequest() {
        Request<String> mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            mRequest.add("action", Api.W_MyFound)
                    .add("uid", uid)
                    .add("index", page + "")
                    .add("IsDraft", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(context, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("My_Address 返回的:" + response.responseCode() + "\n数据：："
                        + response.get());

                httpUtils.hideLoding(page, isRefresh);
                // The first page clears the list before the body is parsed, so a refresh replaces
                // rows instead of adding to them. For example, after three loaded pages, a
                // pull-down empties the list and then fills it with page 1 only. The clear happens
                // even if the body later fails to parse.
                if (page == 1) {
                    dataAllList.clear();
                    mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
                    rcl_list.scrollToPosition(0);
                }

                try {
                    JSONObject object = new JSONObject(response.get());
                    // Only msgcode 1 is taken as success; any other code, or JSON that won't
                    // parse, goes to httpUtils.error.
                    if (object.getInt("msgcode") == 1) {

                        MyDiscoryInfo result = ParseProtocol.parseMyDiscoryInfo(object.getJSONObject("data"));

                        // An empty page ends paging. On page 2 or later it shows the end footer;
                        // on page 1 it switches the empty view to state 3, because nothing can be
                        // shown.
                        if (result.getList().size() > 0) {
                            dataAllList.addAll(result.getList());

                            mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            isMore = false;
                            if (page != 1) {
                                refreshState(LoadingFooter.State.TheEnd);
                            } else {
                                emptyLayout.setErrorType(3);
                            }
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
                // Steps page back, but never below 1, so the next scroll or retry asks for the
                // same page again. For example, if page 3 fails, page becomes 2, and the next
                // scroll raises it back to 3.
                if (page > 1) page--;
                MyUtils.showToast(getActivity(), "网络访问失败，请检查网络");
            }
        }, false);
    }

    /**
     * Sends the like toggle as the signed-in user (MyApplication.uId), not as the owner whose
     * posts are shown. The server's is_Zan reply decides the new state, not the local flag.
     */
    public void collectionRequest(int id, final int position) {
        Request<String> mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        mRequest.add("action", Api.W_Zan)
                .add("uid", MyApplication.uId)
                .add("FoundId", id + "")
                .add("type", "0");

        CallServer.getRequestInstance().add(getActivity(), mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Ssx返回的:" + response.responseCode() + "\n数据：："
                        + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object.getInt("msgcode") == 1) {

                        JSONObject jsonObject = object.getJSONObject("data");
                        // When is_Zan is 0 the row is marked not collected and its count drops by
                        // one; otherwise it is marked collected and the count rises by one. For
                        // example, 5 becomes 4 or 6. The row is then redrawn, and a
                        // MessageEvent(66666) is posted for other subscribers.
                        if (jsonObject.getInt("is_Zan") == 0) {
                            MyUtils.showToast(getActivity(), "取消收藏");
                            dataAllList.get(position).setIscollection(0);
                            dataAllList.get(position).setZan(dataAllList.get(position).getZan() - 1);
                        } else {
                            MyUtils.showToast(getActivity(), "已收藏");
                            dataAllList.get(position).setIscollection(1);
                            dataAllList.get(position).setZan(dataAllList.get(position).getZan() + 1);
                        }
                        discoveryShopAdapter.notifyItemChanged(position);
                        EventBus.getDefault().post(new MessageEvent(66666));
                    } else {
                        MyUtils.showToast(getActivity(), object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：："
                        + response.getException().toString());

                MyUtils.showToast(getActivity(), "网络访问失败，请检查网络");
            }
        }, true);
    }

    /**
     * Signs the delete with stored appid and appsecret headers; SpUtils falls back to "" when
     * either is missing. It also sends a timestamp in whole seconds and the signed-in user id
     * passed through DESUtil.en with that timestamp and both values. An exception while building
     * the request is printed, and the request is still sent.
     */
    public void deleteRequest(final String id) {
        Request<String> mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);

        String appId = SpUtils.getString(context, "appid", "");
        String appSecret = SpUtils.getString(context, "appsecret", "");
        // This one value is both sent as "timestamp" and fed to DESUtil.en, so both uses must read
        // the same variable.
        long timestamp = System.currentTimeMillis() / 1000;

        try {
            mRequest.addHeader("appid", appId).addHeader("appsecret", appSecret)
                    .add("action", Api.delMyFound)
                    .add("timestamp", timestamp + "")
                    .add("uid", DESUtil.en(timestamp, appId, appSecret, MyApplication.uId))
                    .add("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(getActivity(), mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Ssx返回的:" + response.responseCode() + "\n数据：："
                        + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object.getInt("msgcode") == 1) {
                        MyUtils.showToast(getActivity(), object.getString("msg"));
                        // On success the numeric id is broadcast for other screens;
                        // Integer.parseInt cannot fail here because id was built from an int. Then
                        // the first local row whose ID string equals id is removed.
                        EventBus.getDefault().post(new MessageEvent2<>("updateDiscoveryList", Integer.parseInt(id)));
                        for (int i = 0; i < dataAllList.size(); i++) {
                            if ((dataAllList.get(i).getID() + "").equals(id)) {
                                dataAllList.remove(i);
                                break;
                            }
                        }
                        discoveryShopAdapter.notifyDataSetChanged();
                    } else {
                        MyUtils.showToast(getActivity(), object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：："
                        + response.getException().toString());
                MyUtils.showToast(getActivity(), "网络访问失败，请检查网络");
            }
        }, true);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Hands the grid to the base container as the view that scrolls.
     */
    @Override
    public View getScrollableView() {
        return rcl_list;
    }

    /**
     * Unregisters to pair with the registration in initViews, so the bus no longer holds this
     * fragment once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
