/*
 * Shows a paged grid of newly released products, with pull-to-refresh and load-more.
 * initNewProductsInterFace posts action newProduct with the current page. On success it clears
 * goodsList for page 1, parses data.newProduct into GoodsItem objects through ParseProtocol,
 * appends them and hands the list to the adapter. Refresh resets the page to 1 and load-more
 * advances it; a reply with no data or a failed call undoes the advance. Tapping a cell opens that
 * item's detail screen.
 */
package com.selnolin.meitong.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.meitong.R;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.domain.GoodsItem;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeNewProductsActivity extends BaseActivity {

    @BindView(R.id.refresh_home_new_products)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.gv_home_new_products)
    GridViewForScrollView gvHomeFlashSale;

    /**
     * Shared backing list. The adapter renders it, the response handler clears and appends to it,
     * and the click handler indexes it by grid position.
     */
    private List<GoodsItem> goodsList = new ArrayList<>();
    private CommonAdapterFx<GoodsItem> adapter = null;
    /**
     * The page number is 1-based and is sent as index. While it is 1, a reply replaces the list
     * rather than extending it.
     */
    private int pageIndex = 1;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.act_home_new_products);
        setTitlePadding();
    }

    @Override
    public void initViews() {
        setTitleText("新品发布");

        initGoodsAdapter();

        ProgressLayout headerView = new ProgressLayout(mActivity);
        refresh.setHeaderView(headerView);
        refresh.setOverScrollRefreshShow(false);

        // Each callback waits 1000 ms and then sends. It closes the indicator right after queueing
        // the request, so the indicator ends before the reply arrives.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Going back to 1 makes the next reply clear the old items first.
                pageIndex = 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initNewProductsInterFace();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The page is advanced before the request goes out. A msgcode other than 1, or a
                // failure, rolls it back, so repeated load-more at the end keeps asking for the
                // same next page.
                pageIndex++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initNewProductsInterFace();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Requests page 1 on open. initGoodsAdapter must have run before the reply arrives, since the
     * handler calls the adapter.
     */
    @Override
    public void initData() {
        initNewProductsInterFace();
    }

    /**
     * Builds the grid adapter over goodsList, plus the click handler that starts the detail
     * screen.
     */
    private void initGoodsAdapter() {
        adapter = new CommonAdapterFx<GoodsItem>(this, goodsList, R.layout.item_home_flash_sale) {

            // Binds one GoodsItem: the image by URL, the title, and the price and old price. Each
            // price gets a ¥ prefix and is formatted by MyUtils.get2Point.
            @Override
            @SuppressLint("SetTextI18n")
            public void convert(ViewHolderFx holder, GoodsItem bean) {
                RoundedImageView ivImg = (RoundedImageView) holder.getView(R.id.iv_item_home_flash_sale_img);
                TextView tvTitle = (TextView) holder.getView(R.id.tv_item_home_flash_sale_title);
                TextView tvPrice = (TextView) holder.getView(R.id.tv_item_home_flash_sale_price);
                TextView tvOldPrice = (TextView) holder.getView(R.id.tv_item_home_flash_old_price);

                Glide.with(mContext).load(bean.logo).into(ivImg);

                tvTitle.setText(bean.title);

                // An empty price or old price clears that view's text.
                if (!StringUtils.isEmpty(bean.price)) {
                    tvPrice.setText("¥ " + MyUtils.get2Point(bean.price));
                } else {
                    tvPrice.setText("");
                }

                if (!StringUtils.isEmpty(bean.oldPrice)) {
                    tvOldPrice.setText("¥ " + MyUtils.get2Point(bean.oldPrice));
                } else {
                    tvOldPrice.setText("");
                }

                // Strike-through is added to the paint's existing flags.
                tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        };
        gvHomeFlashSale.setAdapter(adapter);

        gvHomeFlashSale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the tapped item's id field, as stored on the GoodsItem, as the id extra.
                startActivity(new Intent(mActivity,
                        GoodsDetailsActivty.class)
                        .putExtra("type", "")
                        .putExtra("id", goodsList.get(position).id));
            }
        });

    }


    /**
     * Posts a request for the current page. The listener reads pageIndex when the reply arrives,
     * not when the request is sent.
     */
    private void initNewProductsInterFace() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", "newProduct");//此处为新品上市
        request.add("index", pageIndex + "");
        request.add("type", "2");

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("返回的:" + response.responseCode() + "\n数据：：" + response.get());

                // Page 1 empties the list and grid before parsing. A page-1 reply without products
                // therefore shows an empty grid along with the toast.
                if (pageIndex == 1) {
                    goodsList.clear();
                    adapter.upDataList(goodsList);
                }

                try {
                    JSONObject object = new JSONObject(response.get());
                    // msgcode 1 means the items are in the data.newProduct array. The array is
                    // converted by ParseProtocol and appended after whatever is already in the
                    // list.
                    if (object.getInt("msgcode") == 1) {
                        JSONObject data = object.getJSONObject("data");
                        JSONArray newProduct = data.getJSONArray("newProduct");
                        goodsList.addAll(ParseProtocol.parseNewProductsGoods(newProduct));

                        adapter.upDataList(goodsList);
                    } else {
                        // Example: at page 2, load-more sends index 3. A reply with another
                        // msgcode sets pageIndex back to 2 and reports that there is nothing more.
                        if (pageIndex == 1) {
                            MyUtils.showToast(mActivity, "无商品~");
                        } else {
                            pageIndex--;
                            MyUtils.showToast(mActivity, "没有更多了~");
                        }
                    }
                } catch (JSONException e) {
                    // A body that fails to parse is only printed; the list keeps its previous
                    // items.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // On failure any increment from load-more is undone.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                MyUtils.showToast(mActivity, "请检查网络~");
            }
        }, true);
    }
}
