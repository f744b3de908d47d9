/*
 * Shows a paged grid of recommended products fetched from the server, with a banner image above it
 * and pull-to-refresh and load-more gestures. initViews builds the grid adapter and wires the
 * refresh layout, and initData sends the first request. All loads go through initGoodsInterFace,
 * which reads the shared pageIndex to decide which page to ask for. The response callbacks then
 * either replace or extend goodsList, and they lower pageIndex again when a page could not be
 * loaded. The grid adapter and the click handler both read that same list.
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
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.bean.PlatformProprietaryBean;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.framework.CommonAdapterFx;
import com.selnolin.meitong.framework.ViewHolderFx;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.StringUtils;
import com.selnolin.meitong.widget.GridViewForScrollView;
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

public class HomePlatformProprietaryActivity extends BaseActivity {

    @BindView(R.id.iv_platform_proprietary_top)
    ImageView ivPlatformProprietaryTop;
    @BindView(R.id.refresh_platform_proprietary)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.gv_platform_proprietary)
    GridViewForScrollView gvHomeFlashSale;

    /**
     * Stays null until initGoodsAdapter runs from initViews, so the response handler in
     * initGoodsInterFace needs initViews to have run before any request is sent.
     */
    private CommonAdapterFx<PlatformProprietaryBean> adapter = null;
    /**
     * Owned by this activity and handed to the adapter; every refresh of the grid passes this same
     * list instance back through upDataList.
     */
    private List<PlatformProprietaryBean> goodsList = new ArrayList<>();
    /**
     * One-based page number sent as the "index" parameter. A refresh sets it back to 1, and the
     * first page is the one that clears old items.
     */
    private int pageIndex = 1;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.act_home_platform_proprietary);
        setTitlePadding();
    }

    @Override
    public void initViews() {
        setTitleText("平台推荐");
        initGoodsAdapter();
        ProgressLayout headerView = new ProgressLayout(mActivity);
        refresh.setHeaderView(headerView);
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The page is reset before the delay, so the delayed request always asks for page
                // 1 and its reply clears the list first.
                pageIndex = 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initGoodsInterFace();
                        // The spinner is closed as soon as initGoodsInterFace returns, not from
                        // the response callbacks, so it can close before the new items appear.
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Raised before the request is sent. A network failure or a no-more reply lowers it
                // again, and a refresh sets it back to 1.
                pageIndex++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initGoodsInterFace();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void initData() {
        initGoodsInterFace();
    }

    /**
     * 初始化适配器
     */
    private void initGoodsAdapter() {
        // Each cell shows the logo, the title and the new price, and the old-price view stays
        // hidden.
        adapter = new CommonAdapterFx<PlatformProprietaryBean>(this, goodsList, R.layout.item_home_platform_proprietary) {
            @SuppressLint("SetTextI18n")
            @Override
            public void convert(ViewHolderFx holder, PlatformProprietaryBean goodsBean) {
                RoundedImageView ivPlatformProprietaryImg = holder.getView(R.id.iv_platform_proprietary_img);
                TextView tvPlatformProprietaryTitle = holder.getView(R.id.tv_platform_proprietary_title);
                TextView tvPlatformProprietaryPrice = holder.getView(R.id.tv_platform_proprietary_price);
                TextView tvPlatformProprietaryOldPrice = holder.getView(R.id.tv_platform_proprietary_old_price);
                tvPlatformProprietaryOldPrice.setVisibility(View.GONE);
                Glide.with(mContext).load(goodsBean.getPro_logo()).into(ivPlatformProprietaryImg);
                tvPlatformProprietaryTitle.setText(goodsBean.getPro_title());
                // The price is formatted by get2Point and prefixed with "¥ ". An empty string
                // clears it.
                if (!StringUtils.isEmpty(goodsBean.getPro_newprice())) {
                    tvPlatformProprietaryPrice.setText("¥ " + MyUtils.get2Point(goodsBean.getPro_newprice()));
                } else {
                    tvPlatformProprietaryPrice.setText("");
                }
                // The strike-through flag is ORed into the paint's existing flags, so any other
                // flags set on the old-price text are kept.
                tvPlatformProprietaryOldPrice.getPaint().setFlags(tvPlatformProprietaryOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        };
        gvHomeFlashSale.setAdapter(adapter);
        gvHomeFlashSale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes goodsList directly, so it only lines up while the adapter
                // shows that list unchanged. The product id is turned into a string with + "", and
                // "type" is always sent empty.
                startActivity(new Intent(mActivity, GoodsDetailsActivty.class).putExtra("type", "").putExtra("id", goodsList.get(position).getPro_id() + ""));
            }
        });
    }

    /**
     * 网络请求商品信息
     */
    private void initGoodsInterFace() {
        // Each call posts action product_list with type 2 and the current page, so refresh and
        // load-more differ only in pageIndex.
        Request<String> mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        mRequest.add("action", "product_list");
        mRequest.add("type", "2");
        mRequest.add("index", pageIndex + "");
        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("返回的:" + response.responseCode() + "\n数据：：" + response.get());
                // The list is cleared before the body is parsed. A page-1 reply that fails to
                // parse, or whose msgcode is not 1, therefore still leaves the grid empty.
                if (pageIndex == 1) {
                    goodsList.clear();
                    adapter.upDataList(goodsList);
                }
                try {
                    final JSONObject jsonObject1 = new JSONObject(response.get());
                    if (jsonObject1.getInt("msgcode") == 1) {
                        JSONObject data = jsonObject1.getJSONObject("data");
                        // New items are appended after the ones already loaded, so pages build up
                        // in order until the next page-1 reply.
                        goodsList.addAll(ParseProtocol.parsePlatformProprietary(data.getJSONArray("product_list")));
                        adapter.upDataList(goodsList);
                        // Every successful page reloads the banner from product_list_logo, not
                        // only the first page.
                        String product_list_logo = data.getString("product_list_logo");
                        Glide.with(mActivity).load(product_list_logo).into(ivPlatformProprietaryTop);
                    } else {
                        if (pageIndex == 1) {
                            MyUtils.showToast(mActivity, "无商品~");
                        } else {
                            // This undoes the increment from onLoadMore, so the next load-more
                            // asks for the same page again. For example, a third page with no
                            // items turns pageIndex 3 back into 2.
                            pageIndex--;
                            MyUtils.showToast(mActivity, "没有更多了~");
                        }
                    }
                } catch (JSONException e) {
                    // A parse error is only printed. pageIndex is not lowered here, so the next
                    // load-more skips past this page.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Page 1 is never lowered below 1. A later page is stepped back so a retry asks
                // for it again.
                if (pageIndex > 1)
                    pageIndex--;
                MyUtils.showToast(mActivity, "请检查网络~");
            }
        }, true);
    }
}
