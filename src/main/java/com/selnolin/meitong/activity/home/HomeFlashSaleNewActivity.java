/*
 * Shows a paged list of flash-sale goods, with a live countdown on each row and a banner above the
 * list. Each request posts action snatch_list with a 1-based page index. A page-1 reply replaces
 * the shared listStoreData, later pages append to it, and the adapter is refreshed from it.
 * Pull-to-refresh resets the page to 1 and load more advances it; each sends its request after a
 * one-second delay. After each successful load, a one-second Handler tick advances every item's
 * clock and repaints the countdowns of visible rows, and onDestroy stops that tick.
 */
package com.selnolin.meitong.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.bean.HomeFlashSaleNewBean;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.framework.CommonAdapterFx;
import com.selnolin.meitong.framework.ViewHolderFx;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.widget.ScrollListView;
import com.selnolin.meitong.widget.click.SafeClickListener;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFlashSaleNewActivity extends BaseActivity {

    /**
     * Filled in by HomeFlashSaleNewActivity_ViewBinding from the layout id; it shows the banner
     * taken from the first page's reply.
     */
    @BindView(R.id.iv_home_page_flash_sale_new)
    ImageView ivHomePageFlashSaleNew;
    @BindView(R.id.lv_home_page_flash_sale_new)
    ScrollListView lvHomePageFlashSaleNew;
    @BindView(R.id.refresh_home_flash_sale_new)
    TwinklingRefreshLayout refreshLayout;

    /**
     * Gates the countdown tick. It is set true after a successful load and false in onDestroy, and
     * the handler repaints and reschedules only while it is true.
     */
    private boolean isCount;
    /**
     * Page to request next, starting at 1. Refresh resets it, load more increments it before the
     * request, and a failed or empty later page decrements it back.
     */
    private int pageIndex = 1;
    /**
     * One list shared by the adapter, the row click listener and the countdown handler. Page-1
     * replies clear it and every successful reply appends to it, so a row position indexes it
     * directly.
     */
    private List<HomeFlashSaleNewBean.QiangBean> listStoreData = new ArrayList<>();
    private CommonAdapterFx<HomeFlashSaleNewBean.QiangBean> listAdapter = null;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.act_home_flash_sale_new);
        setTitlePadding();
    }

    @Override
    public void initViews() {
        setTitleText("限时抢购");
        ProgressLayout headerView = new ProgressLayout(mActivity);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Resetting here makes the delayed request fetch page 1, whose reply clears the
                // list before refilling it.
                pageIndex = 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initInterFace();
                        // The header closes right after the request is queued, not when its reply
                        // arrives.
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Advanced before the request. A network failure or a no-more reply rolls it back.
                pageIndex++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initInterFace();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });

        initList();
    }

    private void initList() {
        listAdapter = new CommonAdapterFx<HomeFlashSaleNewBean.QiangBean>(this, listStoreData, R.layout.item_flash_sale_new) {
            @Override
            public void convert(ViewHolderFx viewHolder, final HomeFlashSaleNewBean.QiangBean datas) {
                RoundedImageView item_flash_sale_new = (RoundedImageView) viewHolder.getView(R.id.iv_item_flash_sale_new);
                TextView tv_item_flash_sale_new_title = (TextView) viewHolder.getView(R.id.tv_item_flash_sale_new_title);
                TextView tv_item_flash_sale_new_price = (TextView) viewHolder.getView(R.id.tv_item_flash_sale_new_price);
                TextView tv_item_flash_sale_new_old_price = (TextView) viewHolder.getView(R.id.tv_item_flash_sale_new_old_price);
                TextView tv_item_flash_sale_new_old_hour = (TextView) viewHolder.getView(R.id.tv_item_flash_sale_new_old_hour);
                TextView tv_item_flash_sale_new_old_mine = (TextView) viewHolder.getView(R.id.tv_item_flash_sale_new_old_mine);
                TextView tv_item_flash_sale_new_old_second = (TextView) viewHolder.getView(R.id.tv_item_flash_sale_new_old_second);
                TextView tv_item_flash_sale_new_old_buy = (TextView) viewHolder.getView(R.id.tv_item_flash_sale_new_old_buy);

                Glide.with(mContext).load(datas.Q_logo).into(item_flash_sale_new);

                tv_item_flash_sale_new_title.setText(datas.Q_title);
                tv_item_flash_sale_new_price.setText("¥" + datas.Q_price);
                tv_item_flash_sale_new_old_price.setText("¥" + datas.Q_old_price);
                // ORing the strike-through flag into the current paint flags keeps the other
                // flags, and repeating it on a recycled row changes nothing.
                tv_item_flash_sale_new_old_price.getPaint().setFlags(tv_item_flash_sale_new_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // Seconds left are the end time minus the item's clock, which the handler
                // increments each tick. Clamping at zero makes an ended sale show 00:00:00 instead
                // of negative values.
                long endtime = datas.Q_endtime - datas.Nowtime;
                if (endtime < 0) {
                    endtime = 0;
                }

                // Splits the seconds into zero-padded fields. For 3725, 3725 / 3600 = 1 gives
                // "01", 3725 % 3600 / 60 = 2 gives "02", and 3725 % 60 = 5 gives "05". Hours are
                // not capped at 24, so 90000 shows "25".
                tv_item_flash_sale_new_old_hour.setText(endtime / 3600 < 10 ? "0" + endtime / 3600 + "" : endtime / 3600 + "");
                tv_item_flash_sale_new_old_mine.setText(endtime % 3600 / 60 < 10 ? "0" + endtime % 3600 / 60 + "" : endtime % 3600 / 60 + "");
                tv_item_flash_sale_new_old_second.setText(endtime % 60 < 10 ? "0" + endtime % 60 + "" : endtime % 60 + "");

                // The buy button and a tap on the row both open the goods details screen with type
                // "2" and the item's Q_pid as a string.
                tv_item_flash_sale_new_old_buy.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void safeClick(View view) {
                        startActivity(new Intent(mActivity, GoodsDetailsActivty.class)
                                .putExtra("type", "2")
                                .putExtra("id", datas.Q_pid + ""));
                    }
                });
            }
        };
        lvHomePageFlashSaleNew.setAdapter(listAdapter);
        lvHomePageFlashSaleNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                startActivity(new Intent(mActivity, GoodsDetailsActivty.class)
                        .putExtra("type", "2")
                        .putExtra("id", listStoreData.get(position).Q_pid + ""));
            }
        });
    }

    private void initInterFace() {
        // Captures the page this request is for, so the reply is handled against it even if
        // refresh or load more changes pageIndex before the reply arrives.
        final int requestPage = pageIndex;
        Request<String> storeListRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        storeListRequest.add("action", "snatch_list")
                .add("index", requestPage + "")
                .add("type", "2");
        CallServer.getRequestInstance().add(mActivity, storeListRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("hot_prodcut_list返回的:" + response.responseCode() + "\n数据：：" + response.get());
                // Clearing before parsing means a page-1 reply that carries no data or bad JSON
                // still leaves an empty list on screen.
                if (requestPage == 1) {
                    listStoreData.clear();
                }

                try {
                    JSONObject object_01 = new JSONObject(response.get());

                    if (object_01.getInt("msgcode") == 1) {
                        JSONObject object_02 = object_01.getJSONObject("data");
                        Gson gson = new Gson();
                        // The Gson bean is used only for the banner logo; the rows come from the
                        // qiang array, which is parsed separately.
                        HomeFlashSaleNewBean bean = gson.fromJson(String.valueOf(object_02), HomeFlashSaleNewBean.class);
                        listStoreData.addAll(ParseProtocol.parseFlashSaleGoods(object_02.getJSONArray("qiang")));

                        // Only the first page sets the banner, and only while the activity is not
                        // closing.
                        if (requestPage == 1 && !isFinishing()) {
                            Glide.with(mActivity).load(bean.getQianglog()).into(ivHomePageFlashSaleNew);
                        }

                        if (!isFinishing()) {
                            isCount = true;
                            // Every successful load queues a tick. handleMessage drops any other
                            // pending tick, so only one chain runs.
                            countHandler.sendEmptyMessageDelayed(0, 1000);
                        }
                    } else {
                        if (requestPage == 1) {
                            MyUtils.showToast(mActivity, "暂无数据~");
                        } else {
                            // Rolls the page back only if no refresh or load more has moved it
                            // since this request, so the next load more asks for the same page
                            // again. For example, load more moves 1 to 2, the reply has a msgcode
                            // other than 1, and pageIndex returns to 1.
                            if (pageIndex == requestPage) {
                                pageIndex--;
                            }
                            MyUtils.showToast(mActivity, "没有更多了~");
                        }
                    }
                    // Runs after both branches so the adapter shows the cleared or appended list.
                    listAdapter.upDataList(listStoreData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply still pushes the list, which on page 1 has already been
                    // cleared.
                    listAdapter.upDataList(listStoreData);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network failure shows a toast, leaves the list as it was and rolls back a
                // load-more page.
                if (requestPage > 1 && pageIndex == requestPage) {
                    pageIndex--;
                }
                MyUtils.showToast(mActivity, "请检查网络~");
            }
        }, true);
    }

    // Advances every item's clock by one second and refreshes the visible countdowns
    @SuppressLint("HandlerLeak")
    private Handler countHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Removing queued ticks with the same what collapses the ticks queued by several loads
            // into a single one-second chain.
            removeMessages(msg.what);

            // Every item's clock advances, including off-screen rows, so a row scrolled into view
            // later is bound by convert with the current remaining time.
            for (int i = 0; i < listStoreData.size(); i++) {
                HomeFlashSaleNewBean.QiangBean bean = listStoreData.get(i);
                bean.Nowtime++;
            }

            if (isCount) {
                // Only rows on screen are repainted, and child index i maps to list position
                // startPos + i. With rows 4 to 7 visible, child 0 shows item 4 and child 3 shows
                // item 7.
                int startPos = lvHomePageFlashSaleNew.getFirstVisiblePosition();
                int endPos = lvHomePageFlashSaleNew.getLastVisiblePosition();
                // A value of -1 means the list has no laid-out rows yet, so no row is touched but
                // the tick is still rescheduled.
                if (startPos != -1 && endPos != -1) {
                    for (int i = 0; i <= endPos - startPos; i++) {
                        HomeFlashSaleNewBean.QiangBean bean = listStoreData.get(i + startPos);
                        final View view = lvHomePageFlashSaleNew.getChildAt(i);

                        if (view == null) return;

                        // Uses the same clamp and padding as convert, so a repainted row matches a
                        // freshly bound one.
                        long endtime = bean.Q_endtime - bean.Nowtime;
                        if (endtime < 0) {
                            endtime = 0;
                        }

                        TextView tv_item_flash_sale_new_old_hour = (TextView) view.findViewById(R.id.tv_item_flash_sale_new_old_hour);
                        TextView tv_item_flash_sale_new_old_mine = (TextView) view.findViewById(R.id.tv_item_flash_sale_new_old_mine);
                        TextView tv_item_flash_sale_new_old_second = (TextView) view.findViewById(R.id.tv_item_flash_sale_new_old_second);

                        tv_item_flash_sale_new_old_hour.setText(endtime / 3600 < 10 ? "0" + endtime / 3600 + "" : endtime / 3600 + "");
                        tv_item_flash_sale_new_old_mine.setText(endtime % 3600 / 60 < 10 ? "0" + endtime % 3600 / 60 + "" : endtime % 3600 / 60 + "");
                        tv_item_flash_sale_new_old_second.setText(endtime % 60 < 10 ? "0" + endtime % 60 + "" : endtime % 60 + "");
                    }
                }

                // Reschedules only while isCount is true; clearing the flag or removing the
                // messages ends the chain.
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag and every pending message stops the tick from touching the list or
        // views after destruction.
        isCount = false;
        countHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initData() {
        // The first load requests page 1, since pageIndex starts at 1.
        initInterFace();
    }

}
