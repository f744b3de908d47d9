/*
 * Shopping-cart screen that loads the user's cart from the server as stores with their goods,
 * shows it in a ListView through CartStoreListAdapter, and lets the user select items singly or
 * all at once, then check out or delete them. The fields datas, isEditting, allCheck and pageIndex
 * hold the state that every method shares. Click handlers and adapter callbacks change the
 * isChecked flags, checkAll recomputes the totals and the select-all icon from them, and
 * getCartGods refills datas page by page. initViews binds the views and registers with EventBus,
 * then initData starts the first load and installs the adapter. A MessageEvent of type 9 reloads
 * the cart from page 1.
 */
package com.selnolin.meitong.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.MainActivity;
import com.selnolin.meitong.activity.goods.ConfirmOrderActivity;
import com.selnolin.meitong.activity.goods.ShopCartActivity;
import com.selnolin.meitong.adapter.listview.CartStoreListAdapter;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.dialog.Sure2DeleteGoodsDialog;
import com.selnolin.meitong.domain.MessageEvent;
import com.selnolin.meitong.domain.Store;
import com.selnolin.meitong.framework.BaseFragment;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Fragment4 extends BaseFragment implements View.OnClickListener {

    /**
     * tv_count_and_pay is both the checkout button and the delete button, depending on isEditting.
     */
    private TextView tv_righttext, tv_total_price, tv_count_and_pay, tv_allcheck_text;
    private ListView lv_list;
    private ImageView iv_all_checked;
    private CartStoreListAdapter adapter;
    /**
     * The same list instance is handed to the adapter and refilled in place; both stores and their
     * goods carry isChecked flags that checkAll reads.
     */
    private List<Store> datas = new ArrayList<>();
    /**
     * True while in delete mode; it switches what the bottom button does and, through notifyUI,
     * the labels.
     */
    private boolean isEditting;
    /**
     * Written by the select-all toggle and by checkAll; after checkAll it is true only if every
     * store and every item is checked, and also true when datas is empty, because no loop step
     * clears it.
     */
    private boolean allCheck;

    /**
     * 1-based page sent as "index"; notifyCart and the event reset it to 1, load-more raises it,
     * and a failed request rolls it back.
     */
    private int pageIndex = 1;
    private TwinklingRefreshLayout refresh;
    private View ll_nogoods, ll_cart_view;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_righttext:
                // Toggling edit mode or select-all on an empty cart does nothing.
                if (datas == null || datas.size() == 0)
                    return;

                isEditting = !isEditting;
                notifyUI();
                // Outside edit mode, checkAll restores the checkout label and total; in edit mode
                // it leaves the delete label set by notifyUI alone.
                checkAll();
                break;

            case R.id.iv_all_checked:
            case R.id.tv_allcheck_text:
                if (datas == null || datas.size() == 0)
                    return;

                // Pushes the flipped value down to every store and every item; for example, 2
                // stores with 3 goods each set all 8 flags alike.
                allCheck = !allCheck;
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).isChecked = allCheck;

                    for (int j = 0; j < datas.get(i).goods.size(); j++) {
                        datas.get(i).goods.get(j).isChecked = allCheck;
                    }
                }

                checkAll();
                adapter.notifyDataSetChanged();
                break;

            case R.id.tv_count_and_pay:
                // Joins the carId of each checked item across all stores; checked ids 12 and 15
                // give "12,15", with a comma only between entries.
                StringBuffer sBuffer = new StringBuffer();
                for (int i = 0; i < datas.size(); i++) {
                    for (int j = 0; j < datas.get(i).goods.size(); j++) {
                        if (datas.get(i).goods.get(j).isChecked) {
                            if (sBuffer.length() > 0)
                                sBuffer.append(",");

                            sBuffer.append(datas.get(i).goods.get(j).carId);
                        }
                    }
                }
                // The same id list drives deletion in edit mode and checkout otherwise.
                if (isEditting) {
                    if (sBuffer.length() == 0) {
                        MyUtils.showToast(context, "请选择要删除的商品");
                        return;
                    }

                    // Deletion runs only after the user confirms in the dialog; the lambda uses
                    // the ids collected here.
                    new Sure2DeleteGoodsDialog(context, (type, callbackObj) -> deleteCartGoods(sBuffer.toString())).showDialog();

                } else {
                    if (sBuffer.length() == 0) {
                        MyUtils.showToast(context, "请选择要购买的商品");
                        return;
                    }

                    startActivity(new Intent(context, ConfirmOrderActivity.class)
                            .putExtra("ids", sBuffer.toString())
                            .putExtra("type", "1"));
                }
                break;

            // Inside MainActivity this switches to tab 1; inside ShopCartActivity it closes the
            // activity.
            case R.id.tv_2_shop:
                if (context instanceof MainActivity) {
                    MainActivity activity = (MainActivity) context;
                    activity.toOrtherFragment(1);
                } else if (context instanceof ShopCartActivity) {
                    ShopCartActivity activity = (ShopCartActivity) context;
                    activity.finish();
                }
                break;
        }
    }

    /**
     * Posts Del_car with the joined car_id list; on msgcode 1 it leaves edit mode and reloads the
     * cart from page 1.
     */
    private void deleteCartGoods(String ids) {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        final String appid = SpUtils.getString(context, "appid", "");
        final String appsecret = SpUtils.getString(context, "appsecret", "");
        // Unix time in seconds, sent as timestamp and also passed with appid, appsecret and
        // MyApplication.uId into DESUtil.en to build the uid value.
        final long time = new Date().getTime() / 1000;
        // If adding a parameter throws, the trace is printed and the request is still sent with
        // whatever was added before.
        try {
            request
                    .add("action", Api.Del_car)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(time, appid, appsecret, MyApplication.uId))
                    .add("timestamp", time + "")
                    .add("car_id", ids);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(context, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Del_car 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    // The server's msg is shown whatever msgcode says.
                    MyUtils.showToast(context, object.getString("msg"));
                    if (object.getInt("msgcode") == 1) {
                        // Deletion is only reachable in edit mode, so this toggle returns to
                        // checkout mode.
                        isEditting = !isEditting;
                        notifyUI();
                        notifyCart();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // On failure the cart and the edit mode stay as they were.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(context, "网络访问失败，请检查网络");
            }
        }, true);
    }

    /**
     * Syncs the adapter and the title and bottom-bar labels with isEditting and hides the total in
     * edit mode; the checkout label comes back through the next checkAll.
     */
    private void notifyUI() {
        adapter.setEditting(isEditting);
        if (isEditting) {
            tv_righttext.setText("完成");
            tv_total_price.setVisibility(View.GONE);
            tv_count_and_pay.setText("删除");
        } else {
            tv_righttext.setText("编辑");
            tv_total_price.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return View.inflate(context, R.layout.fragment_3, null);
    }

    @Override
    public void initViews(View fragment_view) {
        setTitlePadding();

        // The back arrow is hidden when the cart is shown as a tab of MainActivity.
        if (context instanceof MainActivity) {
            fragment_view.findViewById(R.id.iv_back).setVisibility(View.GONE);
        }
        ((TextView) fragment_view.findViewById(R.id.tv_title)).setText("购物车");

        tv_righttext = (TextView) fragment_view.findViewById(R.id.tv_righttext);
        tv_righttext.setText("编辑");
        tv_righttext.setVisibility(View.VISIBLE);
        tv_righttext.setOnClickListener(this);

        refresh = (TwinklingRefreshLayout) fragment_view.findViewById(R.id.refresh);
        ProgressLayout headerView = new ProgressLayout(context);
        refresh.setHeaderView(headerView);
        refresh.setEnableLoadmore(true);
        refresh.setOverScrollRefreshShow(false);
        // Pull-to-refresh reloads page 1 and re-enables load-more, which getCartGods turns off
        // when a later page has no data.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Both handlers wait 1000 ms before requesting and end the animation as soon as
                // the request is queued, not when it answers.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        notifyCart();
                        refresh.setEnableLoadmore(true);
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Raised before the delayed request; the failure handler of getCartGods lowers it
                // again.
                pageIndex++;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getCartGods();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });

        lv_list = (ListView) fragment_view.findViewById(R.id.lv_list);

        iv_all_checked = (ImageView) fragment_view.findViewById(R.id.iv_all_checked);
        iv_all_checked.setOnClickListener(this);

        tv_allcheck_text = (TextView) fragment_view.findViewById(R.id.tv_allcheck_text);
        tv_allcheck_text.setOnClickListener(this);

        tv_total_price = (TextView) fragment_view.findViewById(R.id.tv_total_price);

        tv_count_and_pay = (TextView) fragment_view.findViewById(R.id.tv_count_and_pay);
        tv_count_and_pay.setOnClickListener(this);
        ll_nogoods = fragment_view.findViewById(R.id.ll_nogoods);
        ll_cart_view = fragment_view.findViewById(R.id.ll_cart_view);
        fragment_view.findViewById(R.id.tv_2_shop).setOnClickListener(this);

        // Unregistered in onDestroy, so onEvent receives events for the fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // Only type 9 triggers a reload; other event types are ignored.
        if (messageEvent.type == 9) {
            pageIndex = 1;
            getCartGods();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        notifyCart();

        // Adapter callback: type -1 reloads the whole cart; any other type means a selection
        // changed, so only the totals are recomputed.
        lv_list.setAdapter(adapter = new CartStoreListAdapter(context, datas, (type, callbackObj) -> {
            if (type == -1)
                notifyCart();
            else
                checkAll();
        }));
    }

    /**
     * Recomputes allCheck as the AND of all store and item flags, the number of checked lines and
     * the total. For example, checked items priced "19.90" × 2 and "5" × 1 give count 2 (lines,
     * not quantities) and a total of 44.80, formatted by MyUtils.get2Point. A price string that is
     * not numeric makes Float.parseFloat throw NumberFormatException.
     */
    private void checkAll() {
        allCheck = true;
        int count = 0;
        float price = 0.0f, total_price = 0.0f;
        for (int i = 0; i < datas.size(); i++) {
            allCheck &= datas.get(i).isChecked;

            for (int j = 0; j < datas.get(i).goods.size(); j++) {
                allCheck &= datas.get(i).goods.get(j).isChecked;

                if (datas.get(i).goods.get(j).isChecked) {
                    count++;
                    price = Float.parseFloat(datas.get(i).goods.get(j).price);
                    total_price += datas.get(i).goods.get(j).count * price;
                }
            }
        }

        // In edit mode the bottom button keeps its delete label and the total stays hidden.
        if (!isEditting) {
            tv_count_and_pay.setText("去结算（" + count + "）");
            tv_total_price.setText(Html.fromHtml("<font color='#333333'>" + "合计：" + "</font>" + "¥ " + MyUtils.get2Point(total_price)));
        }

        // The select-all icon follows allCheck.
        if (allCheck) {
            tv_allcheck_text.setText("全选");
            iv_all_checked.setImageResource(R.drawable.select);
        } else {
            tv_allcheck_text.setText("全选");
            iv_all_checked.setImageResource(R.drawable.noselect);
        }
    }

    /**
     * Entry point for a full reload, used at first load, after deletion, on pull-to-refresh and on
     * adapter callback -1.
     */
    public void notifyCart() {
        pageIndex = 1;
        getCartGods();
    }

    /**
     * Requests page pageIndex of W_User_CarList; page 1 replaces datas and later pages append to
     * it.
     */
    private void getCartGods() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        final String appid = SpUtils.getString(context, "appid", "");
        final String appsecret = SpUtils.getString(context, "appsecret", "");
        final long time = new Date().getTime() / 1000;
        try {
            request
                    .add("action", Api.W_User_CarList)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(time, appid, appsecret, MyApplication.uId))
                    .add("timestamp", time + "")
                    .add("index", pageIndex + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(context, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_User_CarList 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                // Page 1 clears the list before parsing, so a page-1 reply with bad JSON or no
                // data leaves it empty.
                if (pageIndex == 1)
                    datas.clear();

                try {
                    JSONObject object = new JSONObject(response.get());
                    // msgcode 1 means data: show the list, append the parsed stores, recompute the
                    // totals and give the same list to the adapter.
                    if (object.getInt("msgcode") == 1) {
                        ll_nogoods.setVisibility(View.GONE);
                        ll_cart_view.setVisibility(View.VISIBLE);
                        datas.addAll(ParseProtocol.parseCartsList(object.getJSONArray("data")));
                        checkAll();

                        adapter.setData(datas);
                        adapter.notifyDataSetChanged();
                    } else {
                        // With no data, page 1 or an empty list shows the empty view; otherwise a
                        // later page ran out, so load-more is disabled and a toast says there is
                        // no more.
                        if (pageIndex == 1) {
                            ll_nogoods.setVisibility(View.VISIBLE);
                            ll_cart_view.setVisibility(View.GONE);
                        } else if (pageIndex != 1 && datas.size() == 0) {
                            ll_nogoods.setVisibility(View.VISIBLE);
                            ll_cart_view.setVisibility(View.GONE);
                        } else {
                            refresh.setEnableLoadmore(false);
                            ll_nogoods.setVisibility(View.GONE);
                            ll_cart_view.setVisibility(View.VISIBLE);
                            MyUtils.showToast(context, "没有更多了~");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON shows the empty view whatever the page.
                    ll_nogoods.setVisibility(View.VISIBLE);
                    ll_cart_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(context, "网络访问失败，请检查网络");
                // Undoes the load-more increment so that the next load-more asks for the same page
                // again; page 1 stays 1.
                if (pageIndex > 1)
                    pageIndex--;
            }
        }, true);
    }

}
