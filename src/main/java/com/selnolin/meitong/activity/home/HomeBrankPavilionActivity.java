/*
 * Shows a paged list of brands, each row with a logo and a grid of that brand's goods, loaded by
 * POST requests to Api.IP with the action brand_promotion. The field pageIndex is shared by the
 * pull-to-refresh listener, the load-more listener and the response handler. Refresh sets it to 1
 * and load-more adds 1, while the handler clears the list on page 1 and steps the index back when
 * a later page fails or comes back empty. Tapping a brand logo opens SearchResultActivity filtered
 * by brand id, and tapping a good opens GoodsDetailsActivty with that good's id.
 */
package com.selnolin.meitong.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.goods.SearchResultActivity;
import com.selnolin.meitong.activity.home.bean.HomeBrankPavilionBean;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.framework.CommonAdapterFx;
import com.selnolin.meitong.framework.ViewHolderFx;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.widget.NoScrollGridView;
import com.selnolin.meitong.widget.ScrollListView;
import com.selnolin.meitong.widget.click.SafeClickListener;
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

public class HomeBrankPavilionActivity extends BaseActivity {
    /**
     * Filled in by HomeBrankPavilionActivity_ViewBinding from the ids in act_home_brank_pavilion.
     */
    @BindView(R.id.fresh_brank_pavilion)
    TwinklingRefreshLayout freshBrankPavilion;
    @BindView(R.id.lv_brank_pavilion)
    ScrollListView lvBrankPavilion;
    /**
     * One-based page number sent as the "index" parameter of every request.
     */
    private int pageIndex = 1;
    /**
     * Brands from all loaded pages, appended in order. The adapter is built over this same list
     * and is refreshed with it after each change.
     */
    private List<HomeBrankPavilionBean.BrandBean> listStoreData = new ArrayList<>();
    /**
     * Null until initHomePageStoreAdapter runs, so a response that arrived before initViews would
     * hit a null adapter.
     */
    private CommonAdapterFx<HomeBrankPavilionBean.BrandBean> listAdapter = null;

    @Override
    public void onCreateThisActivity() {
        // The layout is set here because the bound views must exist before initViews uses them.
        setContentView(R.layout.act_home_brank_pavilion);
        setTitlePadding();
    }

    @Override
    public void initViews() {
        setTitleText("美瞳品牌馆");
        initHomePageStoreAdapter();
        ProgressLayout headerView = new ProgressLayout(mActivity);
        // Uses a ProgressLayout as the header shown while refreshing.
        freshBrankPavilion.setHeaderView(headerView);
        freshBrankPavilion.setOverScrollRefreshShow(false);
        freshBrankPavilion.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Resetting to 1 is what makes the response handler clear the old rows before
                // adding the new first page.
                pageIndex = 1;
                // The request is issued after a one-second delay. finishRefreshing runs as soon as
                // initInterFace returns, not when the response arrives, so the header closes while
                // the request may still be in flight.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initInterFace();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The page number advances before the request is sent; a failed or empty response
                // moves it back.
                pageIndex++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initInterFace();
                        // As in refresh, loading ends right after the request is queued rather
                        // than in the response callbacks.
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void initData() {
        // The first load uses the starting value of pageIndex, which is 1.
        initInterFace();
    }

    private void initInterFace() {
        Request<String> mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        // The page number is sent as a string, so page 3 goes out as index "3".
        mRequest.add("action", "brand_promotion")
                .add("index", pageIndex + "")
                .add("type", "1");
        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("返回的:" + response.responseCode() + "\n数据：："+response.get());
                // The clear happens before the msgcode check. So on page 1 a non-1 code or bad
                // JSON empties the list shown.
                if (pageIndex == 1) {
                    listStoreData.clear();
                    // Pushes the emptied list to the adapter at once, so the old rows disappear
                    // even if nothing new is added below.
                    listAdapter.upDataList(listStoreData);
                }
                try {
                    // If the body is not valid JSON or has no integer msgcode, the JSONException
                    // is only printed. pageIndex keeps its advanced value in that case.
                    JSONObject jsonObject = new JSONObject(response.get());
                    int msgcode = jsonObject.getInt("msgcode");
                    // Only code 1 is treated as carrying data, and every other code goes to the
                    // no-data branch.
                    if (msgcode == 1) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        // The "data" object is turned back into text and parsed by Gson into the
                        // bean, whose brand list is then appended.
                        HomeBrankPavilionBean mData = new Gson().fromJson(String.valueOf(jsonData), HomeBrankPavilionBean.class);
                        listStoreData.addAll(mData.getBrand());
                        listAdapter.upDataList(listStoreData);
                    }else {
                        if (pageIndex == 1) {
                            MyUtils.showToast(mActivity, "暂无数据~");
                        }else {
                            // Example: load-more raises pageIndex from 2 to 3 and page 3 returns a
                            // non-1 code. pageIndex drops back to 2, so the next load-more asks
                            // for page 3 again.
                            pageIndex--;
                            MyUtils.showToast(mActivity, "没有更多了~");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // On page 1 the index stays at 1. The list is also left as it was, because
                // clearing only happens in onSucceed.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                MyUtils.showToast(mActivity, "请检查网络~");
            }
        }, true);
    }

    private void initHomePageStoreAdapter() {
        // Each row uses item_homepage_the_store and the brand bean at that position in
        // listStoreData.
        listAdapter = new CommonAdapterFx<HomeBrankPavilionBean.BrandBean>(this, listStoreData, R.layout.item_homepage_the_store) {
            @SuppressLint("SetTextI18n")
            @Override
            public void convert(ViewHolderFx holder, final HomeBrankPavilionBean.BrandBean datas) {
                ImageView view = holder.getView(R.id.img_item_homepage_the_store);
                Glide.with(HomeBrankPavilionActivity.this).load(datas.getBrand_Logo()).into(view);

                NoScrollGridView lv_item_homepage_the_store = holder.getView(R.id.lv_item_homepage_the_store);
                // A new inner adapter over the brand's goods is made every time a row is bound,
                // including when a recycled row is reused.
                lv_item_homepage_the_store.setAdapter(new ListTwoAdapter(HomeBrankPavilionActivity.this, datas.getBrand_good(), R.layout.item_homepage_the_store_two));


                // Only the logo image opens the brand search, not the whole row.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The search screen gets an empty keyword plus the brand id as a string,
                        // so the brand filter alone decides the results.
                        startActivity(new Intent(HomeBrankPavilionActivity.this, SearchResultActivity.class)
                                .putExtra("searchKey", "")
                                .putExtra("brand_id", datas.getBrand_id() + "")
                        );
                    }
                });
            }
        };
        lvBrankPavilion.setAdapter(listAdapter);
    }
    /**
     * Non-static so it can use the activity for Glide and startActivity. It binds one good inside
     * a brand's grid.
     */
    private class ListTwoAdapter extends CommonAdapterFx<HomeBrankPavilionBean.BrandBean.BrandGoodBean> {
        ListTwoAdapter(Context context, List<HomeBrankPavilionBean.BrandBean.BrandGoodBean> listData, int layoutId) {
            super(context, listData, layoutId);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void convert(ViewHolderFx holder, final HomeBrankPavilionBean.BrandBean.BrandGoodBean datas) {
            LinearLayout view = holder.getView(R.id.ll_homepage_store_good);
            RoundedImageView ivGoodImg = holder.getView(R.id.iv_item_homepage_the_store_two_img);
            TextView tvGoodTitle = holder.getView(R.id.tv_item_homepage_the_store_two_title);
            TextView tvGoodPrice = holder.getView(R.id.tv_item_homepage_the_store_two_price);
            // The image, title and price are set again on every bind, so recycled cells never show
            // a previous good's data.
            Glide.with(HomeBrankPavilionActivity.this).load(datas.getPro_logo()).into(ivGoodImg);
            tvGoodTitle.setText(datas.getPro_Title());
            // The price is shown after a yuan sign, for example a new price of 59.9 gives "¥59.9".
            tvGoodPrice.setText("¥" + datas.getPro_newPrice());

            // Taps go through SafeClickListener, which calls safeClick with the tapped view.
            view.setOnClickListener(new SafeClickListener() {
                @Override
                public void safeClick(View view) {
                    // Opens the details screen with type "2" and the good's id as a string.
                    startActivity(new Intent(HomeBrankPavilionActivity.this, GoodsDetailsActivty.class)
                            .putExtra("type", "2")
                            .putExtra("id", datas.getPro_ID() + "")
                    );
                }
            });
        }
    }
}
