/*
 * Shows the comment thread of one discovery post as an expandable list, where each group is a
 * top-level comment and its children are replies. It also lets the user post comments, reply to
 * comments and toggle zan on either level. Every action goes as a POST to Api.IP through
 * CallServer, and the success callbacks change the shared commentGroupInfoList in place, then call
 * notifyDataSetChanged and re-expand every group. Paging state lives in page: pull-to-refresh
 * resets it to 1 and load-more increments it. New comments and replies are fetched by
 * re-requesting list pages and splicing the matching entry into the shown list rather than
 * reloading everything.
 */
package com.selnolin.meitong.activity.discovery;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.login.LoginActivity;
import com.selnolin.meitong.adapter.CommentExpandListAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.dialog.CommentEditDialog;
import com.selnolin.meitong.domain.CommentGroupInfo;
import com.selnolin.meitong.domain.MessageEvent2;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, but onClick only handles tv_comment; list taps go
 * through the anonymous listeners set in initExpandAdapter.
 */
public class DiscoveryCommentActivity extends BaseActivity implements View.OnClickListener {

    View ll_root;
    ExpandableListView expanded_list;
    TextView tv_comment;
    SmartRefreshLayout refreshLayout;

    /**
     * Backing list shared with expandListAdapter; it is changed in place and never replaced, so
     * the adapter keeps seeing the same instance and only needs notifyDataSetChanged.
     */
    List<CommentGroupInfo> commentGroupInfoList = new ArrayList<>();
    CommentExpandListAdapter expandListAdapter;
    /**
     * Holds the most recently opened edit dialog, for a new comment or a reply, so the layout
     * listener in onResume can dismiss it when the keyboard closes; null until the first dialog
     * opens.
     */
    CommentEditDialog commentEditDialog;

    /**
     * Post id from the intent; sent with every list request and with new comments, and read by the
     * first list request in initViews.
     */
    String FoundId;
    /**
     * Owner uid of the post; group rows open a reply dialog only when it equals the logged-in
     * MyApplication.uId.
     */
    String uid;
    /**
     * Comment total as a string from the intent, parsed into count once in onCreateThisActivity.
     */
    String commentCount;

    /**
     * 1-based page index sent as index; refresh resets it to 1, load-more increments it, and a
     * failed load-more steps it back so the next attempt asks for the same page.
     */
    int page = 1;

    /**
     * Passed as the final flag of CallServer add for list requests; it starts true and becomes
     * false after the first list response, so only the first load passes true.
     */
    boolean isLoading = true;

    /**
     * Reply prefix built from the target comment's author name; it is the dialog hint and is also
     * prepended to the reply text sent to the server.
     */
    String hintString = "";

    /**
     * Displayed comment total; each newly posted comment that is spliced in raises it by one, e.g.
     * 12 becomes 13 and the title is redrawn.
     */
    int count=0;

    /**
     * Keeps the global layout listener to a single registration, since onResume runs every time
     * the activity returns to the foreground.
     */
    boolean layoutListenerAdded;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_discovery_comment);
        setTitlePadding();
        FoundId = getIntent().getStringExtra("FoundId");
        uid = getIntent().getStringExtra("uid");
        commentCount=getIntent().getStringExtra("commentCount");

        // commentCount must be a decimal integer string, because Integer.parseInt throws on null
        // or non-numeric text, so whoever starts this activity has to supply it.
        count=Integer.parseInt(commentCount);

        setTitleText(count + "条评论");
    }

    @Override
    public void initViews() {
        ll_root = findViewById(R.id.ll_root);
        expanded_list = (ExpandableListView) findViewById(R.id.expanded_list);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        initExpandAdapter();

        // The first page loads as soon as the views exist; page is still 1, so the success handler
        // replaces the list and finishes a refresh.
        getCommentListInfo();
    }

    @Override
    public void initData() {
        tv_comment.setOnClickListener(this);
        initRefresh();
    }

    private void initRefresh() {
        // With auto load-more off, loading the next page is started from onFooterMoving below.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setReboundDuration(300);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting page to 1 makes getCommentListInfo clear the list before adding, and
                // clearing the no-more-data mark lets load-more run again after an earlier end of
                // list.
                page = 1;
                refreshlayout.setNoMoreData(false);
                getCommentListInfo();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Page is advanced before the request; onFailed undoes it, while a response with
                // msgcode other than 1 keeps the advanced value and marks no more data.
                page++;
                getCommentListInfo();
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
                // Any footer movement starts load-more programmatically.
                refreshLayout.autoLoadMore();
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });
    }

    /**
     * Binds the adapter to the shared list and wires group taps to replies, and zan taps on groups
     * and replies to zanRequest.
     */
    private void initExpandAdapter() {
        expandListAdapter = new CommentExpandListAdapter(this, commentGroupInfoList);
        expanded_list.setAdapter(expandListAdapter);
        // Expands the groups present when binding; each network callback repeats this loop,
        // because groups added later start collapsed in an ExpandableListView.
        for (int i = 0; i < commentGroupInfoList.size(); i++) {
            expanded_list.expandGroup(i);
        }

        expanded_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Only the post owner may reply, checked by comparing the logged-in uid with the
                // post owner's uid; anyone else gets a toast.
                if (MyApplication.uId.equals(uid)) {
                    replyEditDialog(groupPosition, 0);
                } else {
                    showMessage("只有博主可回复");
                }
                // Returning true consumes the tap, so ExpandableListView does not collapse the
                // tapped group.
                return true;
            }
        });

        expanded_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Child taps are consumed with no action; replies can only be started from group
                // rows.
                return true;
            }
        });

        expandListAdapter.setOnViewClickListener(new CommentExpandListAdapter.OnViewClickListener() {
            @Override
            public void onGroupZanClick(View view, int groupPosition) {
                // An empty uid or "0" counts as logged out, so the user is sent to LoginActivity
                // instead of sending the request; the same check guards commenting and replying.
                if (TextUtils.isEmpty(MyApplication.uId) || MyApplication.uId.equals("0")) {
                    MyUtils.showToast(DiscoveryCommentActivity.this, "请先进行登录");
                    startActivity(new Intent(DiscoveryCommentActivity.this, LoginActivity.class));
                } else {
                    // A childPosition of -1 tells zanRequest to update the group row itself rather
                    // than one of its replies.
                    zanRequest(commentGroupInfoList.get(groupPosition).getId(), groupPosition, -1);
                }
            }

            @Override
            public void onChildZanClick(View view, int groupPosition, int childPosition) {
                if (TextUtils.isEmpty(MyApplication.uId) || MyApplication.uId.equals("0")) {
                    MyUtils.showToast(DiscoveryCommentActivity.this, "请先进行登录");
                    startActivity(new Intent(DiscoveryCommentActivity.this, LoginActivity.class));
                } else {
                    // The reply's own id is sent, and the group and child positions let the
                    // callback find the row to update.
                    zanRequest(commentGroupInfoList.get(groupPosition).getChildComment().get(childPosition).getId(), groupPosition, childPosition);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment:
                if (TextUtils.isEmpty(MyApplication.uId) || MyApplication.uId.equals("0")) {
                    MyUtils.showToast(DiscoveryCommentActivity.this, "请先进行登录");
                    startActivity(new Intent(DiscoveryCommentActivity.this, LoginActivity.class));
                } else {
                    // A new dialog is created per tap and stored in commentEditDialog so the
                    // keyboard listener can close it.
                    commentEditDialog = new CommentEditDialog(DiscoveryCommentActivity.this);
                    commentEditDialog.show();

                    commentEditDialog.setDialogViewListener(new CommentEditDialog.DialogViewListener() {
                        @Override
                        public void onListSureClick(View view, String editText) {
                            // On success commentRequest inserts the new comment at the top instead
                            // of reloading the list.
                            commentRequest(editText);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Opens a reply dialog for a top-level comment; the reply is sent against that group's comment
     * id with the author-prefixed text.
     */
    private void replyEditDialog(final int groupPosition, final int childPosition) {
        // The comment id is captured when the dialog opens and is used for the reply request when
        // the user confirms.
        final int CommnetId = commentGroupInfoList.get(groupPosition).getId();
        hintString = "回复@" + commentGroupInfoList.get(groupPosition).getUname() + ":";
        commentEditDialog = new CommentEditDialog(DiscoveryCommentActivity.this, hintString);
        commentEditDialog.show();

        commentEditDialog.setDialogViewListener(new CommentEditDialog.DialogViewListener() {
            @Override
            public void onListSureClick(View view, String editText) {
                // Login is checked again at confirm time, since the dialog can stay open while the
                // session changes.
                if (TextUtils.isEmpty(MyApplication.uId) || MyApplication.uId.equals("0")) {
                    MyUtils.showToast(DiscoveryCommentActivity.this, "请先进行登录");
                    startActivity(new Intent(DiscoveryCommentActivity.this, LoginActivity.class));
                } else {
                    // Example: author A and text hi give the reply 回复@A:hi, so the prefix is
                    // stored as part of the reply.
                    String replyMsg = hintString + editText;
                    commentReplyGroupRequest(CommnetId, replyMsg, groupPosition, childPosition);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (layoutListenerAdded) return;
        layoutListenerAdded = true;
        // 给最外层view 设置一个监听器
        ll_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                //判断窗口可见区域大小
                Rect r = new Rect();
                //获取当前页面窗口的显示范围
                ll_root.getWindowVisibleDisplayFrame(r);
                //窗口已经显示的高度
                double showHeight = (r.bottom - r.top);
                //获取activity主内容区域的高度
                int activityHeight = ll_root.getHeight();

                //键盘显示 或隐藏的状况
                boolean keyboardShown = (showHeight / activityHeight < 0.8);

                // Example: a visible frame height of 1000 over a root height of 1920 gives 0.52,
                // below 0.8, so the keyboard counts as shown; a ratio of 0.8 or more counts as
                // hidden and dismisses any open edit dialog, so the dialog closes together with
                // the keyboard.
                if (!keyboardShown) {//键盘隐藏状态
                    if (commentEditDialog != null && commentEditDialog.isShowing()) {
                        commentEditDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Loads the current page of the post's comments; the same success path serves refresh (page 1
     * replaces the list) and load-more (later pages append).
     */
    public void getCommentListInfo() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            // Adding the parameters is wrapped in try, so an exception there is only printed and
            // the request is still queued.
            request.add("action", Api.CommentsList)
                    .add("uid", MyApplication.uId)
                    .add("FoundId", FoundId)
                    .add("index", page + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_User_center 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                isLoading = false;

                // Page 1 replaces the list and later pages append, so a refresh discards every
                // page loaded so far.
                if (page == 1) commentGroupInfoList.clear();

                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (jsonObject.getInt("msgcode") == 1) {
                        // Each item of data becomes one group, with its replies as children.
                        commentGroupInfoList.addAll(ParseProtocol.parseCommentGroupInfo(jsonObject.getJSONArray("data")));
                        expandListAdapter.notifyDataSetChanged();
                        for (int i = 0; i < commentGroupInfoList.size(); i++) {
                            expanded_list.expandGroup(i);
                        }
                        // The finish call follows page, so the indicator that is running stops:
                        // the header for page 1, the footer otherwise.
                        if (page == 1) {
                            refreshLayout.finishRefresh(true);
                        } else {
                            refreshLayout.finishLoadMore(true);
                        }    //传入false表示刷新失败
                    } else {
                        // A msgcode other than 1 is treated as the end of the list: the footer is
                        // set to no more data and stays that way until the next refresh clears it.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMoreWithNoMoreData();//完成加载并标记没有更多数据
                    }
                } catch (JSONException e) {
                    refreshLayout.finishRefresh(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Only load-more failures roll page back; e.g. loading page 3 fails, page returns
                // to 2, and the next pull asks for 3 again.
                if (page > 1) {
                    page--;
                    refreshLayout.finishLoadMore(false);
                }
                refreshLayout.finishRefresh(false);
                MyUtils.showToast(DiscoveryCommentActivity.this, "网络访问失败，请检查网络");
            }
        }, isLoading);
    }

    /**
     * Posts a new top-level comment; the headers carry appid and appsecret read through SpUtils
     * (empty string when unset), and uid is passed through DESUtil.en together with the timestamp,
     * appid and appsecret.
     */
    public void commentRequest(String commentstr) {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(DiscoveryCommentActivity.this, "appid", "");
        String appsecret = SpUtils.getString(DiscoveryCommentActivity.this, "appsecret", "");
        // Timestamp in seconds, used for both the timestamp parameter and the DESUtil.en call so
        // they carry the same value.
        long timestamp = System.currentTimeMillis() / 1000;
        try {
            request.addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("action", Api.AddComments)
                    .add("timestamp", timestamp + "")
                    .add("uid", DESUtil.en(timestamp, appid, appsecret, MyApplication.uId))
                    .add("FoundId", FoundId)
                    .add("info", commentstr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Ssx返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());

                    if (object.getInt("msgcode") == 1) {
                        // Listeners elsewhere are notified through EventBus that the comment list
                        // changed, then the new comment is fetched and spliced into this screen.
                        EventBus.getDefault().post(new MessageEvent2("updateCommentList"));
                        getCommentListInfoOne();
                    } else {
                        MyUtils.showToast(DiscoveryCommentActivity.this, "评论失败");
                    }
                } catch (JSONException e) {
                    MyUtils.showToast(DiscoveryCommentActivity.this, "评论失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(DiscoveryCommentActivity.this, "网络访问失败，请检查网络");
            }
        }, true);
    }

    /**
     * Sends a reply to the top-level comment CommnetId; on success only the group at groupPosition
     * is refreshed, through getCommentListInfoOne2.
     */
    public void commentReplyGroupRequest(int CommnetId, String replyMsg, final int groupPosition, int childPosition) {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(DiscoveryCommentActivity.this, "appid", "");
        String appsecret = SpUtils.getString(DiscoveryCommentActivity.this, "appsecret", "");
        long timestamp = System.currentTimeMillis() / 1000;
        try {
            request.addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("action", Api.ReComments)
                    .add("timestamp", timestamp + "")
                    .add("uid", DESUtil.en(timestamp, appid, appsecret, MyApplication.uId))
                    .add("CommnetId", CommnetId)
                    .add("info", replyMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Ssx返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());

                    if (object.getInt("msgcode") == 1) {
                        // getCommentListInfoOne2 turns groupPosition back into a comment id when
                        // the response arrives, then searches the loaded pages for that group.
                        getCommentListInfoOne2(groupPosition);
                    } else {
                        MyUtils.showToast(DiscoveryCommentActivity.this, "评论失败");
                    }
                } catch (JSONException e) {
                    MyUtils.showToast(DiscoveryCommentActivity.this, "评论失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(DiscoveryCommentActivity.this, "网络访问失败，请检查网络");
            }
        }, true);
    }

    /**
     * Re-fetches page 1 and takes its first group as the comment just posted, inserting it at
     * index 0 so the rest of the loaded pages stay in place.
     */
    public void getCommentListInfoOne() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            request.add("action", Api.CommentsList)
                    .add("uid", MyApplication.uId)
                    .add("FoundId", FoundId)
                    .add("index", 1 + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_User_center 返回的:" + response.responseCode() + "\n数据：：" + response.get());

                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (jsonObject.getInt("msgcode") == 1) {
                        // The count and title change only when the re-fetch succeeds with msgcode
                        // 1.
                        count++;
                        setTitleText(count + "条评论");
                        List<CommentGroupInfo> commentGroupInfoOneList = ParseProtocol.parseCommentGroupInfo(jsonObject.getJSONArray("data"));
                        commentGroupInfoList.add(0, commentGroupInfoOneList.get(0));
                        expandListAdapter.notifyDataSetChanged();
                        for (int i = 0; i < commentGroupInfoList.size(); i++) {
                            expanded_list.expandGroup(i);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.showToast(DiscoveryCommentActivity.this, "网络访问失败，请检查网络");
            }
        }, isLoading);
    }

    /**
     * Resolves the group position to its comment id and starts the search from page 1.
     */
    public void getCommentListInfoOne2(final int groupPosition) {
        getCommentListInfoOne2(commentGroupInfoList.get(groupPosition).getId(), 1);
    }

    /**
     * Searches pages index through page for the group with commentId, then puts the first reply of
     * the reloaded group at the top of the shown group's children.
     */
    private void getCommentListInfoOne2(final int commentId, final int index) {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            request.add("action", Api.CommentsList)
                    .add("uid", MyApplication.uId)
                    .add("FoundId", FoundId)
                    .add("index", index + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_User_center 返回的:" + response.responseCode() + "\n数据：：" + response.get());

                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (jsonObject.getInt("msgcode") == 1) {
                        List<CommentGroupInfo> commentGroupInfoOneList = ParseProtocol.parseCommentGroupInfo(jsonObject.getJSONArray("data"));
                        CommentGroupInfo reloadedGroup = findGroupById(commentGroupInfoOneList, commentId);
                        CommentGroupInfo shownGroup = findGroupById(commentGroupInfoList, commentId);
                        if (reloadedGroup == null) {
                            // When the group is not on this page, the next page is tried until
                            // index reaches page, so only pages already loaded are searched.
                            // Example: page is 3 and the group is on page 2, so index 1 misses and
                            // index 2 finds it; if it is on none, the search stops after 3 with
                            // nothing changed.
                            if (index < page) getCommentListInfoOne2(commentId, index + 1);
                            return;
                        }
                        // The shown group is looked up by id rather than by position, so the reply
                        // lands on that group even if insertions have moved it; if it is no longer
                        // shown, nothing changes.
                        if (shownGroup == null) return;
                        List<CommentGroupInfo.ChildCommentBean> childZanBean = reloadedGroup.getChildComment();
                        // The first child of the reloaded group is taken as the reply just sent,
                        // so each call adds exactly one child.
                        CommentGroupInfo.ChildCommentBean childCommentBean = childZanBean.get(0);
                        shownGroup.getChildComment().add(0, childCommentBean);
                        expandListAdapter.notifyDataSetChanged();
                        for (int i = 0; i < commentGroupInfoList.size(); i++) {
                            expanded_list.expandGroup(i);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.showToast(DiscoveryCommentActivity.this, "网络访问失败，请检查网络");
            }
        }, isLoading);
    }

    /**
     * Linear scan that returns the first group whose id matches, or null when none does, including
     * for an empty list.
     */
    private CommentGroupInfo findGroupById(List<CommentGroupInfo> groups, int commentId) {
        for (CommentGroupInfo group : groups) {
            if (group.getId() == commentId) return group;
        }
        return null;
    }

    /**
     * Toggles zan on a comment or reply. The server returns the new state in is_Zan, and the
     * matching row's flag and count are adjusted by one locally, without a reload.
     */
    public void zanRequest(int CommnetId, final int groupPosition, final int childPosition) {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);

        // The comment id is sent under the FoundId parameter, with type 1.
        request.add("action", Api.W_Zan)
                .add("uid", MyApplication.uId)
                .add("FoundId", CommnetId + "")
                .add("type", "1");

        CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Ssx返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object.getInt("msgcode") == 1) {
                        MyUtils.showToast(DiscoveryCommentActivity.this, object.getString("msg"));
                        int isZan = object.getJSONObject("data").getInt("is_Zan");
                        // A childPosition of -1 marks a group row. Example: a group with zanCount
                        // 5 gets is_Zan 1 and becomes isZan 1 with count 6, while is_Zan 0 gives
                        // isZan 0 with count 4.
                        if (childPosition == -1) {//组 点赞
                            if (isZan == 0) {
                                commentGroupInfoList.get(groupPosition).setIsZan(0);
                                commentGroupInfoList.get(groupPosition).setZanCount(commentGroupInfoList.get(groupPosition).getZanCount() - 1);
                            } else {
                                commentGroupInfoList.get(groupPosition).setIsZan(1);
                                commentGroupInfoList.get(groupPosition).setZanCount(commentGroupInfoList.get(groupPosition).getZanCount() + 1);
                            }
                        } else {//子项 点赞
                            // Reply rows follow the same rule on the child at childPosition inside
                            // the group at groupPosition.
                            if (isZan == 0) {
                                commentGroupInfoList.get(groupPosition).getChildComment().get(childPosition).setIsZan(0);
                                commentGroupInfoList.get(groupPosition).getChildComment().get(childPosition).setZanCount(commentGroupInfoList.get(groupPosition).getChildComment().get(childPosition).getZanCount() - 1);
                            } else {
                                commentGroupInfoList.get(groupPosition).getChildComment().get(childPosition).setIsZan(1);
                                commentGroupInfoList.get(groupPosition).getChildComment().get(childPosition).setZanCount(commentGroupInfoList.get(groupPosition).getChildComment().get(childPosition).getZanCount() + 1);
                            }
                        }
                        //更新列表
                        expandListAdapter.notifyDataSetChanged();
                        for (int i = 0; i < commentGroupInfoList.size(); i++) {
                            expanded_list.expandGroup(i);
                        }
                    } else {
                        // The server's msg is shown whether msgcode is 1 or not, so the toast text
                        // always comes from the response.
                        MyUtils.showToast(DiscoveryCommentActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(DiscoveryCommentActivity.this, "网络访问失败，请检查网络");
            }
        }, true);
    }
}
