/*
 * Shows a two-column staggered feed of posts fetched page by page from the server. From the feed
 * the user can open a post, its author's shop or its comments, like a post, follow or unfollow its
 * author, search, and start publishing. dataAllList is the one list shared by the adapter, the
 * paging code and the EventBus handler, and each change to it is followed by a notify call on one
 * of the two adapters. Paging state lives in page, isMore and isRefresh: pull-to-refresh, search
 * results and the "333" event reset page to 1, the scroll listener increments it, and
 * dataListRequest clears the list only when page is 1. Changes made to items in other screens come
 * back as EventBus messages, which is why the fragment registers in initViews and unregisters in
 * onDestroy.
 */
package com.selnolin.meitong.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.fm.openinstall.OpenInstall;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.discovery.DiscoveryActivity;
import com.selnolin.meitong.activity.discovery.DiscoveryCommentActivity;
import com.selnolin.meitong.activity.discovery.DiscoveryDetailsActivity;
import com.selnolin.meitong.activity.discovery.DiscoveryDetailsVideoActivity;
import com.selnolin.meitong.activity.discovery.DiscoveryMyShopActivity;
import com.selnolin.meitong.activity.discovery.DiscoveryOtherShopActivity;
import com.selnolin.meitong.activity.discovery.DiscoverySearchActivity;
import com.selnolin.meitong.activity.home.login.LoginActivity;
import com.selnolin.meitong.adapter.recycleview.DiscoveryListRclAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.dialog.DefaultHintDialog;
import com.selnolin.meitong.domain.DiscoveryInfo;
import com.selnolin.meitong.domain.MessageEvent2;
import com.selnolin.meitong.framework.BaseFragment;
import com.selnolin.meitong.utils.DialogHelp;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.PermissionsUtils;
import com.selnolin.meitong.utils.StringUtils;
import com.selnolin.meitong.utils.SystemUtil;
import com.selnolin.meitong.widget.click.SafeClickListener;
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
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 瞳趣 页面
 */
public class FragmentDiscovery extends BaseFragment {

    /**
     * ButterKnife binds these fields to views of the inflated fragment_page_discovery layout by
     * id, so they can only be used once the view exists.
     */
    @BindView(R.id.rcl_discovery_list)
    RecyclerView rclDiscoveryList;
    @BindView(R.id.refresh_discovery_Layout)
    SmartRefreshLayout refreshDiscoveryLayout;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_discovery_add)
    ImageView ivDiscoveryAdd;
    @BindView(R.id.iv_user)
    ImageView ivUser;
    
    /**
     * A new popup is built on each guanzhuPopupShow call. The field holds the latest one so that
     * its own click handler can dismiss it.
     */
    private EasyPopup mCirclePop;
    
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Serves as two request codes. It is the code for the runtime permission request in
     * getPermissions, matched as the literal 100 in onRequestPermissionsResult. It is also the
     * code for the search screen, matched in onActivityResult.
     */
    private final int GET_PERMISSION_REQUEST = 100;
    /**
     * Handed to DiscoveryListRclAdapter when it is built. Every click callback uses the reported
     * position as an index into this list, so a row and its entry must stay at the same position.
     */
    List<DiscoveryInfo> dataAllList = new ArrayList<>();
    DiscoveryListRclAdapter discoveryShopAdapter;
    /**
     * This wrapper is what the RecyclerView actually shows. Whole-list refreshes in
     * dataListRequest notify through it, while per-item and event updates notify the inner
     * discoveryShopAdapter.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    /**
     * 1-based page number, sent as "index". Page 1 replaces the list's contents and higher pages
     * append to it.
     */
    private int page = 1;
    /**
     * Set to false when the server answers with a msgcode other than 1. From then on the scroll
     * listener shows the TheEnd footer instead of requesting. Refresh, search and the "333" event
     * set it back to true.
     */
    private boolean isMore = true;
    /**
     * Set to true by pull-to-refresh and by search results. When page is 1 it decides whether
     * finishRefresh is called on the header. No code here sets it back to false.
     */
    private boolean isRefresh = false;
    /**
     * Passed as the last argument of CallServer's add for list requests. It is true for the first
     * request and becomes false after the first successful response.
     */
    boolean isLoading = true;
    /**
     * Starts empty and is replaced by the text returned from the search screen. Later refreshes
     * and page loads keep sending the stored keyword.
     */
    String keyword = "";
    
    /**
     * Runs on the main thread. The key selects the action, and the Integer message means different
     * things per key: a post ID, a list position, or a user id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(MessageEvent2<String, Integer> event) {
        switch (event.getKey()) {
            // Reloads the feed from page 1 without setting isRefresh, so the refresh header is
            // only finished if an earlier refresh or search already set that flag.
            case "333":
                page = 1;
                dataListRequest();
                isMore = true;
                break;
            // The message is a post ID here, not a position. Rows whose ID matches are removed and
            // the whole list is redrawn.
            case "updateDiscoveryList":   //更新列表
                int messageId = event.getMessage();
                for (int i = 0; i < dataAllList.size(); i++) {
                    if (dataAllList.get(i).getID() == messageId) {
                        dataAllList.remove(i);
                    }
                }
                discoveryShopAdapter.notifyDataSetChanged();
                break;
            
            // The message is a list position. The like is applied locally in the same way as a
            // successful collectionRequest: the flag is set to 1 and zan goes up by one, for
            // example from 5 to 6. The position must still be valid in the current list.
            case "updateDiscoveryCollectionTrue":   //更新收藏状态
                int clickPosition = event.getMessage();
                dataAllList.get(clickPosition).setIscollection(1);
                dataAllList.get(clickPosition).setZan(dataAllList.get(clickPosition).getZan() + 1);
                discoveryShopAdapter.notifyItemChanged(clickPosition);
                break;
            // Reverse of the case above: the flag is set to 0 and zan goes down by one at the
            // given position.
            case "updateDiscoveryCollectionCalcle":   //更新收藏状态
            int  clickPosition2 = event.getMessage();
                dataAllList.get(clickPosition2).setIscollection(0);
                dataAllList.get(clickPosition2).setZan(dataAllList.get(clickPosition2).getZan() - 1);
                discoveryShopAdapter.notifyItemChanged(clickPosition2);
                break;
            
            // The message is a position, used only to read that row's author uid. Every row by the
            // same author is then marked as followed, because following applies to a user and not
            // to a single post.
            case "updateDiscoveryGuanzhuTure":  //更新关注状态
                int uIndex = event.getMessage();
                String toUid = dataAllList.get(uIndex).getUid();
                for (int i = 0; i < dataAllList.size(); i++) {
                    if (toUid.equals(dataAllList.get(i).getUid())) {
                        dataAllList.get(i).setIsFocus(1);
                    }
                }
                discoveryShopAdapter.notifyDataSetChanged();
                break;
            case "updateDiscoveryGuanzhuCalcle":  //更新关注状态
                int uIndex2 = event.getMessage();
                String toUid2 = dataAllList.get(uIndex2).getUid();
                for (int i = 0; i < dataAllList.size(); i++) {
                    if (toUid2.equals(dataAllList.get(i).getUid())) {
                        dataAllList.get(i).setIsFocus(0);
                    }
                }
                discoveryShopAdapter.notifyDataSetChanged();
                break;
            // Unlike the two cases above, the message is the author's user id itself. It is turned
            // into a String so it can be compared with getUid.
            case "updateDiscoveryGuanzhuCalcle2":  //更新关注状态
                String uid = event.getMessage() + "";
                for (int i = 0; i < dataAllList.size(); i++) {
                    if (uid.equals(dataAllList.get(i).getUid())) {
                        dataAllList.get(i).setIsFocus(0);
                    }
                }
                discoveryShopAdapter.notifyDataSetChanged();
                break;
        }
    }
    
    
    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent, so the layout params of the root view come only from the
        // layout file.
        return View.inflate(context, R.layout.fragment_page_discovery, null);
    }
    
    /**
     * Asks for five permissions through PermissionsUtils, whose callbacks below only write to the
     * log. It also registers for EventBus messages; onDestroy undoes this registration.
     */
    @Override
    public void initViews(View rootView) {
        OpenInstall.reportEffectPoint("pupil_boring", 1);
        //申请权限
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionsUtils.getInstance().chekPermissions(getActivity(), permissions, permissionsResult);
        EventBus.getDefault().register(this);
        
        setTitlePadding();
        ((TextView) rootView.findViewById(R.id.tv_title)).setText("瞳趣");
        
        // initData calls initRclAdapter again. Each call builds fresh adapters over the same
        // dataAllList, and the scroll listener is removed before it is added, so it is never
        // attached twice.
        initRclAdapter();
        
        //发表动态点击事件
        ivDiscoveryAdd.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                OpenInstall.reportEffectPoint("tong_publishing", 1);
                // An empty uId or "0" counts as logged out. The same check guards the user centre,
                // like, follow and popup actions.
                if (TextUtils.isEmpty(MyApplication.uId) || "0".equals(MyApplication.uId)) {
                    MyUtils.showToast(getActivity(), "请先进行登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                // Publishing only opens after the permission checks in getPermissions succeed.
                getPermissions();
            }
        });
        
        //搜索点击事件
        ivSearch.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                // Started for a result with code GET_PERMISSION_REQUEST. A search that returns
                // result code 200 reloads the feed in onActivityResult.
                startActivityForResult(new Intent(getActivity(), DiscoverySearchActivity.class), GET_PERMISSION_REQUEST);
            }
        });
        
        //个人中心点击事件
        ivUser.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                if (TextUtils.isEmpty(MyApplication.uId) || "0".equals(MyApplication.uId)) {
                    MyUtils.showToast(getActivity(), "请先进行登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }

                // The logged-in user's own shop screen is opened with their own uid.
                Intent intentShop = new Intent(getActivity(), DiscoveryMyShopActivity.class);
                intentShop.putExtra("uid", MyApplication.uId);
                startActivity(intentShop);
            }
        });
    }
    
    @SuppressLint("HardwareIds")
    private void initPupilBoringInterFace(){
        String url = "http://stats.example/interface/action/upload";
        Request<String> mRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
        try {
            mRequest.add("action_code", "tongqu_home")
                    .add("version_number", SystemUtil.getVersionName(getActivity()))
                    .add("source","1")
                    .add("os","1")
                    .add("macaddress", StringUtils.getPhoneMacAddress(getActivity()))
                    .add("android_id",Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID))
                    .add("idfa","")
                    .add("uuid","")
                    .add("imei", SystemUtil.getIMEI(getActivity()))
                    .add("ip", StringUtils.getIPAddress(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(getActivity(), mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
            }
            
            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }, false);
    }
    
    /**
     * The layout's own load-more is turned off because paging is driven by mOnScrollListener and
     * the LoadingFooter. The refresh layout only provides pull-to-refresh.
     */
    @Override
    public void initData() {
        refreshDiscoveryLayout.setEnableLoadMore(false);
        refreshDiscoveryLayout.setEnableFooterTranslationContent(false);
        refreshDiscoveryLayout.setEnableLoadMoreWhenContentNotFull(false);
        
        refreshDiscoveryLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull resets paging to page 1 and clears the end-of-list state. isRefresh makes
                // the response finish the header.
                page = 1;
                isRefresh = true;
                isMore = true;
                dataListRequest();
            }
        });
        
        // Rebuilds the adapters and then loads page 1. This first request uses an isLoading of
        // true.
        initRclAdapter();  //初始化适配器
        dataListRequest();  //请求网络
    }

    /*
     * 初始化适配器
     */
    private void initRclAdapter() {
        // Two columns, laid out vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rclDiscoveryList.setLayoutManager(staggeredGridLayoutManager);
        discoveryShopAdapter = new DiscoveryListRclAdapter(getActivity(), dataAllList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(discoveryShopAdapter);
        rclDiscoveryList.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        // Removing the listener first keeps a repeated call from attaching it twice.
        rclDiscoveryList.removeOnScrollListener(mOnScrollListener);
        rclDiscoveryList.addOnScrollListener(mOnScrollListener);

        discoveryShopAdapter.setOnItemClickListener(new DiscoveryListRclAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int clickPosition) {  //跳到详情界面
                // Type 0 opens the image detail screen, and any other type opens the video detail
                // screen. Both receive the same extras, including the clicked position.
                if (dataAllList.get(clickPosition).getType() == 0) {
                    Intent intentdetail = new Intent(getActivity(), DiscoveryDetailsActivity.class);
                    intentdetail.putExtra("FoundId", dataAllList.get(clickPosition).getID() + "");
                    intentdetail.putExtra("uid", dataAllList.get(clickPosition).getUid());
                    intentdetail.putExtra("uname", dataAllList.get(clickPosition).getUname());
                    intentdetail.putExtra("uLogo", dataAllList.get(clickPosition).getULogo());
                    intentdetail.putExtra("clickPosition", clickPosition);
                    startActivity(intentdetail);
                } else {
                    Intent intentdetailVideo = new Intent(getActivity(), DiscoveryDetailsVideoActivity.class);
                    intentdetailVideo.putExtra("FoundId", dataAllList.get(clickPosition).getID() + "");
                    intentdetailVideo.putExtra("uid", dataAllList.get(clickPosition).getUid());
                    intentdetailVideo.putExtra("uname", dataAllList.get(clickPosition).getUname());
                    intentdetailVideo.putExtra("uLogo", dataAllList.get(clickPosition).getULogo());
                    intentdetailVideo.putExtra("clickPosition", clickPosition);
                    startActivity(intentdetailVideo);
                }
            }
            
            @Override
            public void onUserImageClick(View view, int clickPosition) {  //跳到店铺界面
                // The author id is compared as a String with the logged-in uid to choose between
                // the own-shop screen and another user's shop.
                String uId = dataAllList.get(clickPosition).getUid() + "";
                if (uId.equals(MyApplication.uId)) {
                    Intent intentShop = new Intent(getActivity(), DiscoveryMyShopActivity.class);
                    intentShop.putExtra("uid", MyApplication.uId);
                    startActivity(intentShop);
                } else {
                    Intent intent = new Intent(getActivity(), DiscoveryOtherShopActivity.class);
                    intent.putExtra("uid", uId);
                    startActivity(intent);
                }
            }
            
            @Override
            public void onGuanzhuClick(View view, int clickPosition) {  //关注弹出框
                // Shows the follow popup at the tapped view. The login check happens only when the
                // popup's action is tapped.
                guanzhuPopupShow(view, dataAllList.get(clickPosition).getUname(), dataAllList.get(clickPosition).getUid(), clickPosition);
            }
            
            @Override
            public void onCollectionClick(View view, final int clickPosition) {  //，点赞按钮
                if (TextUtils.isEmpty(MyApplication.uId) || "0".equals(MyApplication.uId)) {
                    MyUtils.showToast(getActivity(), "请先进行登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                // The server decides whether this becomes a like or an unlike. collectionRequest
                // updates the row from the reply.
                collectionRequest(dataAllList.get(clickPosition).getID(), clickPosition);
            }
            
            @Override
            public void onCancleGuanzhuClick(View view, final int clickPosition) {   //右上角的角标
                if (TextUtils.isEmpty(MyApplication.uId) || "0".equals(MyApplication.uId)) {
                    MyUtils.showToast(getActivity(), "请先进行登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                //取消关注弹窗
                if (dataAllList.get(clickPosition).getIsFocus() != 0) {
                    DialogHelp.getConfirmDialog(getActivity(), "提示", "是否取消该关注", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            guanzhuRequest(dataAllList.get(clickPosition).getUid(), clickPosition);
                            dialog.cancel();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).create().show();
                } else {  //直接添加关注
                    guanzhuRequest(dataAllList.get(clickPosition).getUid(), clickPosition);
                }
            }
            
            @Override
            public void onCommentClick(View view, int clickPosition) { //跳到评论界面
                Intent intent = new Intent(getActivity(), DiscoveryCommentActivity.class);
                intent.putExtra("FoundId", dataAllList.get(clickPosition).getID() + "");
                intent.putExtra("commentCount", dataAllList.get(clickPosition).getCcount() + "");
                intent.putExtra("uid", dataAllList.get(clickPosition).getUid() );
                startActivity(intent);
            }
        });
    }
    
    
    private void guanzhuPopupShow(View anchorView, String oldUname, final String toUid, final int clickPosition) {
        // Each call builds a new popup from popup_guanzhu. Touching outside it closes it.
        mCirclePop = EasyPopup.create().setContentView(getActivity(), R.layout.popup_guanzhu).setFocusAndOutsideEnable(true).apply();
        mCirclePop.showAtAnchorView(anchorView, 2, 4, 0, 0);
        TextView tvGuanzhu = (TextView) mCirclePop.findViewById(R.id.tv_guanzhu_popup);
        tvGuanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the login check, so it closes even when the user
                // is sent to log in.
                mCirclePop.dismiss();
                if (TextUtils.isEmpty(MyApplication.uId) || "0".equals(MyApplication.uId)) {
                    MyUtils.showToast(getActivity(), "请先进行登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                guanzhuRequest(toUid, clickPosition);
            }
        });
    }
    
    
    /**
     * 刷新状态
     */
    public void refreshState(LoadingFooter.State state) {
        // Only the network-error footer gets a retry click. The retry reloads the current page.
        if (state == LoadingFooter.State.NetWorkError) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), rclDiscoveryList, state, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataListRequest();
                }
            });
        } else {
            // Every other state gets no click handler.
            RecyclerViewStateUtils.setFooterViewState(getActivity(), rclDiscoveryList, state, null);
        }
    }
    
    /**
     * 列表数据请求
     */
    private void dataListRequest() {
        // Sends action, uid, timestamp, the current page as "index", and the search keyword. page
        // and keyword are read when the request is built, so later changes do not affect a request
        // already in flight.
        String url = Api.IP;
        Request<String> mRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
        // Seconds since the epoch.
        long timestamp = System.currentTimeMillis() / 1000;
        try {
            mRequest.add("action", Api.FountList)
                    .add("uid", MyApplication.uId)
                    .add("timestamp", timestamp + "")
                    .add("index", page + "")
                    .add("keyword",keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(getActivity(), mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // Once any list request succeeds, every later list request passes false to
                // CallServer.
                isLoading = false;
                MyUtils.log("My_Address 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                // For page 1 the refresh header is finished only if a pull or search started it.
                // For later pages the footer goes back to Normal.
                if (page == 1) {
                    if (isRefresh) {
                        refreshDiscoveryLayout.finishRefresh(true);
                    }
                } else {
                    RecyclerViewStateUtils.setFooterViewState(rclDiscoveryList, LoadingFooter.State.Normal);
                }
                // Clearing here is what makes refreshes and searches replace the list instead of
                // appending to it. The list also scrolls back to the top.
                if (page == 1) {
                    dataAllList.clear();
                    mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
                    rclDiscoveryList.scrollToPosition(0);
                }
                try {
                    JSONObject object = new JSONObject(response.get());
                    // msgcode 1 appends the parsed posts. Any other code ends paging: on page 1 a
                    // toast says there is no data, and on later pages the footer shows TheEnd. For
                    // example, a reply for page 4 with code 0 sets isMore to false, and the next
                    // scroll shows TheEnd without sending a request.
                    if (object.getInt("msgcode") == 1) {
                        dataAllList.addAll(ParseProtocol.parseDiscoveryInfoInfo(object.getJSONArray("data")));
                        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        isMore = false;
                        if (page == 1) {
                            MyUtils.showToast(getActivity(), "暂无数据");
                        } else {
                            refreshState(LoadingFooter.State.TheEnd);
                        }
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed puts the header or footer into its failed
                    // state. page is left unchanged here.
                    if (page == 1) {
                        if (isRefresh) {
                            refreshDiscoveryLayout.finishRefresh(false);
                        }
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(rclDiscoveryList, LoadingFooter.State.NetWorkError);
                    }
                    e.printStackTrace();
                }
                // The statistics ping is sent after each successful HTTP response, including ones
                // whose JSON failed to parse.
                initPupilBoringInterFace();
            }
            
            @Override
            public void onFailed(int what, Response<String> response) {
                if (page == 1) {
                    if (isRefresh) {
                        refreshDiscoveryLayout.finishRefresh(false);
                    }
                } else {
                    // Undoes the increment made by the scroll listener. For example, if page 3
                    // fails, page goes back to 2, and the next scroll asks for page 3 again.
                    page--;
                    RecyclerViewStateUtils.setFooterViewState(rclDiscoveryList, LoadingFooter.State.NetWorkError);
                }
                MyUtils.showToast(getActivity(), "网络访问失败，请检查网络");
            }
        }, isLoading);
    }
    
    //添加关注
    public void guanzhuRequest(String ToUid, final int clickPosition) {
        String url = Api.IP;
        Request<String> mRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
        mRequest.add("action", Api.W_guanzhu).add("uid", MyApplication.uId).add("ToUid", ToUid);
        CallServer.getRequestInstance().add(getActivity(), mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_guanzhu返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object.getInt("msgcode") == 1) {
                        MyUtils.showToast(getActivity(), object.getString("msg"));
                        // isGuan 0 means the author is now unfollowed, and any other value means
                        // followed. The uid is read from row clickPosition, and every row with
                        // that uid gets the new isFocus value.
                        int isGuan = object.getJSONObject("data").getInt("isGuan");
                        String uid = dataAllList.get(clickPosition).getUid();
                        if (isGuan == 0) {
                            for (int i = 0; i < dataAllList.size(); i++) {
                                if (uid.equals(dataAllList.get(i).getUid())) {
                                    dataAllList.get(i).setIsFocus(0);
                                }
                            }
                        } else {
                            for (int i = 0; i < dataAllList.size(); i++) {
                                if (uid.equals(dataAllList.get(i).getUid())) {
                                    dataAllList.get(i).setIsFocus(1);
                                }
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
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(getActivity(), "网络访问失败，请检查网络");
            }
        }, true);
    }

    //收藏
    public void collectionRequest(int foundId, final int clickPosition) {
        String url = Api.IP;
        Request<String> mRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
        mRequest.add("action", Api.W_Zan).add("uid", MyApplication.uId).add("FoundId", foundId + "").add("type", "0");
        CallServer.getRequestInstance().add(getActivity(), mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Ssx返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object.getInt("msgcode") == 1) {
                        // is_Zan 0 means the like was removed, so zan is decremented, for example
                        // from 6 to 5. Any other value sets the flag and increments zan.
                        int isCollection = object.getJSONObject("data").getInt("is_Zan");
                        if (isCollection == 0) {
                            MyUtils.showToast(getActivity(), "取消收藏");
                            dataAllList.get(clickPosition).setIscollection(0);
                            dataAllList.get(clickPosition).setZan(dataAllList.get(clickPosition).getZan() - 1);
                        } else {
                            MyUtils.showToast(getActivity(), "已收藏");
                            dataAllList.get(clickPosition).setIscollection(1);
                            dataAllList.get(clickPosition).setZan(dataAllList.get(clickPosition).getZan() + 1);
                        }
                        discoveryShopAdapter.notifyItemChanged(clickPosition);
                    } else {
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
    
    
    //滚动事件监听
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        // Called when the list is scrolled near its end. While isMore holds, it shows the Loading
        // footer, moves to the next page and requests it. Otherwise it only shows TheEnd.
        @Override
        public void onLoadNextPage(View view) {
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
    
    //跳转到本应用的设置页面
    public static void toSelfSetting(Context context) {
        // Opens this app's details page in the system settings. The caller passes the application
        // context, and starting an activity from a non-activity context needs
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
    }
    
    //开启权限
    private void getPermissions() {
        // Works in two stages. First, storage write and camera permission are checked. If both are
        // granted, on Android M and later the code also needs audio recording and storage read,
        // and requests the four together if any is missing; below M it opens the publishing screen
        // directly. If write or camera is missing, a dialog offers to open the settings page
        // instead of asking the system.
        int write = PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int camera = PermissionChecker.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (PackageManager.PERMISSION_GRANTED == write && PackageManager.PERMISSION_GRANTED == camera) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(getActivity(), DiscoveryActivity.class));
                } else {
                    // The order of this array matters: onRequestPermissionsResult reads
                    // grantResults[0] to [3] in this order.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE}, GET_PERMISSION_REQUEST);
                }
            } else {
                startActivity(new Intent(getActivity(), DiscoveryActivity.class));
            }
            MyUtils.log("失败 返回的:" + write + "成功+++++++111111111111");
        } else {
            DefaultHintDialog dialog = new DefaultHintDialog(getActivity());
            dialog.showHintDialog("取消", "去开启", "温馨提示", "检测到您暂未开启相机/读写手机存储权限，请去权限管理->开启相应权限", new DefaultHintDialog.HintDialogListener() {
                @Override
                public void clickConfirmButton() {
                    // The application context is used here, which is why toSelfSetting adds the
                    // new-task flag.
                    toSelfSetting(MyApplication.getContext());
                }
                
                @Override
                public void clickCancelButton() {
                }
            });
            MyUtils.log("失败 返回的:" + write + "失败+++++++111111111111");
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every result to PermissionsUtils first, so the check made in initViews gets its
        // callbacks. Only code 100 is then handled here.
        PermissionsUtils.getInstance().onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
        switch (requestCode) {
            case (100):
                if (grantResults.length >= 1) {
                    // Counts how many of the four permissions were refused. For example, if only
                    // audio is refused the count is 1, and a toast points the user to the
                    // settings. Only a count of 0 opens the publishing screen.
                    int PermissionCount = 0;
                    if (!(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                        PermissionCount++;
                    }
                    if (!(grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                        PermissionCount++;
                    }
                    if (!(grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                        PermissionCount++;
                    }
                    if (!(grantResults[3] == PackageManager.PERMISSION_GRANTED)) {
                        PermissionCount++;
                    }
                    
                    if (PermissionCount == 0) {
                        startActivity(new Intent(getActivity(), DiscoveryActivity.class));
                    } else {
                        Toast.makeText(getActivity(), "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
    
    //请求码  返回码
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen answers with result code 200 and a "searchText" extra. The feed is
        // then reloaded from page 1 with that keyword, and isRefresh is set so the header is
        // finished. Any other result is ignored.
        if (resultCode == 200 && requestCode == GET_PERMISSION_REQUEST) {
            keyword = data.getStringExtra("searchText");
            page = 1;
            isRefresh = true;
            isMore = true;
            dataListRequest();
        }
    }
    //申请权限结果返回处理
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            // Both callbacks only write to the log, so the outcome of the first permission request
            // changes nothing else in this fragment.
            MyUtils.log("111权限通过，可以做其他事情!");
        }
        
        @Override
        public void forbitPermissons() {
            MyUtils.log("111权限不通过!");
        }
    };
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        EventBus.getDefault().unregister(this);
    }
    
}
