/*
 * Shows a grid of half-price second-item products under a banner image, loading results from the
 * server one page at a time. initData requests page 1. Pulling down resets pageIndex to 1, and
 * pulling up increments it; either way initGoodsInterFace runs after a one-second delay. Responses
 * are appended to goodsList, which both the adapter and the click handler read, so a grid position
 * equals a list index. pageIndex is the shared cursor: each request captures its own page, and a
 * failed or empty later page steps the cursor back so the next pull-up asks for that page again.
 */
package com.selnolin.meitong.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.fm.openinstall.OpenInstall;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.bean.HomeSecondHalfPriceBean;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.framework.CommonAdapterFx;
import com.selnolin.meitong.framework.ViewHolderFx;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.StringUtils;
import com.selnolin.meitong.widget.GridViewForScrollView;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeSecondHalfPriceActivity extends BaseActivity {

    @BindView(R.id.refresh_home_second_half_price)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.iv_home_second_half_price_top)
    ImageView ivHomeSecondHalfPriceTop;
    @BindView(R.id.gv_home_second_half_price)
    GridViewForScrollView gvHomeFlashSale;
    /**
     * Backing list handed to the adapter; it is cleared when a page-1 response arrives and
     * appended to on every successful page.
     */
    private List<HomeSecondHalfPriceBean.ProListBean> goodsList = new ArrayList<>();
    private CommonAdapterFx<HomeSecondHalfPriceBean.ProListBean> adapter = null;
    /**
     * Page number, starting at 1, sent as "index". Refresh, load-more and the step-backs in the
     * response handlers all change it.
     */
    private int pageIndex = 1;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.act_home_second_half_price);
        setTitlePadding();
    }

    @Override
    public void initViews() {
        setTitleText("第二件半价");
        // Reports the effect point "second_haf_price" with value 1 through OpenInstall each time
        // the screen sets up its views.
        OpenInstall.reportEffectPoint("second_haf_price", 1L);
        initGoodsAdapter();
        ProgressLayout headerView = new ProgressLayout(mActivity);
        refresh.setHeaderView(headerView);
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {

            // 下拉刷新
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Reset before the delayed request so the response handler treats it as page 1 and
                // clears the old items.
                pageIndex = 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initGoodsInterFace();
                        // Called as soon as the request is queued, so the header closes before the
                        // response arrives, not when the data is shown.
                        refreshLayout.finishRefreshing();
                    }
                }, 1 * 1000);
            }

            // 上拉加载
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Incremented now; if that page turns out empty or fails, the response handlers
                // decrement it again.
                pageIndex++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initGoodsInterFace();
                        refreshLayout.finishLoadmore();
                    }
                }, 1 * 1000);
            }

        });
    }

    @Override
    public void initData() {
        initGoodsInterFace();
    }

    private void initGoodsAdapter() {
        // Reuses the flash-sale item layout; for every item the old-price view is hidden and the
        // bj view is shown.
        adapter = new CommonAdapterFx<HomeSecondHalfPriceBean.ProListBean>(this, goodsList, R.layout.item_home_flash_sale) {
            @SuppressLint("SetTextI18n")
            @Override
            public void convert(ViewHolderFx helper, HomeSecondHalfPriceBean.ProListBean entitys) {

                RoundedImageView iv = (RoundedImageView) helper.getView(R.id.iv_item_home_flash_sale_img);
                TextView title = (TextView) helper.getView(R.id.tv_item_home_flash_sale_title);
                TextView price = (TextView) helper.getView(R.id.tv_item_home_flash_sale_price);
                TextView oldPrice = (TextView) helper.getView(R.id.tv_item_home_flash_old_price);
                TextView bj = (TextView) helper.getView(R.id.tv_item_home_second_bj);

                oldPrice.setVisibility(View.GONE);
                bj.setVisibility(View.VISIBLE);

                // Glide loads the logo into the rounded image using mContext.
                Glide.with(mContext).load(entitys.getLogo()).into(iv);
                title.setText(entitys.getTitle());
                // Price is only shown when newprice is non-empty; otherwise the view is cleared.
                if (!StringUtils.isEmpty(entitys.getNewprice())) {
                    price.setText("¥ " + entitys.getNewprice());
                } else {
                    price.setText("");
                }
                oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        };
        gvHomeFlashSale.setAdapter(adapter);

        gvHomeFlashSale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header, so position indexes goodsList directly; the id is passed
                // as a string and "type" as an empty string.
                startActivity(new Intent(mActivity, GoodsDetailsActivty.class)
                        .putExtra("type", "")
                        .putExtra("id", "" + goodsList.get(position).getId()));
            }
        });
    }

    private void initGoodsInterFace() {
        // Captured so the handler can tell whether pageIndex moved while the request was in
        // flight, e.g. a refresh back to 1 while page 3 was still loading.
        final int requestPage = pageIndex;
        Request<String> mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        mRequest.add("action", "half_price_list")
                .add("index", requestPage + "");
        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("返回的:" + response.responseCode() + "\n数据：："  + response.get());
                // A response for a page other than the current one is outdated and ignored.
                if (requestPage != pageIndex) return;
                // The list is cleared before parsing, so on page 1 even a non-success msgcode or
                // bad JSON leaves the grid empty.
                if (pageIndex == 1) {
                    goodsList.clear();
                    adapter.upDataList(goodsList);
                }
                try {
                    JSONObject mObject = new JSONObject(response.get());
                    // Only msgcode 1 counts as success; "data" is turned back into text, parsed by
                    // Gson into the bean, and its pro_list is appended.
                    if (mObject.getInt("msgcode") == 1) {
                        JSONObject mData = mObject.getJSONObject("data");
                        Gson gson = new Gson();
                        HomeSecondHalfPriceBean pList = gson.fromJson(String.valueOf(mData), HomeSecondHalfPriceBean.class);
                        goodsList.addAll(pList.getPro_list());
                        adapter.upDataList(goodsList);
                        // The banner is taken from page 1 only, and is skipped once the activity
                        // is finishing.
                        if (pageIndex == 1 && !isFinishing()) {
                            Glide.with(mActivity).load(pList.getBg_url()).into(ivHomeSecondHalfPriceTop);
                        }
                    } else {
                        if (pageIndex == 1) {
                            MyUtils.showToast(mActivity, "无商品~");
                        } else {
                            MyUtils.showToast(mActivity, "没有更多了~");
                            // Example: a pull-up to page 3 gets a msgcode other than 1, so
                            // pageIndex drops back to 2 and the next pull-up requests 3 again.
                            pageIndex--;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON on a later page steps back the same way; page 1 stays at 1.
                    if (pageIndex > 1) pageIndex--;
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A network failure shows a toast and steps a current later page back so it can
                // be requested again. goodsList stays as it was.
                if (requestPage == pageIndex && pageIndex > 1) pageIndex--;
                MyUtils.showToast(mActivity, "请检查网络~");
            }
        }, true);
    }
}
