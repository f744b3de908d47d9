/*
 * Loads the user's notice list from the server page by page and shows it in a pull-to-refresh
 * ListView. Pull-down resets pageIndex to 1 and pull-up increments it, and both call
 * getMessageList after a one-second delay. getMessageList reads pageIndex twice: once when the
 * request is built and again when the response arrives. A page-1 response clears messageDatas
 * first, and later pages append to it. A failed request on a later page moves pageIndex back by
 * one.
 */
package com.selnolin.meitong.fragment;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.selnolin.meitong.R;
import com.selnolin.meitong.adapter.listview.MessageListAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.Message;
import com.selnolin.meitong.framework.BaseFragment;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends BaseFragment {
    private TwinklingRefreshLayout refresh;
    private ListView lv_list;

    private MessageListAdapter msgAdapter;
    private List<Message> messageDatas = new ArrayList<>();
    /**
     * Sent to the server as "index"; it starts at 1 and never goes below 1.
     */
    private int pageIndex = 1;

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return View.inflate(context, R.layout.fragment_normal_list, null);
    }

    @Override
    public void initViews(View view) {
        refresh = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
        lv_list = (ListView) view.findViewById(R.id.lv_list);

        ProgressLayout headerProgress = new ProgressLayout(context);
        refresh.setHeaderView(headerProgress);
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                pageIndex = 1;
                // finishRefreshing runs right after getMessageList returns, without waiting for a
                // response or a result.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMessageList();

                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // pageIndex is incremented before the request is sent. For example, after page 1
                // it becomes 2 and index=2 is requested; if that fails, onFailed sets it back to
                // 1.
                pageIndex++;
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        getMessageList();

                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void initData() {
        pageIndex = 1;
        getMessageList();
    }

    private void getMessageList() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appId = SpUtils.getString(context, "appid", "");
        String appSecret = SpUtils.getString(context, "appsecret", "");
        // The timestamp is in whole seconds; for example, 1234567 ms gives 1234. The same value is
        // used for the uid encryption and for the timestamp field.
        long timestamp = System.currentTimeMillis() / 1000;
        try {
            request.add("action", Api.mall_notice)
                    .addHeader("appid", SpUtils.getString(context, "appid", ""))
                    .addHeader("appsecret", SpUtils.getString(context, "appsecret", ""))
                    .add("uid", DESUtil.en(timestamp, appId, appSecret, MyApplication.uId))
                    .add("timestamp", timestamp + "")
                    .add("index", pageIndex + "");
        } catch (Exception e) {
            e.printStackTrace();
            // If building the request throws, nothing is sent and pageIndex is not rolled back.
            return;
        }

        CallServer.getRequestInstance().add(context, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int i, Response<String> response) {
                // This checks pageIndex when the response arrives, not the value the request was
                // sent with.
                if (pageIndex == 1) {
                    messageDatas.clear();
                }

                MyUtils.log("返回的:" + response.responseCode() + "\n" + "数据：：" + response.get());
                try {
                    JSONObject obj = new JSONObject(response.get());
                    // Only msgcode 1 is parsed as data. For any other code the list, which a
                    // page-1 response has already cleared, stays as it is, and the toast appears
                    // only on page 1.
                    if (obj.getInt("msgcode") == 1) {
                        JSONArray array = obj.getJSONArray("data");
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject o = array.getJSONObject(j);
                            Message msg = new Message();
                            msg.id = o.optString("id");
                            msg.date = o.optString("date");
                            msg.title = o.optString("title");
                            // A missing "read" field gives an empty string from optString, so the
                            // message counts as unread.
                            msg.read = o.optString("read").equals("1");

                            messageDatas.add(msg);
                        }
                    } else {
                        if (pageIndex == 1) {
                            MyUtils.showToast(context, "暂无消息通知");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    MyUtils.showToast(context, "数据解析失败");
                }

                // The adapter is created on the first response that gets this far and is reused
                // after that, getting the same list through setData.
                if (msgAdapter == null) {
                    lv_list.setAdapter(msgAdapter = new MessageListAdapter(context, messageDatas));
                } else {
                    msgAdapter.setData(messageDatas);
                    msgAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int i, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n" + "数据：：" + response.getException().toString());
                // The decrement brings back the page number that load-more raised, so the next
                // pull-up asks for the same page again.
                if (pageIndex > 1) {
                    pageIndex--;
                }

            }
        }, true);
    }
}
